// Stand-in for the in-house upload SDK (cyvonex.app.uploadsdk, not served): the OSS STS credentials inside an access token.
package cyvonex.app.uploadsdk.model;

public class OssTokenModel {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
