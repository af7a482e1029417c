/*
 * Chooses service base addresses by deployment environment. getDBHost maps the shared
 * AppEnvironment string to one container URL, and getHosts maps it to a pair of courseware hosts,
 * using the demo environment instead when demo mode is on. The overrides give BaseHostUtil fixed
 * online and pre pairs, and build test pairs from an env prefix. Every environment check tests for
 * "pre" before "stage", so a string containing both resolves to pre, and one containing neither
 * falls through to online.
 */
package com.cyvonex.sdk.ppt.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.sdk.ppt.config.DebugConfig;

import java.util.ArrayList;

import unnamed.AppEnvironment;
import unnamed.BaseHostUtil;

public class DynamicHostUtil extends BaseHostUtil {
    public static final String model = "vk_dynamic_course";

    public static String LIVE_PRESENTATION_URL = "https://api.duobeiyun.com/dcw/app/container";
    public static String PRE_LIVE_PRESENTATION_URL = "https://pre-api.duobeiyun.com/dcw/app/container";
    public static String STAGE_LIVE_PRESENTATION_URL = "https://stage-api.duobeiyun-qa.com/dcw/app/container";

    private static String online1 = "https://courseware.edu-main.example/";
    private static String pre1 = "https://pre-courseware.edu-main.example/";
    private static String stage1 = "https://stage-courseware.edu-qa.example/";

    private static String online2 = "https://courseware.edu-teachers.example/";
    private static String pre2 = "https://pre-courseware.edu-teachers.example/";
    private static String stage2 = "https://stage-www.edu-qa.example/";
    public static String getDBHost() {
        AppEnvironment appEnv = AppEnvironment.INSTANCE;
        // This is a substring match, not an equality test, so a value such as "pre-2" still
        // selects the pre URL.
        if (appEnv.getEnvironment().contains("pre")) {
            return PRE_LIVE_PRESENTATION_URL;
        } else if (appEnv.getEnvironment().contains("stage")) {
            return STAGE_LIVE_PRESENTATION_URL;
        } else {
            return LIVE_PRESENTATION_URL;
        }
    }

    public static ArrayList<String> getHosts(Context context) {
        ArrayList<String> hosts = new ArrayList<>();
        String environment = AppEnvironment.INSTANCE.getEnvironment();
        // Demo mode replaces the environment only when the demo environment is non-empty; a null
        // or empty value leaves the app environment in force.
        if (DebugConfig.getDemoMode(context)){
            String demoEnv = DebugConfig.getDemoEnv();
            if (!TextUtils.isEmpty(demoEnv)){
                environment = demoEnv;
            }
        }
        // Each call builds a new two-element list, with the first domain before the second, so
        // callers can change it without affecting other calls.
        if (environment.contains("pre")) {
            hosts.add(pre1);
            hosts.add(pre2);
        } else if (environment.contains("stage")) {
            hosts.add(stage1);
            hosts.add(stage2);
        } else {
            hosts.add(online1);
            hosts.add(online2);
        }
        return hosts;
    }

    @Override
    public ArrayList<String> getMutiOnline() {
        ArrayList<String> hosts = new ArrayList<>();
        hosts.add(online1);
        hosts.add(online2);
        return hosts;
    }

    @Override
    public ArrayList<String> getMutiPre() {
        ArrayList<String> hosts = new ArrayList<>();
        hosts.add(pre1);
        hosts.add(pre2);
        return hosts;
    }

    public String testPrefix1 = "courseware.edu-qa.example/#/courseware/interactive";
    public String testPrefix2 = "courseware.edu-qa.example/#/courseware/interactive";
    @Override
    public ArrayList<String> getMutiTest(String env) {
        ArrayList<String> hosts = new ArrayList<>();
        hosts.add("https://"+env+"-"+testPrefix1);
        hosts.add("https://"+env+"-"+testPrefix1);
        return hosts;
    }
}
