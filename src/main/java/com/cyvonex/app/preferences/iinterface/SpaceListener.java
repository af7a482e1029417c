/*
 * A single callback that is given the key of the space now in use.
 */
package com.cyvonex.app.preferences.iinterface;

/**
 * Told when the app's preference space changes; key names the new space.
 */
public interface SpaceListener {
    void onSpaceChanged(String key);
}
