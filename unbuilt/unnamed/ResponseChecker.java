package unnamed;

import com.melderio.cyvonex.engine.network.response.BaseResponse;

/**
 * Checks a server answer before its data is used.
 */
public class ResponseChecker {

    /**
     * Throws IllegalStateException when there is no answer or it reports a failure code.
     */
    public static void check(BaseResponse<?> response) {
        if (response == null) {
            throw new IllegalStateException("no response");
        }
        if (!response.isSuccess()) {
            throw new IllegalStateException("code " + response.getCode() + ": " + response.getMsg());
        }
    }
}
