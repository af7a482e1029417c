/*
 * Builds the whole help list: it inflates the list layout with its title, sizes the title on
 * phones, then stacks one group card per help type in response order. Every group gets the same
 * presenter, so they all read and write selection through that one object.
 */
package cn.com.cyvonex.lightning.Services.Help.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Help.presenter.VKIRoomHelpPresenter;
import com.cyvonex.sdk.raptor.api.model.HelpListResp;
import cn.com.cyvonex.lightning.utils.DeviceModelUtils;

import com.cn.cyvonex.vkmessage.utils.VKMessageBaseActivity;
import com.cn.cyvonex.vkmessage.utils.VKMessageSizeUtil;
import com.rennoria.sdk.agent.engine.external.Instrumented;

@Instrumented
public class VKHelpListView extends LinearLayout {

    private Context mContext;
    private HelpListResp helpListResp;
    private VKIRoomHelpPresenter presenter;

    /**
     * Fields are set before initView because it reads both the response and the presenter.
     */
    public VKHelpListView(Context context, HelpListResp helpListResp, VKIRoomHelpPresenter presenter) {
        super(context);
        mContext = context;
        this.helpListResp = helpListResp;
        this.presenter = presenter;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(mContext, R.layout.vk_helplist_layout, this);

        if (!DeviceModelUtils.isPadDevice(mContext)) {
            TextView tv_title = findViewById(R.id.tv_title);
            if (mContext instanceof VKMessageBaseActivity) {
                // The title uses 22.5sp, scaled with the activity's target density, larger than
                // the 19.2sp used for group titles and items.
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, VKMessageSizeUtil.sp2px(22.5f, ((VKMessageBaseActivity) mContext).getTargetScaledDensity()));
            } else {
                float size = mContext.getResources().getDimension(R.dimen.vk_message_dialog_title_phone_textsize);
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }

        // A null response, null data or an empty list leaves only the inflated title layout.
        if (helpListResp != null && helpListResp.getData() != null && helpListResp.getData().size() > 0) {
            for (int i = 0; i < helpListResp.getData().size(); i++) {
                // Each DataBean becomes one group card, added below the previous one because this
                // layout is vertical.
                VKHelpListGroupView vkHelpListGroupView = new VKHelpListGroupView(mContext, helpListResp.getData().get(i), presenter);
                addView(vkHelpListGroupView);
            }
        }
    }


}
