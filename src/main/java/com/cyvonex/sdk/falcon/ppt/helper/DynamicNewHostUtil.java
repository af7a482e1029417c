/*
 * Supplies per-environment host lists to BaseHostUtil: online and pre-release each return two
 * hosts, primary then backup, while test returns one host built from the env string. model names
 * the courseware type these hosts serve.
 */
package com.cyvonex.sdk.falcon.ppt.helper;

import java.util.ArrayList;

import unnamed.BaseHostUtil;

/**
 * Hosts of the new-class courseware ("vk_dynamic_new_course"), primary first: the same courseware
 * domains as the live courseware container ({@code sdk.ppt.helper.DynamicHostUtil}).
 */
public class DynamicNewHostUtil extends BaseHostUtil {
    public static final String model = "vk_dynamic_new_course";

    @Override
    public ArrayList<String> getMutiOnline() {
        // Each call builds a new list, so a caller may change it without affecting later calls.
        ArrayList<String> hosts = new ArrayList<>();
        hosts.add("https://courseware.edu-main.example/");
        hosts.add("https://courseware.edu-teachers.example/");
        return hosts;
    }

    @Override
    public ArrayList<String> getMutiPre() {
        ArrayList<String> hosts = new ArrayList<>();
        hosts.add("https://pre-courseware.edu-main.example/");
        hosts.add("https://pre-courseware.edu-teachers.example/");
        return hosts;
    }

    @Override
    public ArrayList<String> getMutiTest(String env) {
        ArrayList<String> hosts = new ArrayList<>();
        hosts.add("https://" + env + "-courseware.edu-qa.example/");
        return hosts;
    }
}
