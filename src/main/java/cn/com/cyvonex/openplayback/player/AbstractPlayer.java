/*
 * Base class for players that also serve as a MediaController.MediaPlayerControl. It holds one
 * listener per kind of event, and its prepare, notify, resume, complete and seekPosition methods
 * pass each event to the matching listener. Concrete subclasses supply the playback controls,
 * while a presenter sets the listeners and receives the callbacks.
 */
package cn.com.cyvonex.openplayback.player;

import android.widget.MediaController;

import cn.com.cyvonex.openplayback.model.PlaybackItem;

import java.util.List;

/**
 * The prepare, ready, error, item-list and seek callbacks use their listeners without a null
 * check, so those listeners must be set first; notifyPause, resume and complete do nothing when
 * no listener is set.
 */
public abstract class AbstractPlayer implements MediaController.MediaPlayerControl {


    private PrepareListener prepareListener;

    private ErrorListener errorListener;

    private ReadyListener readyListener;

    private ItemListListener itemListListener;

    /**
     * One listener receives all four control events, because notifyStart, notifyPause, resume and
     * seekPosition all share it.
     */
    private ControlListener controlListener;

    private CompletionListener completionListener;

    public interface ReadyListener {
        void onReady();
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void prepare() {
        prepareListener.onPrepare();
    }

    /**
     * Unlike notifyPause and resume, this has no null check on the control listener.
     */
    public void notifyStart() {
        controlListener.onStart();
    }

    public void notifyPause() {
        if (controlListener == null) {
            return;
        }
        controlListener.onPause();
    }

    public void resume() {
        if (controlListener == null) {
            return;
        }
        controlListener.onResume();
    }

    public interface ControlListener {
        void onStart();

        void onPause();

        void onResume();

        void onSeek(int seekValue);
    }

    public void complete() {
        if (completionListener != null) {
            completionListener.onCompleted();
        }

    }

    public interface PrepareListener {
        void onPrepare();
    }

    public interface CompletionListener {
        void onCompleted();
    }

    public interface ErrorListener {
        /**
         * notifyError drops the returned boolean, so a listener's result has no effect in this
         * class.
         */
        boolean onError(int code, int extra);
    }

    public interface ItemListListener {
        void onItemList(List<PlaybackItem> itemList);
    }

    public void notifyReady() {
        readyListener.onReady();
    }

    public void notifyError(int code, int extra) {
        errorListener.onError(code, extra);
    }

    public void setPrepareListener(PrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    public void setItemListListener(ItemListListener itemListListener) {
        this.itemListListener = itemListListener;
    }

    public void notifyItemList(List<PlaybackItem> itemList) {
        itemListListener.onItemList(itemList);
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * Only reports the seek value to the control listener, which runs without a null check; this
     * class does not move playback itself.
     */
    public void seekPosition(int seekValue) {
        controlListener.onSeek(seekValue);
    }
}
