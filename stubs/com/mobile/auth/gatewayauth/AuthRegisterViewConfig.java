// Stand-in for the Aliyun phone number auth SDK: a view the app adds to the SDK's login page.
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    public enum RootViewId {
        ROOT_VIEW_ID_BODY
    }

    private final View view;
    private final RootViewId rootViewId;

    AuthRegisterViewConfig(View view, RootViewId rootViewId) {
        this.view = view;
        this.rootViewId = rootViewId;
    }

    public View getView() {
        return view;
    }

    public RootViewId getRootViewId() {
        return rootViewId;
    }

    public static class Builder {
        private View view;
        private RootViewId rootViewId = RootViewId.ROOT_VIEW_ID_BODY;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setRootViewId(RootViewId rootViewId) {
            this.rootViewId = rootViewId;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(view, rootViewId);
        }
    }
}
