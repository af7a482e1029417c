// Stand-in for the in-house upload SDK (cyvonex.app.uploadsdk, not served): the callback an upload kit reports to.
package cyvonex.app.uploadsdk.interfaces;

public interface IUploadCallback {
    void onSuccess(int count);

    void onFail(int errorCode, String msg);

    void updataProgress(int progress);
}
