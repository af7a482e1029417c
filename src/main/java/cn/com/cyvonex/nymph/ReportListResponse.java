package cn.com.cyvonex.nymph;

/**
 * Answer to a business log upload (topics/na).
 */
public class ReportListResponse extends NymphResponse {
}
