/*
 * Downloads an SRT file on demand, parses it with SrtParseUtils, and shows the entry at the play
 * position in two TextViews that the subclass supplies. setSrtUrl uses a cached list or fetches
 * the file over a shared OkHttp client, parsing on the network thread and handing the result to
 * the main thread. setCurrentTime drives the updates while mStartSubtitle is set, and changeSrt
 * and setStartSubtitle redraw at once. mSrtUrl is the guard that drops responses for a URL that is
 * no longer current.
 */
package com.cyvonex.vipenglish.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvonex.vipenglish.media.utils.subtitle.SrtParseUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A player with SRT subtitles under the video: the English line and the Chinese line of the entry
 * at the play position. Subtitle type 0 shows none, 1 English only, 2 both.
 */
public abstract class IjkTitlePlayer extends BaseVKPlayer {

    /**
     * Created lazily by client() and shared by every instance for the life of the process.
     */
    private static OkHttpClient sClient;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until a cached or downloaded list arrives; showSubtitleAt treats null as no subtitle.
     */
    private List<SrtParseUtils.SrtEntry> mSrtEntries;
    private String mSrtUrl;
    private int mSrtType = 2;
    /**
     * False until setStartSubtitle(true); while it is false every redraw hides both lines.
     */
    private boolean mStartSubtitle;

    public IjkTitlePlayer(Context context) {
        super(context);
    }

    public IjkTitlePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract TextView getCNSubtitleView();

    public abstract TextView getENSubtitleView();

    /**
     * Loads the subtitles at url (kept per url by SrtParseUtils).
     */
    public void setSrtUrl(String url) {
        // The same URL with entries already loaded needs nothing. The same URL with entries still
        // null (download pending or failed) falls through and fetches again.
        if (TextUtils.equals(mSrtUrl, url) && mSrtEntries != null) {
            return;
        }
        mSrtUrl = url;
        mSrtEntries = SrtParseUtils.get(url);
        // On a cache hit, or an empty or null URL, no download happens; the redraw hides both
        // lines when the list is null.
        if (mSrtEntries != null || TextUtils.isEmpty(url)) {
            showSubtitleAt(getCurrentPositionWhenPlaying());
            return;
        }
        Request request;
        try {
            // The builder throws on a malformed URL or one whose scheme is neither http nor https;
            // the player then keeps null entries and shows nothing.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            return;
        }
        // The callbacks run on an OkHttp thread, so the views are only touched inside
        // mMainHandler.post.
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path, including the unsuccessful
                // one.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        return;
                    }
                    List<SrtParseUtils.SrtEntry> entries = SrtParseUtils.parse(body.string());
                    // Cached before the URL check below, so a response for a URL no longer current
                    // still fills the cache for a later setSrtUrl.
                    SrtParseUtils.put(url, entries);
                    mMainHandler.post(() -> {
                        // Only the latest setSrtUrl wins: if the URL changed during the download,
                        // this result is not shown.
                        if (TextUtils.equals(mSrtUrl, url)) {
                            mSrtEntries = entries;
                            showSubtitleAt(getCurrentPositionWhenPlaying());
                        }
                    });
                }
            }
        });
    }

    /**
     * synchronized so that callers on different threads all get the one client.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /**
     * Type 0 hides both lines and 2 shows both; any other value acts like 1, showing the first
     * line only.
     */
    public void changeSrt(int type) {
        mSrtType = type;
        showSubtitleAt(getCurrentPositionWhenPlaying());
    }

    /**
     * Whether subtitles follow the position (the item that plays).
     */
    public void setStartSubtitle(boolean start) {
        mStartSubtitle = start;
        showSubtitleAt(getCurrentPositionWhenPlaying());
    }

    @Override
    public void setCurrentTime(long currentTime) {
        super.setCurrentTime(currentTime);
        // Position updates are ignored while subtitles are off; setStartSubtitle(false) has
        // already hidden both lines.
        if (mStartSubtitle) {
            showSubtitleAt(currentTime);
        }
    }

    private void showSubtitleAt(long position) {
        TextView en = getENSubtitleView();
        TextView cn = getCNSubtitleView();
        // A subclass may return null before its layout is ready; nothing is drawn then.
        if (en == null || cn == null) {
            return;
        }
        SrtParseUtils.SrtEntry entry = mStartSubtitle ? SrtParseUtils.find(mSrtEntries, position) : null;
        if (entry == null || mSrtType == 0) {
            en.setVisibility(GONE);
            cn.setVisibility(GONE);
            return;
        }
        // The text up to the first newline goes to the English view and the rest to the Chinese
        // view. For example, "Hi\nthere\nagain" gives "Hi" and "there\nagain", while "Hi" alone
        // leaves the Chinese view empty and hidden.
        int split = entry.text.indexOf('\n');
        String first = split >= 0 ? entry.text.substring(0, split) : entry.text;
        String second = split >= 0 ? entry.text.substring(split + 1) : "";
        en.setText(first);
        en.setVisibility(TextUtils.isEmpty(first) ? GONE : VISIBLE);
        cn.setText(second);
        // The second line shows only for type 2, and only when it is not empty.
        cn.setVisibility(mSrtType == 2 && !TextUtils.isEmpty(second) ? VISIBLE : GONE);
    }
}
