/*
 * Fetches text content over the network, trying a list of candidate URLs in turn and reporting
 * each attempt's time and an estimated traffic size to a RequestMonitor. fetchUrl uses
 * QueryUrlStrategy, which puts the parameters into the query string. The size estimate is chosen
 * by the strategy's type, 1 or 2.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.push.at;
import com.xiaomi.push.cg;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class UrlRequestHelper {

    /**
     * Type-1 strategy: with null params the URL is fetched unchanged; otherwise each entry is
     * appended as a query parameter, with a() as the key and b() as the value.
     */
    public static class QueryUrlStrategy extends RequestStrategy {
        public QueryUrlStrategy() {
            super(1);
        }

        @Override
        public String fetchContent(Context context, String url, List<at> params) throws MalformedURLException {
            if (params == null) {
                return NetworkUtils.fetchString(context, new URL(url));
            }
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (at param : params) {
                builder.appendQueryParameter(param.a(), param.b());
            }
            return NetworkUtils.fetchString(context, new URL(builder.toString()));
        }
    }

    /**
     * Worked example: estimateSize(30, 1300) is 30 + 1080 + 1300 + ((1300 + 243) / 1448) * 132 =
     * 2542; with 1000 instead of 1300, the integer division gives 0 and the result is 2110.
     */
    public static int estimateSize(int size, int size2) {
        return size + 1080 + size2 + (((size2 + 243) / 1448) * 132);
    }

    public static int estimateSizeWithItems(int size, int size2, int size3) {
        return size + 1011 + size2 + size3 + (((size2 + 200) / 1448) * 132);
    }

    /**
     * Type 1 uses the URL length and the response's UTF-8 byte count; type 2 also adds
     * sumParamLength, so its list must not be null; any other type gives -1.
     */
    public static int estimateRequestSize(RequestStrategy requestStrategy, String str, List<at> list, String str2) {
        if (requestStrategy.getType() == 1) {
            return estimateSize(str.length(), utf8Length(str2));
        }
        if (requestStrategy.getType() == 2) {
            return estimateSizeWithItems(str.length(), sumParamLength(list), utf8Length(str2));
        }
        return -1;
    }

    /**
     * Null or empty input gives 0, as does a missing UTF-8 charset; "é" gives 2.
     */
    public static int utf8Length(String input) {
        if (TextUtils.isEmpty(input)) {
            return 0;
        }
        try {
            return input.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
    }

    /**
     * Sums the lengths of the non-empty a() and b() values and doubles the total: one entry with
     * "id" and "42" gives (2 + 2) * 2 = 8.
     */
    public static int sumParamLength(List<at> list) {
        int total_ = 0;
        for (at param : list) {
            if (!TextUtils.isEmpty(param.a())) {
                total_ += param.a().length();
            }
            if (!TextUtils.isEmpty(param.b())) {
                total_ += param.b().length();
            }
        }
        return total_ * 2;
    }

    public static String fetchUrl(Context context, String url, List<at> params) {
        return fetchUrlWithStrategy(context, url, params, new QueryUrlStrategy(), true);
    }

    /**
     * Returns null when there is no connection. Otherwise it tries the monitor's URLs, followed by
     * the given url if the list lacks it; the first non-empty response is reported as a success
     * and returned.
     */
    public static String fetchUrlWithStrategy(Context context, String url, List<at> params, RequestStrategy strategy, boolean useMonitor) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            return null;
        }
        MalformedURLException urlEx = null;
        try {
            String fetched = null;
            RequestMonitor monitor = null;
            List<String> urls = new ArrayList<>();
            if (useMonitor) {
                monitor = cg.c().a(url);
                if (monitor != null) {
                    urls = monitor.getUrls(url);
                }
            }
            if (!urls.contains(url)) {
                urls.add(url);
            }
            for (String currentUrl : urls) {
                // Each attempt gets its own copy of params, so a strategy that changes the list
                // does not affect the next URL.
                ArrayList<at> activeParams = null;
                if (params != null) {
                    activeParams = new ArrayList<>(params);
                }
                long requestStart = System.currentTimeMillis();
                try {
                    // When the strategy declines, the method returns whatever the previous attempt
                    // fetched, which may be null or empty.
                    if (!strategy.shouldFetch(context, currentUrl, activeParams)) {
                        return fetched;
                    }
                    fetched = strategy.fetchContent(context, currentUrl, activeParams);
                    if (!TextUtils.isEmpty(fetched)) {
                        if (monitor != null) {
                            monitor.reportSuccess(currentUrl, System.currentTimeMillis() - requestStart, estimateRequestSize(strategy, currentUrl, activeParams, fetched));
                        }
                        return fetched;
                    }
                    // An empty response counts as a failure and the loop moves on to the next URL;
                    // an IOException, including a MalformedURLException since it is a subclass, is
                    // reported and also continues the loop.
                    if (monitor != null) {
                        monitor.reportFailure(currentUrl, System.currentTimeMillis() - requestStart, estimateRequestSize(strategy, currentUrl, activeParams, fetched), null);
                    }
                } catch (IOException ioextra) {
                    if (monitor != null) {
                        monitor.reportFailure(currentUrl, System.currentTimeMillis() - requestStart, estimateRequestSize(strategy, currentUrl, activeParams, fetched), ioextra);
                    }
                    ioextra.printStackTrace();
                }
            }
            // When every URL fails, the last fetched value is returned; it is null if every
            // attempt threw.
            return fetched;
        } catch (MalformedURLException ex) {
            urlEx = ex;
        }
        urlEx.printStackTrace();
        return null;
    }
}
