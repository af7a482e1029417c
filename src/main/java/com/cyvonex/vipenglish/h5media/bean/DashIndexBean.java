/*
 * Holds a half-open range: (2, 5) covers the characters at 2, 3 and 4, so its length is end -
 * start = 3.
 */
package com.cyvonex.vipenglish.h5media.bean;

/** Character range [start, end) of the text that DashTextView underlines with dashes. */
public class DashIndexBean {
    public int start;
    public int end;

    public DashIndexBean(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
