/*
 * Plain holder for one chat message: sender role, sender, text and a timestamp.
 */
package com.cyvonex.app.playback.view.data;

public class ChatItem {
    public static enum Type {
        TEACHER,
        STUDENT,
        ASSISTANT
    }
    public Type type;

    public String sender;

    public String text;

    public long timestamp;
}
