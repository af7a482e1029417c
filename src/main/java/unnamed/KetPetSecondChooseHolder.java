/*
 * Binds one second-level row of an expandable choice list and handles taps on it. bindData accepts
 * only level-2 entries and checks the neighbouring entries of the shared dataList to decide
 * whether the row opens or closes its group. Only then does it call applyExpandedState, which
 * reads those flags with the expanded flag to choose the icon, text style, divider and background.
 * A tap toggles expansion, except on kind 3 rows with no children, and then passes the row's
 * fields to the adapter's click listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.vipenglish.ketpetchoose.adapter.KetPetChooseAdapter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChooseBean;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

import java.util.List;

public class KetPetSecondChooseHolder extends AbsBaseExpandableHolder
{
  public KetPetChooseBean.KetPetSecondChooseBean item;
  public Context context;
  /**
   * Same list the adapter displays. It is indexed by position to inspect neighbours, so its
   * indices must match adapter positions.
   */
  public List<Object> dataList;
  /**
   * Recomputed on every bind and read by applyExpandedState to pick the divider and the rounded
   * background.
   */
  public boolean isTop, isBottom;
  public KetPetChooseAdapter.OnItemClickListener clickListener;

  public View rootView, dividerView;
  public TextView nameText;
  public ImageView statusIcon, checkIcon;

  public KetPetSecondChooseHolder(
      Context context, List<Object> dataList, KetPetChooseAdapter.OnItemClickListener clickListener)
  {
    super();

    this.context = context;
    this.dataList = dataList;
    this.clickListener = clickListener;
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.ai_chat_ket_pet_second_item;
  }

  @Override
  public void bindViews(View convertView)
  {
    rootView = convertView;
    nameText = convertView.findViewById(R.id.item_second_text_name);
    statusIcon = convertView.findViewById(R.id.item_second_img_status);
    checkIcon = convertView.findViewById(R.id.item_second_img_check);
    dividerView = convertView.findViewById(R.id.item_second_view_line);
  }

  @Override
  public void bindData(Object data, int position)
  {
    super.bindData(data, position);

    if (!(data instanceof KetPetChooseBean.KetPetSecondChooseBean)) {
      return;
    }

    item = (KetPetChooseBean.KetPetSecondChooseBean) data;

    if (item.level != 2) return;

    // Top: directly after a group header; bottom: before the next header or at the end of the list
    isTop = isBottom = false;
    // Example, with dataList [header, A, B, header, C] and headers as KetPetChooseBean: A at 1 is
    // top only, B at 2 is bottom only because entry 3 is a header, and C at 4 is both because size
    // 5 is not above 5.
    if (position - 1 >= 0 && dataList.get(position - 1) instanceof KetPetChooseBean) {
      isTop = true;
    }
    if (dataList.size() <= position + 1 || dataList.get(position + 1) instanceof KetPetChooseBean) {
      isBottom = true;
    }

    nameText.setText(item.name);

    applyExpandedState(item.mExpanded);

    // Kind 2 rows hide the status icon, though applyExpandedState still sets its drawable.
    if (item.kind == 2) {
      statusIcon.setVisibility(View.GONE);
    } else {
      statusIcon.setVisibility(View.VISIBLE);
    }

    // The position captured here is the one reported on tap until the row is bound again.
    rootView.setOnClickListener(v -> onItemClick(position, v));

    // Only the last entry of the whole list gets a 48 dp bottom margin. Other rows are set to 0
    // explicitly so a reused view drops a margin left from an earlier bind.
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
    if (dataList.size() <= position + 1) {
      lp.bottomMargin = DensityUtils.dpToPx(context, 48.0F);
    } else {
      lp.bottomMargin = DensityUtils.dpToPx(context, 0.0F);
    }
    rootView.requestLayout();

    resetState();
  }

  @Override
  public void resetState()
  {

  }

  @SuppressLint("UseCompatLoadingForDrawables")
  @Override
  public void applyExpandedState(boolean isExpanded)
  {
    if (isExpanded) {
      TypedValue iconAttr = new TypedValue();
      context.getTheme().resolveAttribute(
          R.attr.ai_attrs_ket_pet_choose_item_true_bg, iconAttr, true);
      Drawable drawable = context.getDrawable(iconAttr.resourceId);
      statusIcon.setImageDrawable(drawable);

      nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      TypedValue textColorAttr = new TypedValue();
      context.getTheme().resolveAttribute(R.attr.ai_attrs_color_5982eb_df4307, textColorAttr, true);
      nameText.setTextColor(textColorAttr.data);

      dividerView.setVisibility(View.INVISIBLE);

      // Kind 2 gets the fully rounded background wherever it sits. Other kinds use the top-rounded
      // one only as a group's first row and the centre one otherwise; an expanded row never gets a
      // bottom-rounded background.
      if (item.kind == 2) {
        rootView.setBackgroundResource(R.drawable.ai_chat_radius_12_white_bg);
      } else {
        if (isTop) {
          rootView.setBackgroundResource(R.drawable.ai_chat_top_radius_12_white_bg);
        } else {
          rootView.setBackgroundResource(R.drawable.ai_chat_energy_list_center_bg);
        }
      }

    } else {

      nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

      TypedValue iconAttr = new TypedValue();
      context.getTheme().resolveAttribute(
          R.attr.ai_attrs_ket_pet_choose_item_false_bg, iconAttr, true);
      Drawable drawable = context.getDrawable(iconAttr.resourceId);
      statusIcon.setImageDrawable(drawable);

      TypedValue textColorAttr = new TypedValue();
      context.getTheme().resolveAttribute(R.attr.ai_attrs_color_334155_4b525C, textColorAttr, true);
      nameText.setTextColor(textColorAttr.data);

      // INVISIBLE keeps the divider's space, so a group's last row has the same height as the
      // others.
      if (isBottom) {
        dividerView.setVisibility(View.INVISIBLE);
      } else {
        dividerView.setVisibility(View.VISIBLE);
      }

      if (isTop && isBottom) {
        rootView.setBackgroundResource(R.drawable.ai_chat_radius_12_white_bg);
      } else if (isTop) {
        rootView.setBackgroundResource(R.drawable.ai_chat_top_radius_12_white_bg);
      } else if (isBottom) {
        rootView.setBackgroundResource(R.drawable.ai_chat_bottom_radius_12_white_bg);
      } else {
        rootView.setBackgroundResource(R.drawable.ai_chat_energy_list_center_bg);
      }

    }

  }

  @SensorsDataInstrumented
  private void onItemClick(int position, View v)
  {
    // A kind 3 row with no children does not toggle but still reaches the listener below.
    if (item.kind == 3) {
      if (item.getChildItemList() == null || item.getChildItemList().size() == 0) {
      } else {
        toggleExpanded();
      }
    } else {
      toggleExpanded();
    }

    // isExpanded() is read after the toggle, so the listener receives the state the toggle left.
    if (clickListener != null) {
      clickListener.getMode(
          item.id, item.level, position,
          item.kind, item.isExpanded(), item.examFormat);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
