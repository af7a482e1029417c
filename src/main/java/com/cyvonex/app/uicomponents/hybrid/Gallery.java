/*
 * Exposes a gallery module to Weex and WebView pages. Its show method turns the page's list of
 * image entries and a JSON start index into the route extras that open GalleryActivity, and
 * reports success or failure through TrackUtils.
 */
package com.cyvonex.app.uicomponents.hybrid;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.uicomponents.hybrid.model.GalleryInfo;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageRouter;
import unnamed.TrackUtils;

@Module(name = "gallery", forWeex = true, forWebView = true)
@Keep
@Instrumented
public class Gallery extends HyperModule {

    /**
     * Null entries are skipped, so the URL list can be shorter than data. A start index that is
     * missing or fails to parse leaves page 0. Any index is passed on unchecked, and
     * GalleryActivity resets an out-of-range value to 0.
     */
    @JSMethod
    public void show(@Param("data") List<GalleryInfo.DataInfo> data,
                     @Param("currentPage") String currentPageJson,
                     JSCallback cb) {

        if (data == null || data.size() == 0) {
            TrackUtils.reportFailure("gallery/show","数据为空","");
            return;
        }

        ArrayList<String> urls = new ArrayList<>();
        for (GalleryInfo.DataInfo datum : data) {
            if (datum != null) {
                urls.add(datum.imageUrl);
            }
        }

        int currentPage = 0;
        GalleryInfo.CurrentPage page = null;
        try {
            page = GsonInstrumentation.fromJson(new Gson(), currentPageJson, GalleryInfo.CurrentPage.class);
        } catch (Exception ignored) {
        }
        if (page != null) {
            currentPage = page.index;
        }

        // These extra keys must match GalleryActivity's @Autowired names. withTransition(0, 0)
        // opens it with no enter or exit animation.
        PageRouter.getInstance().build("/app/gallery")
                .withObject("dataList", urls)
                .withInt("currentPage", currentPage)
                .withTransition(0, 0)
                .navigation();
        TrackUtils.reportSuccess("gallery/show");
    }

}
