/*
 * ARouter path replace service that rewrites URIs before routing; forString returns paths
 * unchanged. forUri picks a strategy from PageRouter.replaceStrategies by the longest matching
 * prefix of "/host/path", or of the path alone when there is no host, and falls back to the ""
 * entry. It lets that strategy rewrite the URI, and every non-null result then passes through
 * packageUri. packageUri fills a missing scheme from PageRouter.scheme and moves a dot-free host
 * into the path under the fixed authority "__router__group".
 */
package com.cyvonex.android.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.utils.TextUtils;

import java.util.Set;

import unnamed.PageRouter;

/**
 * 阿里路由之路径替换服务
 */
@Route(path = "/__router__/replace")
public class RouterPathReplaceService implements PathReplaceService {

    @Override
    public void init(Context context) {

    }

    @Override
    public String forString(String path) {
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {

        if(uri == null){
            return uri;
        }

        // With no strategies the URI is not rewritten but still goes through packageUri below.
        if(!PageRouter.getInstance().replaceStrategies.isEmpty()){
            IPathReplaceService customReplaceService = null;
            Set<String> allMatchKeys = PageRouter.getInstance().replaceStrategies.keySet();

            String matchKey = TextUtils.isEmpty(uri.getHost()) ? uri.getPath() : "/" + uri.getHost() + uri.getPath();
            // Tries "/shop/item", then "/shop"; cutting "/shop" leaves "", which has no "/", so
            // the "" default is looked up separately below.
            while (matchKey.lastIndexOf("/") >= 0){
                if(allMatchKeys.contains(matchKey)){
                    customReplaceService = PageRouter.getInstance().replaceStrategies.get(matchKey);
                    break;
                }
                matchKey = matchKey.substring(0, matchKey.lastIndexOf("/"));
            }
            if(customReplaceService == null){
                customReplaceService = PageRouter.getInstance().replaceStrategies.get("");
            }
            if(customReplaceService == null){
                PageRouter.getInstance().log("No default replace strategy ![" + uri.toString() + "]");
                return packageUri(uri);
            }
            Uri replacedUri = customReplaceService.doReplace(uri);
            PageRouter.getInstance().log("Use custom replace strategy ![" + uri.toString() + "]==>[" + replacedUri.toString() + "]");

            return packageUri(replacedUri);
        }

        PageRouter.getInstance().log("No replace strategy ![" + uri.toString() + "]");

        return packageUri(uri);
    }

    private Uri packageUri(Uri preProcessUri){

        Uri.Builder uriBuilder = preProcessUri.buildUpon();
        // A missing scheme is filled from PageRouter.scheme; an existing scheme is kept.
        if(TextUtils.isEmpty(preProcessUri.getScheme())){
            uriBuilder = uriBuilder.scheme(PageRouter.getInstance().scheme);
        }

        // With no host the path is kept as is and only the fixed authority is added.
        if(TextUtils.isEmpty(preProcessUri.getHost())){
            uriBuilder = uriBuilder.authority("__router__group");
        } else if(!preProcessUri.getHost().contains(".")){
            uriBuilder = uriBuilder.path(preProcessUri.getHost() + preProcessUri.getPath()).authority("__router__group");
        }

        return uriBuilder.build();
    }
}
