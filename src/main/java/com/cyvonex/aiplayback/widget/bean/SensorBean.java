/*
 * Two public fields, both null until the sender fills them.
 */
package com.cyvonex.aiplayback.widget.bean;

import java.util.Map;

/**
 * Event: a replay log line for the analytics sink (fields, or a plain text).
 */
public class SensorBean {
    public Map<String, String> map;
    public String content;
}
