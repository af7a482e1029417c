// Stand-in for the Aliyun phone number auth SDK: a layout the app adds to the SDK's login page.
package com.mobile.auth.gatewayauth;

public class AuthRegisterXmlConfig {
    private final int layoutId;

    AuthRegisterXmlConfig(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public static class Builder {
        private int layoutId;

        /** delegate: the callers pass none. */
        public Builder setLayout(int layoutId, Object delegate) {
            // The delegate argument is dropped here, whereas the SDK calls the delegate's
            // onViewCreated with the inflated layout.
            this.layoutId = layoutId;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig(layoutId);
        }
    }
}
