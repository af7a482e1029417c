/*
 * Holds public fields only; state starts at 0, the pending value, until it is set.
 */
package unnamed;

/**
 * A quick-answer round of a recording: its state (0 pending) and who answered.
 */
public class QuickAnswerEvent extends PlaybackEvent {

    public int state;
    public String userId;
}
