// Stand-in for the in-house upload SDK (cyvonex.app.uploadsdk, not served): one cloud's upload kit.
package cyvonex.app.uploadsdk.oss;

import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;

public interface IUploadKit {
    void upload(AccessTokenModel accessToken, List<String> urls, List<String> filePaths);

    void release();

    void setCallback(IUploadCallback callback);
}
