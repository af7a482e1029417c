/*
 * Footer row of the energy list: it inflates ai_chat_energy_footer and binds nothing, so any data
 * passed to bindData is ignored.
 */
package unnamed;

import android.content.Context;

import com.cyvonex.vipenglish.aichat.R;

/**
 * Last row of an energy list: "no more records".
 */
public class FooterViewHolder extends ItemViewHolder<Object> {

    public final Context context;

    public FooterViewHolder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_energy_footer;
    }

    @Override
    public void bindData(Object data, int position) {
    }
}
