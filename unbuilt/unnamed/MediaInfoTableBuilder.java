/*
 * Builds a two-column table of name/value rows, with optional section headers, inside a
 * TableLayout, and can wrap it in an AlertDialog builder. The constructors either inflate a layout
 * holding a view with id table, or use a given table as both root and table. Every add method
 * funnels into appendRow, which inflates a row layout, fills it through a RowHolder cached in the
 * row's tag and appends it. Returned rows can be kept and updated later with bindValue.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

import cyvonex.ijkplayer.R;

@Instrumented
public class MediaInfoTableBuilder {
    public Context context;
    public ViewGroup root;
    public TableLayout table;

    public MediaInfoTableBuilder(Context context) {
        // Uses the table_media_info layout, which must contain a TableLayout with id table.
        this(context, R.layout.table_media_info);
    }

    public MediaInfoTableBuilder(Context context, TableLayout table) {
        this.context = context;
        // The table itself is the root, so createDialogBuilder shows just the table.
        this.root = table;
        this.table = table;
    }

    public MediaInfoTableBuilder(Context context, int viewLayout) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; root is attached only when something adds it, such as the
        // dialog built from createDialogBuilder.
        this.root = (ViewGroup) XMLParseInstrumentation.inflate(inflater, viewLayout, null);
        this.table = (TableLayout)root.findViewById(R.id.table);
    }

    public View appendRow(int viewLayout, String name, String value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with table as parent but attachToRoot false gives the row layout params from
        // the table, while the explicit addView below attaches it.
        ViewGroup row = (ViewGroup) XMLParseInstrumentation.inflate(inflater, viewLayout, table, false);
        bindRow(row, name, value);
        table.addView(row);
        return row;
    }

    public View addRowByLabelRes(int nameId, String value) {
        return addRowWithLabel(context.getString(nameId), value);
    }

    public View addRowWithLabel(String name, String value) {
        return appendRow(R.layout.table_media_info_row1, name, value);
    }

    public View addRow2ByLabelRes(int nameId, String value) {
        return addRow2WithLabel(context.getString(nameId), value);
    }

    public View addRow2WithLabel(String name, String value) {
        return appendRow(R.layout.table_media_info_row2, name, value);
    }

    public View addSectionByRes(int academicId) {
        String string = context.getString(academicId);
        return addSection(string);
    }

    public View addSection(String name) {
        // Section rows carry only a name; the null value leaves any value view empty.
        return appendRow(R.layout.table_media_info_section, name, null);
    }

    public AlertDialog.Builder createDialogBuilder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(getRoot());
        return builder;
    }

    public ViewGroup getRoot() {
        return root;
    }

    /**
     * Caches the name and value TextViews of one row; either may be null when the row layout lacks
     * that id, and then its setter does nothing.
     */
    public static class RowHolder {
        public TextView nameText;
        public TextView valueText;

        private RowHolder() {
        }

        public void setName(String nameString) {
            if (nameText != null) {
                nameText.setText(nameString);
            }
        }

        public void setValue(String valueString) {
            if (valueText != null) {
                valueText.setText(valueString);
            }
        }
    }

    public RowHolder getRowHolder(@NonNull View row) {
        // The holder is built on the first lookup and stored in the row's tag, so later bindValue
        // calls skip findViewById.
        RowHolder holder = (RowHolder) row.getTag();
        if (holder == null) {
            holder = new RowHolder();
            holder.nameText = (TextView) row.findViewById(R.id.name);
            holder.valueText = (TextView) row.findViewById(R.id.value);
            row.setTag(holder);
        }
        return holder;
    }

    public void bindRow(View row, String nameString, String valueString) {
        RowHolder holder = getRowHolder(row);
        holder.setName(nameString);
        holder.setValue(valueString);
    }

    /**
     * Updates only the value of a row returned earlier by an add method.
     */
    public void bindValue(View row, String valueString) {
        getRowHolder(row).setValue(valueString);
    }
}
