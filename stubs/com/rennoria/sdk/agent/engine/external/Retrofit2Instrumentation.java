/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), instrumentation API.
 * Written from the app's call sites: every wrapper does the wrapped work itself, so
 * instrumented code behaves exactly as uninstrumented code.
 */
package com.rennoria.sdk.agent.engine.external;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/** Retrofit building and enqueueing, done by Retrofit. */
public final class Retrofit2Instrumentation {

    private Retrofit2Instrumentation() {
    }

    public static Retrofit build(Retrofit.Builder builder) {
        return builder.build();
    }

    public static Retrofit.Builder client(Retrofit.Builder builder, OkHttpClient client) {
        return builder.client(client);
    }

    public static <T> void enqueue(Call<T> call, Callback<T> callback) {
        call.enqueue(callback);
    }
}
