/*
 * Turns webview bridge messages into action events. The message's JSON data is parsed with Gson
 * into a WebviewActionEvent and mapped onto an ActionEventInfoBean inside an EventBean. The event
 * time goes through the owning handler's resolveEventTime, and the finished event is added to that
 * handler's cache. Static helpers convert between byte arrays and uppercase hex text.
 */
package com.rennoria.sdk.action2;

import com.rennoria.sdk.agent.business.entity.ActionEventInfoBean;
import com.rennoria.sdk.agent.business.entity.EventBean;
import com.rennoria.sdk.agent.engine.webview.entity.WebviewActionEvent;
import com.rennoria.sdk.bridge.BridgeMessage;
import com.rennoria.sdk.common.gson.Gson;
import com.rennoria.sdk.util.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// browser action
//H5 action process and callback
public class WebviewActionReporter {

    private Gson gson;
    private static final String HEX_CHARS = "0123456789ABCDEF";
    private ActionHandler actionHandler;
    public WebviewActionReporter(ActionHandler handler) {
        gson = new Gson();
        actionHandler = handler;
    }

    /**
     * Returns silently on a null message, null data or JSON that parses to null. Any Throwable is
     * swallowed, so a bad page event cannot break the looper thread.
     */
    public final void handleWebviewEvent(BridgeMessage event) {
        try {
            if (event == null) {
                return;
            } else {
                if (event.getData() == null) {
                    return;
                }
                String jsonEvent = event.getData();
                WebviewActionEvent webEvent = gson.fromJson(jsonEvent, WebviewActionEvent.class);//to bean
                if (webEvent == null) {
                    return;
                }
                //same as reportEvent
                EventBean sdkEvent = new EventBean();
                sdkEvent.mEventType = "action";
                // The page time is negated so that resolveEventTime counts the event as awaiting
                // correction, and the negative value is later rewritten. A converted time of 0
                // stays 0 and is replaced with the server time instead.
                sdkEvent.mEventTime = actionHandler.resolveEventTime(-TimeUtil.convert(webEvent.mEventTime));
                sdkEvent.mStateIndex = sdkEvent.getStateIndex();
                ActionEventInfoBean bean = new ActionEventInfoBean();
                // Webview type 0 becomes 1, type 1 becomes 4 and any other type becomes 0; this is
                // the same table as mapActionType.
                switch (webEvent.mType) {
                    case 0:
                        bean.mType = 1;
                        break;
                    case 1:
                        bean.mType = 4;;
                        break;
                    default:
                        bean.mType = 0;
                }
                bean.mSourceAction = 1;
                bean.mName = webEvent.mName;
                bean.mViewName = webEvent.mViewName;
                if (webEvent.mInfo != null) {
                    // Joins the element details into one string, such as xpath=/html/body,
                    // outerHTML=<a>. A null part shows up as the text null.
                    bean.mInfo = "xpath=" + webEvent.mInfo.mXPath + ", outerHTML=" + webEvent.mInfo.mOuterHtml;
                }

                bean.isCustom = false;
                bean.isSlow = false;
                bean.mLoadTime = TimeUtil.convert((long)webEvent.mLoadTime);
                sdkEvent.mEventInfo = bean;
                sdkEvent.uploadStateKey();
                actionHandler.addEvent(sdkEvent);
            }
        }catch (Throwable throwable) {

        }

    }

    private WebviewActionReporter() {
    }

    /**
     * Builds the same event as handleWebviewEvent, but from an already parsed WebviewActionEvent.
     */
    private void reportEvent(WebviewActionEvent event) {
        if (event == null) {
            return;
        }
        //same as handleWebviewEvent
        EventBean sdkEvent = new EventBean();
        sdkEvent.mEventType = "action";
        sdkEvent.mEventTime = actionHandler.resolveEventTime(-TimeUtil.convert(event.mEventTime));
        sdkEvent.mStateIndex = sdkEvent.getStateIndex();
        ActionEventInfoBean infoBean = new ActionEventInfoBean();
        infoBean.mType = mapActionType(event.mType);
        infoBean.mSourceAction = 1;
        infoBean.mName = event.mName;
        infoBean.mViewName = event.mViewName;
        if (event.mInfo != null) {
            infoBean.mInfo = "xpath=" + event.mInfo.mXPath + ", outerHTML=" + event.mInfo.mOuterHtml;
        }

        infoBean.isCustom = false;
        infoBean.isSlow = false;
        infoBean.mLoadTime = TimeUtil.convert((long)event.mLoadTime);
        sdkEvent.mEventInfo = infoBean;
        sdkEvent.uploadStateKey();
        actionHandler.addEvent(sdkEvent);
    }

    private static int mapActionType(int type) {
        switch(type) {
            case 0:
                return 1;
            case 1:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Each byte is masked to 0..255 and written as two uppercase digits, high nibble first. For
     * example, byte -1 becomes 255 and gives FF, and an empty array gives an empty string.
     */
    public static String toHexString(byte[] bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        for (int i = 0; i < bytes.length; ++i)
        {
            short value = (short) (bytes[i] & 0xFF);

            baos.write(HEX_CHARS.charAt(value >> 4));
            baos.write(HEX_CHARS.charAt(value & 0x0F));
        }

        return new String(baos.toByteArray());
    }
    /**
     * Whitespace is dropped first, so "A5 0F" decodes the same as "A50F". Digits are upper-cased
     * before lookup, so lowercase input works too.
     */
    public static byte[] fromHexString(String s) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] sBytes = s.getBytes();

        // Strip all whitespace
        for (int i = 0; i < sBytes.length; ++i)
        {
            if (!Character.isWhitespace((char)sBytes[i])) {
                baos.write(sBytes[i]);
            }

        }

        byte[] finalBytes = baos.toByteArray();


        // Returns null when an odd number of characters remains after stripping whitespace,
        // because a byte cannot be paired.
        if ((finalBytes.length % 2) != 0) {
            return null;
        }

        baos.reset();

        DataOutputStream dos = new DataOutputStream(baos);

        for (int i = 0; i < finalBytes.length; i += 2)
        {
            byte high = (byte) HEX_CHARS.indexOf(Character.toUpperCase((char)finalBytes[i]));
            byte low = (byte) HEX_CHARS.indexOf(Character.toUpperCase((char)finalBytes[i+1]));

            // For example, "A5" gives high=10 and low=5, so the result is (10<<4)+5 = 0xA5.
            byte b = (byte) (((high << 4) & 0xF0) + low);
            // The stream writes to memory, and ByteArrayOutputStream does not fail with
            // IOException.
            try {
                dos.writeByte(b);
            } catch (IOException e) {
            }
        }

        return baos.toByteArray();
    }
}
