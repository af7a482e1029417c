/*
 * parse turns raw SRT text into SrtEntry lists, put and get keep those lists in a process-wide map
 * keyed by URL, and find picks the entry covering a position. The usual path is get on a URL, then
 * parse and put after a download, then find on every position update. Cached lists stay until
 * release clears all of them.
 */
package com.cyvonex.vipenglish.media.utils.subtitle;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SRT subtitles: parses a file's text into timed entries and keeps them per URL until release().
 */
public class SrtParseUtils {

    /** One subtitle entry: from and to in ms, and its lines. */
    public static class SrtEntry {
        public final long start;
        public final long end;
        public final String text;

        public SrtEntry(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    /**
     * Matches a timing line with a comma or dot before the milliseconds and any spaces around the
     * arrow, for example 00:01:02,500 --> 00:01:04,000.
     */
    private static final Pattern TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");
    /**
     * Concurrent because put runs on network threads while get and release may run on the main
     * thread. The map rejects null keys and values, which is why put and get test for null.
     */
    private static final Map<String, List<SrtEntry>> CACHE = new ConcurrentHashMap<>();

    public static List<SrtEntry> parse(String srt) {
        List<SrtEntry> entries = new ArrayList<>();
        // Null or empty text gives an empty list, never null.
        if (TextUtils.isEmpty(srt)) {
            return entries;
        }
        // Carriage returns are dropped first so Windows line ends split the same way. Blocks are
        // separated by a blank line, which may contain spaces.
        String[] blocks = srt.replace("\r", "").split("\n\\s*\n");
        for (String block : blocks) {
            String[] lines = block.trim().split("\n");
            for (int i = 0; i < lines.length; i++) {
                Matcher m = TIME.matcher(lines[i]);
                // The first line matching TIME starts the entry, and lines before it (the index
                // number) are skipped. A block with no timing line adds nothing.
                if (m.find()) {
                    long start = toMs(m.group(1), m.group(2), m.group(3), m.group(4));
                    long end = toMs(m.group(5), m.group(6), m.group(7), m.group(8));
                    StringBuilder text = new StringBuilder();
                    // Every line after the timing line joins the text, trimmed, with newlines in
                    // between; IjkTitlePlayer later splits it at the first newline.
                    for (int j = i + 1; j < lines.length; j++) {
                        if (text.length() > 0) text.append('\n');
                        text.append(lines[j].trim());
                    }
                    entries.add(new SrtEntry(start, end, text.toString()));
                    // Only one entry is taken from each block.
                    break;
                }
            }
        }
        return entries;
    }

    private static long toMs(String h, String m, String s, String ms) {
        // For example, 00:01:02,500 gives ((0*60+1)*60+2)*1000+500 = 62500. The last field is
        // added as written, so it is read as milliseconds.
        return ((Long.parseLong(h) * 60 + Long.parseLong(m)) * 60 + Long.parseLong(s)) * 1000 + Long.parseLong(ms);
    }

    /**
     * The entry showing at a position, or null between entries.
     */
    public static SrtEntry find(List<SrtEntry> entries, long position) {
        if (entries == null) {
            return null;
        }
        // A linear scan that returns the first match. Both bounds are inclusive, so at 4000 an
        // entry ending at 4000 wins over a later one starting at 4000.
        for (SrtEntry entry : entries) {
            if (position >= entry.start && position <= entry.end) {
                return entry;
            }
        }
        return null;
    }

    public static void put(String url, List<SrtEntry> entries) {
        if (url != null && entries != null) CACHE.put(url, entries);
    }

    public static List<SrtEntry> get(String url) {
        List<SrtEntry> entries = url == null ? null : CACHE.get(url);
        // Callers get a read-only view of the cached list; a null or unknown URL gives null.
        return entries == null ? null : Collections.unmodifiableList(entries);
    }

    public static void release() {
        CACHE.clear();
    }
}
