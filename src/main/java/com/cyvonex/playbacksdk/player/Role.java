/*
 * Three stream roles. The name field holds the same text as each constant.
 */
package com.cyvonex.playbacksdk.player;

/**
 * Stream roles; name is the role as written in the media info.
 */
public enum Role {
    TEACHER("TEACHER"), STUDENT("STUDENT"), COURSE("COURSE");

    public String name;

    Role(String name) {
        this.name = name;
    }
}
