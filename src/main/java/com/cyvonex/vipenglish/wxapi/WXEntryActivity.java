package com.cyvonex.vipenglish.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.cyvonex.vipenglish.share.model.ShareChannel;
import com.cyvonex.vipenglish.share.model.ShareDataBean;
import com.cyvonex.vipenglish.share.model.ShareResult;
import com.cyvonex.vipenglish.share.wechat.WeChatWrapper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.ShareManager;

/**
 * The screen WeChat answers to (its SDK opens <package>.wxapi.WXEntryActivity): hands WeChat's
 * intent to WeChatWrapper, passes a share's result to ShareManager (and so to the page) and
 * finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatWrapper.INSTANCE.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            return;
        }
        // The channel the child picked (friend or Moments) is kept with the share data.
        ShareDataBean data = ShareManager.getInstance().getShareData();
        ShareChannel channel = data != null && data.getShareChanel() != null ? data.getShareChanel() : ShareChannel.WeChat;
        ShareResult result;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            result = ShareResult.SUCCESS;
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            result = ShareResult.CANCEL;
        } else {
            result = ShareResult.FAILED;
        }
        ShareManager.getInstance().invokeResultCallback(channel, result);
    }
}
