/*
 * Ordered steps of a room entry, each with its bar fraction: the success steps climb from 0.2 to
 * 1, while IDLE and ENTER_FAILED both sit at 0.
 */
package cn.com.cyvonex.lightning.Services.RoomState.state;

/**
 * Steps of entering (or re-entering) the classroom; progress is the share of the loading bar a step
 * reaches (1 = 100 %).
 */
public enum VKEnterState {
    IDLE(0),
    REQ_START(0.2),
    SIGNAL_START(0.4),
    SIGNAL_SUCC(0.6),
    JOIN_SUCC(0.8),
    ENTER_SUCC(1),
    ENTER_FAILED(0);

    public final double progress;

    VKEnterState(double progress) {
        this.progress = progress;
    }
}
