package cn.com.cyvonex.nymph;

/**
 * Answer of the log collector: code 0 means the upload was taken.
 */
public class NymphResponse {
    public int code = -1;
    public String message;

    public boolean successed() {
        return code == 0;
    }
}
