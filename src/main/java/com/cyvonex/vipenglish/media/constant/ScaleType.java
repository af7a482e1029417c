/*
 * A plain enum with no values or logic of its own.
 */
package com.cyvonex.vipenglish.media.constant;

/**
 * How a player fits its video: as is, stretched to the view, or cropped to fill it.
 */
public enum ScaleType {
    TYPE_DEFAULT,
    TYPE_MATCH,
    TYPE_FULL
}
