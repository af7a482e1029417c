/*
 * Builds the interactive courseware page URL, rotating through hosts by attempt count.
 */
package com.cyvonex.sdk.ppt.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.AppEnvironment;

/**
 * Address of the live courseware container page: the courseware host of the environment (the
 * primary for the first attempt, the next for each retry, round the list) with the class's
 * courseware serial number and class id.
 */
public class WebContainerHelper {
    public static final String CONTAINER_PATH = "#/courseware/interactive";

    public static String generateContainerAddress(Context context, int loadCount, String sn, String classId) {
        ArrayList<String> hosts = new ArrayList<>();
        String server = AppEnvironment.INSTANCE.getServerOverride();
        // A server override replaces the whole host list, so every attempt uses that one host.
        if (!TextUtils.isEmpty(server)) {
            hosts.add(server);
        } else {
            hosts.addAll(DynamicHostUtil.getHosts(context));
        }
        // Negative counts act as zero; with hosts [h0, h1], attempt 3 picks h1 (3 % 2 = 1). The
        // list must not be empty.
        String host = hosts.get(Math.max(loadCount, 0) % hosts.size());
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        // A null sn or classId becomes an empty parameter; both are URI-encoded.
        return host + CONTAINER_PATH + "?sn=" + Uri.encode(sn == null ? "" : sn)
                + "&classId=" + Uri.encode(classId == null ? "" : classId) + "&isFromApp=1";
    }
}
