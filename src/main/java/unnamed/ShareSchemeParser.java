/*
 * Recognizes the pages' share links and turns one into SchemeShareData. isShareScheme checks the
 * scheme and host. parse reads the channel first, then copies every other query parameter into a
 * ShareDataBean and adds the caller's referral fields for analytics.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvonex.vipenglish.share.model.SchemeShareData;
import com.cyvonex.vipenglish.share.model.ShareChannel;
import com.cyvonex.vipenglish.share.model.ShareDataBean;
import com.cyvonex.vipenglish.share.model.ShareType;

import java.util.List;
import java.util.Map;

/**
 * The pages' older share protocol: a link {@code <app scheme>://share?title=…&description=…&
 * thumbnail=…&link=…&type=…&channel=…&miniId=…&miniPath=…&miniHdImage=…&responseId=…}, with the
 * same fields as the JS module share.info.
 */
public class ShareSchemeParser {
    public static final String HOST = "share";

    public static boolean isShareScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Both parts are compared case-insensitively; a link without a scheme or host fails,
        // because equalsIgnoreCase(null) is false.
        return PageRouter.getInstance().scheme.equalsIgnoreCase(uri.getScheme()) && HOST.equalsIgnoreCase(uri.getHost());
    }

    /**
     * The share data of a share link, with the referral fields copied into its sensor map; null
     * for a link that is no share link or names an unknown channel.
     */
    public static SchemeShareData parse(String url, Map<String, String> refer) {
        if (!isShareScheme(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        List<ShareChannel> channels;
        // The channel is read before anything is built, so a channel that handleChannel rejects
        // with an exception ends parsing with null.
        try {
            channels = ShareChannel.Companion.handleChannel(uri.getQueryParameter("channel"));
        } catch (RuntimeException e) {
            return null;
        }
        ShareDataBean bean = new ShareDataBean();
        // param turns absent parameters into empty strings, never null.
        bean.setTitle(param(uri, "title"));
        bean.setDescription(param(uri, "description"));
        bean.setThumbnail(param(uri, "thumbnail"));
        bean.setLink(param(uri, "link"));
        bean.setId(param(uri, "miniId"));
        bean.setPath(param(uri, "miniPath"));
        bean.setHdImage(param(uri, "miniHdImage"));
        String type = uri.getQueryParameter("type");
        // A missing or empty type means a plain link share.
        bean.setType(TextUtils.isEmpty(type) ? ShareType.Link : ShareType.Companion.parseType(type));
        // A single channel is fixed on the bean; zero or several channels leave hasShareChannel
        // unset.
        if (channels.size() == 1) {
            bean.setHasShareChannel(true);
            bean.setShareChanel(channels.get(0));
        }
        if (refer != null) {
            bean.getSensorMap().putAll(refer);
        }
        SchemeShareData data = new SchemeShareData();
        // responseId stays null when the link has none.
        data.responseId = uri.getQueryParameter("responseId");
        data.dataBean = bean;
        return data;
    }

    private static String param(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        return value == null ? "" : value;
    }
}
