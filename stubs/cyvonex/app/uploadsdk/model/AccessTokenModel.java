// Stand-in for the in-house upload SDK (cyvonex.app.uploadsdk, not served): the decoded upload access token.
package cyvonex.app.uploadsdk.model;

public class AccessTokenModel {
    private String token;
    private String bucket;
    private String endpoint;

    public String getToken() {
        return token;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
