/*
 * A plain holder: a list of video players and a course player that the room writes into; the
 * fields are public and unchecked.
 */
package com.cyvonex.sdk.config;

import com.cyvonex.sdk.media.CoursePlayer;
import com.cyvonex.sdk.media.VideoPlayer;

import java.util.List;

/**
 * Configuration of a parent live panel's room: the panel fills in the players the room feeds.
 */
public class JKConfig {
    public List<VideoPlayer> videoPlayers;
    public CoursePlayer coursePlayer;
}
