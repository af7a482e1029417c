package cn.com.cyvonex.nymph;

/**
 * Answer to an APM log file upload.
 */
public class UploadFileResponse extends NymphResponse {
}
