package cn.com.cyvonex.majorplayback.app;

public enum  PlaybackState {
    IDLE(0), // 空闲状态
    REQ_START(0.2), // 请求开始
    REQ_SUCC(0.8), // 请求完成
    SDK_PREPARED(1), // sdk 准备完成
    ENTER_FAILED(-1); // 进教室失败
    /**
     * Progress runs 0 to 1 through the request steps; ENTER_FAILED uses -1 so it can't be mistaken
     * for a progress step.
     */
    public double progress;
    PlaybackState(double progress){
        this.progress = progress;
    }
}
