// Stand-in for the Weex SDK's JSCallback (com.taobao.weex, not served): the answer handle a module
// method gets for the page that called it. The app's hyper bridge supplies the implementation.
package com.taobao.weex.bridge;

public interface JSCallback {

    /** Answers the page once; the callback is spent afterwards. */
    void invoke(Object data);

    /** Answers the page and keeps the callback for further answers. */
    void invokeAndKeepAlive(Object data);
}
