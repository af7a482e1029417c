package com.cyvonex.vipenglish.web.bean;

/**
 * The page's evaluation body (JSON) when the evaluator reads its text from it: refText.
 */
public class EvaluatiBean {
    public String refText;

    public String getRefText() {
        return refText;
    }
}
