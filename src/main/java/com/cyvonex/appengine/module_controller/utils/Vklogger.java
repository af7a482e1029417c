package com.cyvonex.appengine.module_controller.utils;

import com.cyvonex.appengine.utils.ApplicationHelper;

public class Vklogger {
    // Output is disabled; only the debug flag is queried.
    public static void e(String s){
        ApplicationHelper.isDebug();
    }
}
