/*
 * Field names match the JSON keys, so Gson maps them without annotations.
 */
package com.cyvonex.vipenglish.h5media.bean;

/**
 * A vlog's subtitle files: English only and bilingual.
 */
public class VlogSrtBean {
    public String en;
    public String zh_en;
}
