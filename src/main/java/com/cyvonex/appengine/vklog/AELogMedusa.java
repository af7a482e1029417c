/*
 * At application start, reads the configuration bean, turns its log section into LogOptions,
 * starts LogSdk, and registers a VKAEBean of app and device details with LogReporter. It does all
 * this only when the config, its vendor and its log config are all non-null, and does nothing
 * otherwise. The memory and configuration callbacks are empty.
 */
package com.cyvonex.appengine.vklog;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cyvonex.appengine.utils.AppInfoUtils;
import com.cyvonex.appengine.utils.DeviceUtils;
import com.cyvonex.appengine.vkconfig.ConfigBean;
import com.cyvonex.appengine.vklog.bean.VKAEBean;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import unnamed.ConfigProvider;
import unnamed.LogReporter;
import unnamed.LogSdk;
import unnamed.LogOptions;

public class AELogMedusa implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        ConfigBean config = ConfigProvider.getConfig();
        // A null at any of the three levels ends setup before LogSdk.init, so neither the options
        // nor the super properties get registered.
        if (null == config || null == config.getVendor() || null == config.getVendor().getLogConfig()) {
            return;
        }
        ConfigBean.Vendor.LogConfig logConfig = config.getVendor().getLogConfig();
        LogOptions options = new LogOptions();
        // A null or empty name or tag is skipped, which leaves whatever LogOptions holds by
        // default.
        if (!TextUtils.isEmpty(logConfig.getName())) {
            options.setName(logConfig.getName());
        }
        if (!TextUtils.isEmpty(logConfig.getTag())) {
            options.setTag(logConfig.getTag());
        }
        options.setConsoleLevel(changeLevel(logConfig.getConsoleLevel()));
        options.setFileLevel(changeLevel(logConfig.getFileLevel()));
        LogSdk.getInstance().init(application, options);
        VKAEBean logBean = new VKAEBean();
        logBean.app_device_id = DeviceUtils.getDeviceInfo(application);
        logBean.app_name = config.getApp_name();
        // product reuses the same app_name value as app_name.
        logBean.product = config.getApp_name();
        logBean.business = config.getApp_name_en();
        logBean.channel_id = ConfigProvider.getChannelId();
        logBean.platform = "Android";
        logBean.app_build_version = AppInfoUtils.getVersionName(application);
        LogReporter.registerSuperProperties(logBean);
    }

    // Maps the configured level (1..5) to the logger's bit-flag level.
    private int changeLevel(int origin) {
        // Each level above 1 doubles the output: 2→2, 3→4, 4→8, 5→16. A level of 1, or any
        // out-of-range value such as 0 or 9, falls to the default of 1.
        switch (origin) {
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 8;
            case 5:
                return 16;
            default:
                return 1;
        }
    }

    /**
     * This callback and the two below it have empty bodies, so trim, configuration-change and
     * low-memory events do nothing here.
     */
    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {

    }
}
