/*
 * Adds one untyped field, data, to the base playback event.
 */
package unnamed;

/**
 * A recording event that carries data for the dynamic slides as it is.
 */
public class RawDataEvent extends PlaybackEvent {

    public Object data;
}
