/*
 * Base uploader for log records. upload turns each record's content string into a JSON object,
 * gathers these into one array and passes its string form to the subclass's doUpload, whose
 * boolean becomes the result. An UploadHandler can be attached through setUploadHandler for
 * subclasses to use.
 */
package com.mobile.auth.upload;

import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.UploadHandler;
import com.mobile.auth.gatewayauth.utils.SdkUtils;
import com.nirvana.tools.logger.model.ACMRecord;
import com.nirvana.tools.logger.upload.ACMUpload;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONArrayInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public abstract class AbstractLogUploader<T extends ACMRecord> implements ACMUpload<T> {

    public UploadHandler uploadHandler;

    public void setUploadHandler(UploadHandler handler) {
        try {
            uploadHandler = handler;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    /**
     * Uploads the JSON array built from the records' contents.
     */
    public abstract boolean doUpload(String json);

    @Override
    public boolean upload(List<T> recoreds) {
        try {
            final JSONArray array = new JSONArray();
            // Records with null or empty content are skipped. Content that does not parse as a
            // JSON object is logged and left out, so one bad record does not cancel the rest of
            // the batch.
            for (T t : recoreds) {
                String str = t.getContent();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        array.put(new JSONObject(str));
                    } catch (Exception e) {
                        SdkUtils.logException(e);
                    }
                }
            }
            // doUpload is still called when every record was skipped; it then receives the string
            // of an empty array.
            return doUpload(JSONArrayInstrumentation.toString(array));
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return false;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return false;
            }
        }
    }
}
