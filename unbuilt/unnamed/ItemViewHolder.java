package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

public abstract class ItemViewHolder extends BaseViewHolder2 {

    @CheckResult @NonNull
    public static ItemViewHolder create(@NonNull ViewGroup adapter, @NonNull View itemView) {
        return new ItemViewHolderImpl(adapter, itemView);
    }
}
