/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), instrumentation API.
 * Written from the app's call sites: every wrapper does the wrapped work itself, so
 * instrumented code behaves exactly as uninstrumented code.
 */
package com.rennoria.sdk.agent.engine.external;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Layout inflation and preference loading, done as the framework does them. */
public final class XMLParseInstrumentation {

    private XMLParseInstrumentation() {
    }

    public static View inflate(LayoutInflater inflater, int resource, ViewGroup root) {
        return inflater.inflate(resource, root);
    }

    public static View inflate(LayoutInflater inflater, int resource, ViewGroup root, boolean attachToRoot) {
        return inflater.inflate(resource, root, attachToRoot);
    }

    public static View inflate(Context context, int resource, ViewGroup root) {
        return View.inflate(context, resource, root);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
