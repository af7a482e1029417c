/*
 * Handles the result of one upload. On completion or error it deletes the merged temp file whether
 * or not the server accepted it, while the source files are deleted only when a response reports
 * success and the delete flag is set. Each response is also serialized to JSON through the shared
 * Gson, and the result is discarded. The two-argument constructor covers a single file with no
 * temp file.
 */
package cn.com.cyvonex.nymph;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

@Instrumented
public class NymphSubscriber extends Subscriber<NymphResponse> {
    private static final String TAG = "NymphSubscriber";
    private File temp;
    private List<File> fileList;
    private boolean delete;

    @Override
    public void onCompleted() {
        if (temp != null && temp.exists()) {
            temp.delete();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (temp != null && temp.exists()) {
            temp.delete();
        }
        e.printStackTrace();
    }

    @Override
    public void onNext(NymphResponse nymphResponse) {
        // A null or unsuccessful response leaves every source file in place.
        if (nymphResponse != null && nymphResponse.successed() && fileList != null) {
            for (File file : fileList) {
                if (delete && file.exists()) {
                    file.delete();
                }
            }
        }
        Gson gson = GsonHolder.INSTANCE.gson;
        if(!(gson instanceof Gson)){
            gson.toJson(nymphResponse);
        }else {
            GsonInstrumentation.toJson(gson, nymphResponse);
        }

    }

    public NymphSubscriber(File temp, List<File> fileList, boolean delete) {
        this.temp = temp;
        this.fileList = fileList;
        this.delete = delete;
    }

    /**
     * temp stays null, so only the source file can be deleted.
     */
    public NymphSubscriber(File file, boolean delete) {
        this.fileList = new ArrayList<>();
        this.fileList.add(file);
        this.delete = delete;
    }
}
