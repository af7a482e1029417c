/*
 * Turns Retrofit's two callbacks into a success chain and a failure chain of hooks that end in
 * no-ops, so a subclass can override any single link while the other links keep forwarding.
 */
package unnamed;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that splits results into a success and a failure path. Callers override one
 * method of each path under whichever name they use; each name hands on to the next until one is
 * overridden:
 * success: onResponse (HTTP 2xx) → onSuccess → onResult → handleResponse;
 * failure: onFailure(Call, Throwable) and non-2xx responses → onFailure(msg, code) → onError →
 * onFail → onFailed → handleError.
 * A failed (or cancelled) call reports its exception message with code -1; a non-2xx response
 * reports its error body (else its HTTP message) with the HTTP status code.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public static final int CODE_REQUEST_FAILED = -1;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Only 2xx responses take the success chain; e.g. a 500 with an error body passes that
        // body's text and code 500 to the failure chain.
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            onFailure(errorMessage(response), response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A null throwable gives an empty message, and an exception without a message gives its
        // simple class name, e.g. SocketTimeoutException, so the message is never null.
        String msg = t == null ? "" : t.getMessage();
        onFailure(msg != null ? msg : t.getClass().getSimpleName(), CODE_REQUEST_FAILED);
    }

    public void onSuccess(Call<T> call, Response<T> response) {
        onResult(call, response);
    }

    public void onResult(Call<T> call, Response<T> response) {
        handleResponse(call, response);
    }

    /**
     * End of the success chain; it does nothing unless overridden.
     */
    public void handleResponse(Call<T> call, Response<T> response) {
    }

    public void onFailure(String msg, int code) {
        onError(msg, code);
    }

    public void onError(String msg, int code) {
        onFail(msg, code);
    }

    public void onFail(String msg, int code) {
        onFailed(msg, code);
    }

    public void onFailed(String msg, int code) {
        handleError(msg, code);
    }

    public void handleError(String msg, int code) {
    }

    private static String errorMessage(Response<?> response) {
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                // Reading the error body consumes it, so it can be read only once; an empty body
                // or a read error falls back to the HTTP status message.
                String text = errorBody.string();
                if (!text.isEmpty()) {
                    return text;
                }
            } catch (IOException ignored) {
                // fall back to the HTTP message
            }
        }
        return response.message();
    }
}
