/*
 * A single chat line with its sender role, avatar URL, text and timestamp.
 */
package cn.com.cyvonex.majorplayback.model;

public class ChatMessage {

    public enum Role {
        TEACHER, // 老师
        STUDENT, // 学生
        ASSISTANT
    }

    public long timestamp;

    public Role role;

    public String avatarUrl;

    public String message;
}
