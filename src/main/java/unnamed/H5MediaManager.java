package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.com.cyvonex.vipenglish.media.R;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.sdk.yuvplayer.views.GlVideoView;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.vipenglish.h5media.bean.BaseConfig;
import com.cyvonex.vipenglish.h5media.bean.Media;
import com.cyvonex.vipenglish.h5media.player.EmptyPlayer;
import com.cyvonex.vipenglish.h5media.protocol.IClassCallback;
import com.cyvonex.vipenglish.h5media.ui.CornerRelativeLayout;
import com.cyvonex.vipenglish.media.callback.OnStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Every sk* override here, and onDestroy, also calls the base-class version; skPushVideoData does
 * so even for frames it then rejects.
 */
@Instrumented
public class H5MediaManager extends BaseMediaPlayer2 {

    /**
     * Log tag for all PlayerLog calls in this class except the per-frame debug line in
     * skPushVideoData, which uses "pushData".
     */
    private static final String TAG = "EmptyPlayer";
    /**
     * TYPE_LOCAL and TYPE_VIDEO share the value 0. Type 0 windows are driven through their
     * EmptyPlayer and type 3 windows receive frames from skPushVideoData; other types get neither.
     */
    public  static final int TYPE_LOCAL  = 0;
    public  static final int TYPE_VIDEO = 0;
    public  static final int TYPE_LIVE = 3;
    /**
     * One Timer thread runs the progress tasks of all medias; onDestroy cancels it, and
     * java.util.Timer rejects any task scheduled after that with IllegalStateException.
     */
    public Timer                       timer;
    public final IClassCallback callback;
    public final RelativeLayout container;
    public final Context        context;
    /**
     * Progress task per mid. startProgressTimer cancels the previous task for a mid before storing
     * a new one, so at most one task per mid is scheduled at a time; cancelProgressTimer leaves
     * the cancelled task in the array.
     */
    public SparseArray<TimerTask>      timerTasks;
    /**
     * The view handed to the constructor. It stays in the container through skDestroyAllMedias,
     * and reorderViews uses it as the divide between negative and positive zIndex windows.
     */
    public View                        pinnedView;
    /**
     * Set from skHostJson; skPushVideoData renames frames with uid "preview" to this id, and
     * leaves them as "preview" while it is empty.
     */
    public String                      hostUserId;
    /**
     * Counts frames that pass skPushVideoData's checks; every 800th one triggers the summary log.
     */
    public int                         pushCount = 0;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * the manager; progress tasks use it to move the callback off the Timer thread.
     */
    public final Handler       mainHandler = new Handler();
    /**
     * Frames received per uid, counted after the "preview" substitution whether or not a window
     * matched.
     */
    public HashMap<String, Integer> streamCounts;
    /**
     * mid to Media for every registered window. Each child of the container carries its mid as an
     * Integer tag that should be a key here; reorderViews does nothing when the child count and
     * this size differ.
     */
    public SparseArray<Media> medias;

    
    /**
     * Registers this manager with the callback through canControl before any view exists, then
     * empties viewGroup and inflates the container into it. The context is cast to Activity, so it
     * must be one. When the given view has a parent it is moved into the container and registered
     * under the placeholder mid -10000; a view without a parent is still kept as pinnedView but is
     * neither added to the container nor registered.
     */
    public H5MediaManager(Context context, ViewGroup viewGroup, IClassCallback callback, View view) {
        this.medias = new SparseArray<>();
        this.timer = new Timer();
        this.timerTasks = new SparseArray<>();
        this.streamCounts = new HashMap<>();
        PlayerLog.i(TAG, "H5MediaManager");
        this.context = context;
        this.callback = callback;
        callback.canControl(this);
        viewGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The instanceof test holds for any inflater LayoutInflater.from returns, so inflation
        // goes through XMLParseInstrumentation.
        container = (RelativeLayout) (!(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.dk_media_fragment_class_player, viewGroup, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.dk_media_fragment_class_player, viewGroup, false));
        viewGroup.addView(container);
        if (view != null) {
            pinnedView = view;
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
                Media media = new Media();
                // zIndex 0 on this placeholder puts the pinned view between the negative and
                // positive zIndex windows in reorderViews, which turns every other 0 into -1.
                media.mid = -10000;
                BaseConfig baseConfig = new BaseConfig();
                baseConfig.zIndex = 0;
                media.config = baseConfig;
                // This bare View is never added to the container; the pinned view itself carries
                // the -10000 tag, so tag lookups in logViewOrder and reorderViews find this
                // record.
                media.glPlayerWrapper = new View(context);
                view.setTag(media.mid);
                container.addView(view);
                medias.put(media.mid, media);
            }
        }
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Static accessors through which the inner PlayerStatusListener reaches the callback, the
     * progress timer methods and the handler of its enclosing manager.
     */
    public static IClassCallback getCallback( H5MediaManager manager) {
        return manager.callback;
    }

    public static void startProgress( H5MediaManager manager, Media media) {
        manager.startProgressTimer(media);
    }

    public static void cancelProgress( H5MediaManager manager, Media media) {
        manager.cancelProgressTimer(media);
    }

    public static Handler getHandler( H5MediaManager manager) {
        return manager.mainHandler;
    }

    /**
     * Moves the view's margins and size from the start values toward start minus delta in
     * proportion to the animator's fraction. For startWidth=400 and deltaWidth=200, fraction 0.5
     * gives width 300 and fraction 1 gives 200. The view's layout params must be
     * RelativeLayout.LayoutParams, and the end is logged only when the fraction is exactly 1.0.
     */
    public static void animateLayout(View view, int startLeft, int deltaLeft, int startTop, int deltaTop, int startWidth, int deltaWidth, int startHeight, int deltaHeight, ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        RelativeLayout.LayoutParams layoutParams = ( RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = (int) (startLeft - (deltaLeft * fraction));
        layoutParams.topMargin = (int) (startTop - (deltaTop * fraction));
        layoutParams.width = (int) (startWidth - (deltaWidth * fraction));
        layoutParams.height = (int) (startHeight - (deltaHeight * fraction));
        view.requestLayout();
        if (fraction == 1.0f) {
            PlayerLog.e(TAG, "动画执行结束:" + layoutParams.leftMargin + "  :" + layoutParams.topMargin + "  :" + layoutParams.width + "  " + layoutParams.height, true);
        }
    }

    /**
     * Marks one media's seek as finished in the set shared by a single skSeek call. skAllSeekOver
     * fires only once every entry in that set is true, and it receives the seekId of that call.
     * Callback exceptions are caught so the bookkeeping still runs. The listener is cleared
     * afterwards, so each seek reports only once.
     */
    private void onSeekOver(Media media, SparseBooleanArray seekOverByMid, int seekId) {
        PlayerLog.w(TAG, "callback rpSeekOver: current:" + media.player.getGSYVideoManager().getCurrentPosition() + media.toString());
        try {
            this.callback.skSeekOver(media);
        }catch (Exception e){
            PlayerLog.w(TAG,"skSeekOver error");
        }
        // The array holds only the mids that took part in the same skSeek call, so the last of
        // them to finish sees every entry true. If one of them never reports, skAllSeekOver is not
        // called for that seekId.
        seekOverByMid.put(media.mid, true);
        boolean allSeekOver = true;
        for (int i = 0; i < seekOverByMid.size(); i++) {
            if (!seekOverByMid.valueAt(i)) {
                allSeekOver = false;
                break;
            }
        }
        if (allSeekOver) {
            PlayerLog.debug(TAG,"all seek over");
            try {
                this.callback.skAllSeekOver(media, seekId);
            }catch (Exception e){
                PlayerLog.w(TAG,"skSeekOver error");
            }
        }

        media.player.setSeekOverListener(null);
    }

    /**
     * Cancels only; the task stays in timerTasks until startProgressTimer overwrites it, and
     * cancelling an already cancelled TimerTask again in onDestroy has no effect.
     */
    public final void cancelProgressTimer(Media media) {
        TimerTask timerTask = this.timerTasks.get(media.mid);
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    public final void inheritConfig( BaseConfig storedConfig, BaseConfig incomingConfig) {
        // incomingConfig is changed in place. Each field keeps its incoming value unless it holds
        // that field's "unset" marker: -20000 for zIndex, a negative number for the numeric fields, null for the strings, or
        // "DEFAULT_STREAM_ID" for streamId. Only zIndex and streamId are copied even when the old
        // value is also unset.
        if (incomingConfig.zIndex == -20000) {
            incomingConfig.zIndex = storedConfig.zIndex;
            PlayerLog.debug(TAG,"====如果没有传递zIndex值，那么复用之前的值===");
        }
        if (incomingConfig.corner < 0.0) {
            if (storedConfig.corner >= 0.0) {
                incomingConfig.corner = storedConfig.corner;
                PlayerLog.debug(TAG,"====如果没有传递corner值，那么复用之前的值===");
            }
        }
        if (incomingConfig.hidden < 0 && storedConfig.hidden >= 0) {
            incomingConfig.hidden = storedConfig.hidden;
            PlayerLog.debug(TAG,"====如果没有传递hidden值，那么复用之前的值===");
        }
        if (incomingConfig.mute < 0) {
            if (storedConfig.mute >= 0) {
                incomingConfig.mute = storedConfig.mute;
                PlayerLog.debug(TAG,"====如果没有传递mute值，那么复用之前的值===");
            }
        }
        if (incomingConfig.playMode < 0) {
            if (storedConfig.playMode >= 0) {
                incomingConfig.playMode = storedConfig.playMode;
                PlayerLog.debug(TAG,"====如果没有传递playMode值，那么复用之前的值===");
            }
        }
        if (incomingConfig.bgColor == null) {
            if (storedConfig.bgColor != null) {
                incomingConfig.bgColor = storedConfig.bgColor;
                PlayerLog.debug(TAG,"====如果没有传递bgColor值，那么复用之前的值===");
            }
        }
        if (incomingConfig.bgImage == null) {
            // The bgImage check reads incomingConfig.imageVisible before it is inherited below, so
            // an explicit imageVisible of 1 with no bgImage keeps bgImage null, and
            // applyMediaConfig then counts the avatar as not shown.
            if (storedConfig.bgImage != null && incomingConfig.imageVisible != 1) {
                incomingConfig.bgImage = storedConfig.bgImage;
                PlayerLog.debug(TAG,"====如果没有传递bgImage值，那么复用之前的值===");
            }
        }
        if (incomingConfig.imageVisible < 0) {
            if (storedConfig.imageVisible >= 0) {
                incomingConfig.imageVisible = storedConfig.imageVisible;
                PlayerLog.debug(TAG,"====如果没有传递imageVisible值，那么复用之前的值===");
            }
        }
        if ("DEFAULT_STREAM_ID".equals(incomingConfig.streamId)) {
            incomingConfig.streamId = storedConfig.streamId;
            PlayerLog.debug(TAG,"====如果没有传递streamId值，那么复用之前的值=== "+storedConfig.streamId);
        }
    }

    /**
     * Builds a rectangle background with the given corner radius in pixels. A color string that
     * Color.parseColor cannot read falls back to fully transparent #00000000 and is logged.
     */
    public final GradientDrawable createBackground( int radius, String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(radius);
        try {
            gradientDrawable.setColor(Color.parseColor(color));
        } catch (Exception e) {
            gradientDrawable.setColor(Color.parseColor("#00000000"));
            PlayerLog.e(TAG,"数据异常 图片颜色解析异常",true);
        }
        return gradientDrawable;
    }

    /**
     * Turns bare configs into Media records for skConfig: each config whose mid is registered gets
     * a fresh Media carrying that mid, the stored type and the config; unregistered mids are
     * dropped. Views and players are not copied, because skConfig looks the stored record up again
     * by mid.
     */
    @NonNull
    public final List<Media> buildMediaList( List<BaseConfig> list) {
        ArrayList mediaList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            BaseConfig baseConfig = list.get(i);
            Media media = this.medias.get(baseConfig.mid);
            if (media != null) {
                Media copy = new Media();
                copy.mid = media.mid;
                copy.config = baseConfig;
                copy.type = media.type;
                mediaList.add(copy);
            }
        }
        return mediaList;
    }

    /**
     * Called in skCreateMedia for each new or reused type-0 window; the player's position is set
     * to the mid and its tag to the media's string form.
     */
    public final void configurePlayer( Media media, EmptyPlayer emptyPlayer) {
        emptyPlayer.setKeepLastFrame(false);
        disablePlayerDialogs(emptyPlayer);
        emptyPlayer.setPlayTag(media.toString());
        emptyPlayer.setPlayPosition(media.mid);
        emptyPlayer.isClearScreenOn(false);
    }

    /**
     * Logs the zIndex of each container child in draw order, for example "-2:-1:0:3:" with the
     * pinned view's 0 in the middle. Every child must carry an Integer tag registered in medias.
     */
    public final void logViewOrder( String label) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.container.getChildCount(); i++) {
            sb.append(this.medias.get(((Integer) this.container.getChildAt(i).getTag()).intValue()).config.zIndex);
            sb.append(":");
        }

        PlayerLog.e(TAG, label + "\t" + sb,true);
    }

    /**
     * A null list is logged and ignored; otherwise one log line per entry.
     */
    public final void logMedias( String label, List<Media> list) {
        PlayerLog.debug(TAG, label+"  start ");
        if (list == null) {
            PlayerLog.e(TAG, label+"  medias null",true);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            PlayerLog.e(TAG, label+ "   " + list.get(i).toString(),true);
        }
    }

    /**
     * The base class is notified first; then every window except the pinned one is removed and its
     * local player released, keep-screen-on is cleared, and the timer and each stored progress
     * task are cancelled.
     */
    @Override 
    public void onDestroy() {
        super.onDestroy();
        skDestroyAllMedias();
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (timer != null) {
            timer.cancel();
        }
        for (int i = 0; i < timerTasks.size(); i++) {
            timerTasks.valueAt(i).cancel();
        }
    }

    /**
     * Keeps the player from raising error or Wi-Fi dialogs of its own.
     */
    public final void disablePlayerDialogs( EmptyPlayer emptyPlayer) {
        emptyPlayer.setShowErrorDialog(false);
        emptyPlayer.setIgnoreWifiDialog(true);
        emptyPlayer.setWifiDialogAllowPlay(false);
    }

    /**
     * Swaps the wrapper's GlVideoView for a new one with the same id and visibility, inserted at
     * index 0 so it is drawn beneath the wrapper's other children, and points media.glPlayer at
     * it. reorderViews calls it after each move; the pinned placeholder is never moved there,
     * which matters because its wrapper is a plain View and would fail the ViewGroup cast.
     */
    public final void replaceGlPlayer( Media media) {
        ViewGroup viewGroup = (ViewGroup) media.glPlayerWrapper;
        viewGroup.removeView( media.glPlayer);
        GlVideoView view = new GlVideoView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setId(R.id.sk_media);
        view.setLayoutParams(layoutParams);
        view.setVisibility(media.glPlayer.getVisibility());
        viewGroup.addView(view, 0);
        media.glPlayer = view;
    }

    /**
     * Applies a stored config to a window; a null media or config does nothing. The rect is used
     * only when all four values are non-negative, either animated or set directly by layoutMedia,
     * and otherwise the window keeps its place. Visibility, the avatar, the background and, for
     * type-0 windows, looping are then applied in every case.
     */
    public final void applyMediaConfig( Media media,  View view) {
        if (media != null) {
            BaseConfig baseConfig = media.config;
            if (baseConfig != null) {
                BaseConfig.Rect rect = baseConfig.rect;
                float density = DisplayUtil.getDensity(context);
                if (rect != null && rect.x >= 0 && rect.y >= 0 && rect.h >= 0 && rect.w >= 0) {
                    BaseConfig.Animation animation = baseConfig.animation;
                    // Duration is in seconds: 1.5 becomes an animator duration of 1500 ms. A
                    // duration of 0 or a disabled animation sets the rect at once.
                    if (animation != null && animation.enable == 1 && animation.duration > 0.0d) {
                        PlayerLog.e(TAG, "需要执行动画:" + media.toString(),true);
                        int left = view.getLeft();
                        int top = view.getTop();
                        int height = view.getHeight();
                        int width = view.getWidth();
                        // A view that has not been laid out yet reports zero width or height, so
                        // there is nothing to animate from and the rect is set directly.
                        if (left < 0 || top < 0 || height <= 0 || width <= 0) {
                            PlayerLog.e(TAG,"当前view没有初始化，宽高获取失败，动画无法执行:" + media.toString(),true);
                            layoutMedia(media, rect);
                        } else {
                            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                            animator.setRepeatMode(ValueAnimator.REVERSE);
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                            animator.setDuration((long) (animation.duration * 1.0E3d));
                            // These are deltas in pixels, not dp. With density=2, left=300 and
                            // rect.x=100, deltaLeft is 300-200=100, and animateLayout moves leftMargin
                            // from 300 down to 200.
                            int deltaLeft = (int) (left - (rect.x * density));
                            int deltaTop = (int) (top - (rect.y * density));
                            int deltaWidth = (int) (width - (rect.w * density));
                            int deltaHeight = (int) (height - (rect.h * density));
                            PlayerLog.e(TAG, "执行动画中: dxLeft" + deltaLeft + "  dxTop:" + deltaTop + "  dxWidth:" + deltaWidth + "  dxHeight:" + deltaHeight, true);
                            // Unlike layoutMedia, the animated path changes only the wrapper's
                            // margins and size and leaves skImg's size as it was.
                            animator.addUpdateListener(valueAnimator -> {animateLayout(view, left, deltaLeft, top, deltaTop, width, deltaWidth, height, deltaHeight, valueAnimator);});
                            animator.start();
                        }
                    }
                    else {
                        PlayerLog.e(TAG, "直接设置config，不需要执行动画:" + media.toString(),true);
                        layoutMedia(media, rect);
                    }
                }
                // Only hidden == 1 hides the window; 0 and the unset negative value both show it.
                view.setVisibility(baseConfig.hidden == 1 ? View.INVISIBLE: View.VISIBLE);
                // The avatar is shown only for imageVisible == 1 with a non-empty bgImage and
                // hidden only for imageVisible == 0; an unset negative value, or 1 without an
                // image, leaves skImg as it was.
                boolean imageShown = baseConfig.imageVisible == 1 && !TextUtils.isEmpty(baseConfig.bgImage);
                if (imageShown) {
                    media.skImg.setVisibility(View.VISIBLE);
                    PlayerLog.e(TAG,"显示头像"+media.toString(),true);
                } else if (baseConfig.imageVisible == 0) {
                    media.skImg.setVisibility(View.INVISIBLE);
                    PlayerLog.e(TAG,"隐藏头像"+media.toString(),true);
                }
                // bgColor is overwritten with transparent whenever the avatar is not shown, and
                // the overwrite stays in the config for later inheritConfig calls: "#FF0000" with
                // imageVisible 0 becomes "#00000000". After this step bgColor is never empty, so
                // the next branch always runs.
                if (TextUtils.isEmpty(baseConfig.bgColor) || !imageShown) {
                    baseConfig.bgColor = "#00000000";
                }
                if (!TextUtils.isEmpty(baseConfig.bgColor) || baseConfig.corner >= 0.0) {
                    media.glPlayerWrapper.setBackground(createBackground((int) (baseConfig.corner * density), baseConfig.bgColor));
                    if (media.glPlayerWrapper instanceof CornerRelativeLayout) {
                        ((CornerRelativeLayout) media.glPlayerWrapper).setRadius((int) (baseConfig.corner * density));
                    }
                }
                // playMode 1 loops the native player; any other value, including unset, turns
                // looping off.
                if (media.type == TYPE_LOCAL) {
                    PlayerLog.e(TAG, "设置循环:" + media.toString(),true);
                    media.player.setLooping(baseConfig.playMode == 1);
                }
            }
        }
    }

    /**
     * Cancels any earlier task for the mid, then schedules one that runs at once and every 1000 ms
     * on the Timer thread. Each run posts to mainHandler, and on that thread the media is reported
     * only while its player is PLAYING, with positions converted from milliseconds to seconds:
     * 12500 ms becomes 12.5. PlayerStatusListener starts it on PLAYING and cancels it on
     * completion or error.
     */
    public final void startProgressTimer( Media media) {
        cancelProgressTimer(media);
        TimerTask timerTask = new TimerTask() { 

            private  void reportProgress( Media media) {
                EmptyPlayer emptyPlayer = media.player;
                if (emptyPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                    GSYVideoViewBridge videoManager = emptyPlayer.getGSYVideoManager();
                    media.nativeCurrent = ((double) videoManager.getCurrentPosition()) / 1000.0d;
                    media.nativeDuration = ((double) videoManager.getDuration()) / 1000.0d;
                    media.toString();
                    callback.skMediaProgress(media);
                }
            }

            @Override
            public void run() {
                Handler handler = mainHandler;
                Runnable runnable = () -> reportProgress(media);
                if(handler instanceof Handler){
                    AsynchronousInstrumentation.handlerPost(handler, runnable);
                }else {
                    handler.post(runnable);
                }
            }
        };
        timer.schedule(timerTask, 0L, 1000L);
        timerTasks.put(media.mid, timerTask);
    }

    /**
     * Only config is read from each entry. Entries with an unregistered mid or a null config are
     * skipped; for the rest the incoming config inherits unset fields from the stored one,
     * replaces it and is applied to the stored window. reorderViews runs for any non-null list,
     * including an empty one.
     */
    @Override 
    
    public void skConfig( List<Media> list) {
        logMedias("skConfig",list);
        super.skConfig(list);
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            int size = list.size();
            int i = 0;
            while (i < size) {
                Media media = list.get(i);
                Media stored = this.medias.get(media.mid);
                if (stored != null) {
                    BaseConfig baseConfig = media.config;
                    if (baseConfig != null) {
                        inheritConfig(stored.config, baseConfig);
                        stored.config = media.config;
                        applyMediaConfig(stored, stored.glPlayerWrapper);
                    }
                }
                i++;
            }
        }
        reorderViews();
    }

    /**
     * Entries without a config or rect are skipped. A mid that already has a view reuses it and
     * inherits unset fields from the stored config; otherwise a new item view is inflated. Either
     * way the incoming Media replaces the stored record, is bound to the view's player, GL view
     * and image, and has its config applied. After reordering, the JS callback receives code 200
     * with an empty JSON object, unless the list is null.
     */
    @Override 
    
    public void skCreateMedia( List<Media> list, JSCallback jsCallback) {
        super.skCreateMedia(list, jsCallback);
        logMedias("skCreateMedia", list);
        View view;
        if (list == null) {
            return;
        }
        int i = 0;
        for (int size = list.size(); i < size; size = size) {
            Media next = list.get(i);
            BaseConfig baseConfig = next.config;
            Media.VideoInfo videoInfo = next.videoInfo;
            if (baseConfig != null && baseConfig.rect != null) {
                // A streamId in videoInfo overrides the config's; inheritConfig below fills
                // streamId from the stored config only while it is still "DEFAULT_STREAM_ID".
                if (videoInfo != null && !"DEFAULT_STREAM_ID".equals(videoInfo.streamId)) {
                    PlayerLog.debug(TAG, "设置streamId" + next.toString() + "videoInfo.streamId");
                    baseConfig.streamId = videoInfo.streamId;
                }
                if (this.container.findViewWithTag(next.mid) != null) {
                    View existingView = this.container.findViewWithTag(next.mid);
                    Media media = medias.get(next.mid);
                    PlayerLog.debug(TAG, "skCreateMedia 复制属性" + next.toString());
                    inheritConfig(media.config, next.config);
                    view = existingView;
                } else {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View inflatedView = !(inflater instanceof LayoutInflater)
                            ? inflater.inflate(R.layout.dk_media_h5_media_sk_item, this.container, false)
                            : XMLParseInstrumentation.inflate(inflater, R.layout.dk_media_h5_media_sk_item, this.container, false);
                    // A first placement only: positive zIndex goes last and is drawn on top,
                    // anything else, including the unset -20000, goes first; reorderViews sets the
                    // final order.
                    if (next.config.zIndex > 0) {
                        this.container.addView(inflatedView, this.container.getChildCount());
                    } else {
                        this.container.addView(inflatedView, 0);
                    }
                    view = inflatedView;
                }
                next.glPlayerWrapper = view;
                next.glPlayer = view.findViewById(R.id.sk_media);
                next.player = view.findViewById(R.id.sk_native_media);
                next.skImg = view.findViewById(R.id.sk_user_img);
                // This tag is how skDestroyAllMedias, logViewOrder and reorderViews find the
                // record for the view.
                view.setTag(next.mid);
                medias.put(next.mid, next);
                applyMediaConfig(next, view);
                if (next.type == TYPE_LOCAL) {
                    configurePlayer(next, next.player);
                }
            }
            i++;
        }
        reorderViews();
        if (jsCallback != null) {
            PlayerLog.e(TAG,"createMedia 开始执行回调",true);
            jsCallback.invoke(new CallbackResult(200, new JSONObject()));
        } else {
            PlayerLog.debug(TAG, "createMeida callback null 不执行回调");
        }
    }

    /**
     * Children other than the pinned view are collected first and removed afterwards, because
     * removing inside the index loop would shift the later children. With no pinned view in the
     * container, indexOfChild returns -1 and every child is removed. The pinned view and its
     * placeholder record stay, so child count and map size still match.
     */
    @Override 
    public void skDestroyAllMedias() {
        super.skDestroyAllMedias();
        PlayerLog.e(TAG, "skDestroyAllMedias:  start ", true);
        int pinnedIndex = this.container.indexOfChild(this.pinnedView);
        ArrayList views = new ArrayList();
        for (int i = 0; i < this.container.getChildCount(); i++) {
            if (pinnedIndex != i) {
                views.add(this.container.getChildAt(i));
            }
        }
        int index = 0;
        while (index < views.size()) {
            View view = (View) views.get(index);
            Integer mid = (Integer) view.getTag();
            Media media = this.medias.get(mid.intValue());
            this.medias.remove(mid);
            this.container.removeView(view);
            index++;
            if (media.type == TYPE_LOCAL) {
                media.player.releaseVideos();
            }
        }
        PlayerLog.e(TAG, "skDestroyAllMedias剩余窗口:" + this.container.getChildCount() + "  map:" + this.medias.size(), true);
    }

    /**
     * Unregistered mids are ignored; a registered one loses its view and record, and a type-0 one
     * has its player released. No reordering is needed because removal keeps the others' order.
     */
    @Override 
    public void skDestroyMedia( List<Media> list) {
        super.skDestroyMedia(list);
        logMedias("skDestroyMedia", list);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Media media = list.get(i);
            Media stored = this.medias.get(media.mid);
            if (stored != null) {
                this.container.removeView(stored.glPlayerWrapper);
                this.medias.remove(stored.mid);
                if (stored.type == TYPE_LOCAL) {
                    stored.player.releaseVideos();
                }
            }
        }
        PlayerLog.e(TAG, "skDestroyMedia剩余窗口:" + this.container.getChildCount() + "  map:" + this.medias.size(), true);
    }

    /**
     * Takes "userId" from the host JSON; a numeric id is stored as its string form, 123 as "123".
     * Invalid JSON or a missing key is logged and the previous hostUserId is kept.
     */
    @Override 
    
    public void skHostJson(String hostJson) {
        super.skHostJson(hostJson);
        try {
            String userId = new JSONObject(hostJson).get("userId").toString();
            this.hostUserId = userId;
            PlayerLog.e(TAG,"设置host中的userid:" + userId,true);
        } catch (Exception e) {
            PlayerLog.e(TAG,"hostJson解析异常" + e.toString(),true);
        }
    }

    /**
     * Drops configs with unregistered mids and hands the rest to skConfig, so the base class sees
     * both this call and a skConfig call.
     */
    @Override 
    
    public void skOnlyConfig( List<BaseConfig> list) {
        super.skOnlyConfig(list);
        if (list == null) {
            PlayerLog.e(TAG,"skOnlyConfig medias null",true);
            return;
        }
        skConfig(buildMediaList(list));
    }

    /**
     * Only registered type-0 windows are paused; other entries are ignored.
     */
    @Override 
    
    public void skPause( List<Media> list) {
        logMedias("skPause", list);
        super.skPause(list);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Media media = list.get(i);
            Media stored = this.medias.get(media.mid);
            if (stored != null && stored.type == TYPE_LOCAL) {
                stored.player.onVideoPause();
            }
        }
    }

    /**
     * Registered type-0 windows take the new url and time, get a status listener once, and switch
     * to showing the native player instead of the GL view and avatar. What follows depends on the
     * player's state; a negative time means no seek, otherwise time is in seconds, so 2.5 seeks to
     * 2500 ms.
     */
    @Override 
    
    public void skPlayMedias( List<Media> list) {
        super.skPlayMedias(list);
        logMedias("skPlayMedias", list);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Media media = list.get(i);
            Media stored = this.medias.get(media.mid);
            if (stored != null && stored.type == TYPE_LOCAL) {
                stored.url = media.url;
                stored.time = media.time;
                EmptyPlayer emptyPlayer = stored.player;
                attachStatusListener( stored);
                stored.player.setVisibility(View.VISIBLE);
                stored.glPlayer.setVisibility(View.INVISIBLE);
                stored.skImg.setVisibility(View.INVISIBLE);
                int currentState = emptyPlayer.getCurrentState();
                // Paused: seek, then clickStartIcon to continue.
                if (currentState == GSYVideoView.CURRENT_STATE_PAUSE) {
                    float time = stored.time;
                    if (time >= 0.0f) {
                        emptyPlayer.seekTo((long) (time * 1000.0f));
                    }
                    emptyPlayer.clickStartIcon();
                    PlayerLog.e(TAG, "playMedia:clickStartIcon  " + stored.toString(),true);
                } else if (currentState != GSYVideoView.CURRENT_STATE_PREPAREING && currentState != GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START) {
                    if (currentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                        PlayerLog.e(TAG, "playMedia:什么都没有执行到  player currentState：" + currentState + "  " + stored.toString(),true);
                    } else {
                        // Any other state, such as NORMAL, AUTO_COMPLETE or ERROR, starts the url
                        // from scratch, with the start position passed through setSeekOnStart
                        // rather than seekTo.
                        float time = stored.time;
                        if (time >= 0.0f) {
                            emptyPlayer.setSeekOnStart((long) (time * 1000.0f));
                        }
                        emptyPlayer.startPlay(stored.url);
                        PlayerLog.e(TAG, "playMedia:startPlayLogic   " + stored.toString(),true);
                    }
                } else {
                    // Preparing or buffering: seek, then onVideoResume.
                    float time = stored.time;
                    if (time >= 0.0f) {
                        emptyPlayer.seekTo((long) (time * 1000.0f));
                    }
                    emptyPlayer.onVideoResume();
                    PlayerLog.e(TAG, "playMedia:onVideoResume   " + stored.toString(),true);
                }
            }
        }
    }

    /**
     * Only players in NORMAL state or -1 are set up: the url from the incoming entry is loaded,
     * started and paused at once, so it waits for skPlayMedias, and the requested time is kept in
     * nativeMediaReadyTime. Players in any other state are logged and left alone.
     */
    @Override 
    public void skPrepareMedias( List<Media> list) {
        super.skPrepareMedias(list);
        logMedias("skPrepareMedias", list);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Media media = list.get(i);
            Media stored = this.medias.get(media.mid);
            if (stored != null && stored.type == TYPE_LOCAL) {
                EmptyPlayer emptyPlayer = stored.player;
                if (emptyPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL || emptyPlayer.getCurrentState() == -1) {
                    String url = media.url;
                    stored.url = url;
                    stored.nativeMediaReadyTime = media.time;
                    emptyPlayer.setUp(url, true, "");
                    emptyPlayer.startPlayLogic();
                    emptyPlayer.onVideoPause();
                } else {
                    PlayerLog.e(TAG,"正在准备中，跳过：" + stored.toString(),true);
                }
            }
        }
    }

    /**
     * Frames with no data or no uid are dropped before counting. The first registered window whose
     * streamId equals the uid and whose type is 3 is fed; windows with that streamId but another
     * type are only logged. The frame is drawn only if both the wrapper and the GL view are
     * attached, and the GL view is then shown over the native player and avatar.
     */
    @Override 
    
    public void skPushVideoData( String uid,  byte[] yuv, int width, int height) {
        super.skPushVideoData(uid, yuv, width, height);
        if (yuv == null || yuv.length == 0) {
            PlayerLog.e(TAG, "数据异常 yuvData null",true);
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            PlayerLog.e(TAG,"数据异常 uid为null",true);
            return;
        }
        if ("preview".equals(uid) && !TextUtils.isEmpty(this.hostUserId)) {
            uid = this.hostUserId;
        }
        Media media = null;
        for (int index = 0; index < this.medias.size(); index++) {
            Media candidate = this.medias.valueAt(index);
            if (uid.equals(candidate.config.streamId)) {
                if (candidate.type == TYPE_LIVE) {
                    media = candidate;
                    break;
                } else {
                    PlayerLog.e(TAG, "数据异常,直播流推送到了本地播放器",true);
                }
            }
        }
        if (media != null) {
            PlayerLog.debug("pushData", "skPushVideoData start: uid" + uid + " width:" + width + " height:" + height + " size:" + yuv.length + "  media:" + media.toString());
            // A detached window returns here, so this frame is counted in neither pushCount nor
            // streamCounts.
            if (media.glPlayerWrapper.getParent() == null || media.glPlayer.getParent() == null) {
                PlayerLog.e(TAG, "数据异常，父类不存在，无法渲染",true);
                return;
            }
            media.glPlayer.pushVideoData(yuv, width, height);
            media.glPlayer.setVisibility(View.VISIBLE);
            media.player.setVisibility(View.INVISIBLE);
            media.skImg.setVisibility(View.INVISIBLE);
        }
        // Frames with no matching window are still counted.
        this.pushCount++;
        Integer count = this.streamCounts.get(uid);
        if (count != null) {
            this.streamCounts.put(uid, count.intValue() + 1);
        } else {
            this.streamCounts.put(uid, 1);
        }
        // On the 800th, 1600th and later multiples, logs this frame, the streamId of each
        // registered window, the matched window's size and visibility, and the per-uid totals.
        if (this.pushCount % 800 == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("推流数据 uid:");
            sb.append(uid);
            sb.append("  data width:");
            sb.append(width);
            sb.append("  data height:");
            sb.append(height);
            sb.append("  size:");
            sb.append(yuv.length);
            sb.append("  |  ");
            sb.append("当前窗口流数据汇总:  ");
            for (int index = 0; index < this.medias.size(); index++) {
                Media each = this.medias.valueAt(index);
                sb.append(index);
                sb.append("   streamId:");
                sb.append(each.config.streamId);
                sb.append("   media.mid:");
                sb.append(each.mid);
            }
            sb.append("  |  ");
            sb.append("当前窗口数据:");
            if (media != null) {
                sb.append("  player width:");
                sb.append(media.glPlayer.getWidth());
                sb.append("   player height:");
                sb.append(media.glPlayer.getHeight());
                sb.append(" player is visible:");
                sb.append(media.glPlayer.getVisibility() == View.VISIBLE);
                sb.append(" player mid:");
                sb.append(media.mid);
                sb.append("  |   ");
            } else {
                sb.append("没有找到对应的学生");
            }
            sb.append("历史流数据汇总: ").append(this.streamCounts.toString());
            PlayerLog.e(TAG, sb.toString(),true);
        }
    }

    /**
     * Only registered type-0 windows are resumed; other entries are ignored.
     */
    @Override 
    public void skResume( List<Media> list) {
        logMedias("skResume", list);
        super.skResume(list);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Media media = list.get(i);
            Media stored = this.medias.get(media.mid);
            if (stored != null && stored.type == TYPE_LOCAL) {
                stored.player.onVideoResume();
            }
        }
    }

    /**
     * A fresh array per call records which mids took part, so skAllSeekOver carries this call's
     * seekId. Negative times are clamped to 0 in the incoming entry, then converted to
     * milliseconds with a floor of 1: 0 s seeks to 1 ms, 2.5 s to 2500 ms. If no registered type-0
     * window is listed, nothing is reported.
     */
    @Override 
    
    public void skSeek( List<Media> list, int seekId) {
        logMedias("skSeek", list);
        super.skSeek(list, seekId);
        if (list == null) {
            return;
        }
        final SparseBooleanArray seekOverByMid = new SparseBooleanArray();
        for (int index = 0; index < list.size(); index++) {
            final Media media = list.get(index);
            Media stored = this.medias.get(media.mid);
            if (stored != null && stored.type == TYPE_LOCAL) {
                seekOverByMid.put(stored.mid, false);
                if (media.time < 0.0f) {
                    media.time = 0.0f;
                }
                float positionMs = media.time * 1000.0f;
                if (positionMs <= 0.0f) {
                    positionMs = 1.0f;
                }
                stored.player.seekTo((long) positionMs);
                PlayerLog.debug(TAG," native seekTo:" + positionMs + stored.toString());

                stored.player.setSeekOverListener(() -> onSeekOver(stored, seekOverByMid, seekId));
            }
        }
    }

    /**
     * New LayoutParams replace the wrapper's and the image's params outright, so earlier rules or
     * margins on them do not carry over.
     */
    public final void layoutMedia( Media media,  BaseConfig.Rect rect) {
        float density = DisplayUtil.getDensity(context);
        // Rect values are multiplied by the display density to get pixels. The avatar is 60%
        // of the window and centred; for example, a 100x50 rect at density=2 gives a 200x100 window and
        // a 120x60 image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) ((rect.w * density)), (int) ((rect.h * density)));
        layoutParams.leftMargin = (int) ((rect.x * density));
        layoutParams.topMargin = (int) ((rect.y * density));
        media.glPlayerWrapper.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams((int) ((rect.w * density * 0.6f)), (int) ((rect.h * density * 0.6f)));
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        media.skImg.setLayoutParams(imageParams);
        media.glPlayerWrapper.requestLayout();
    }

    /**
     * Attaches a listener only once per player, so it stays bound to the Media it was first
     * created for.
     */
    public final void attachStatusListener( Media media) {
        if (media.player.getStatusListenr() == null) {
            media.player.setStatusListener(new PlayerStatusListener(media));
        }
    }

    // Moves views relative to the pinned view by zIndex sign, then bubble-sorts them by zIndex.
    public final void reorderViews() {
        // The pinned view counts on both sides only when the constructor registered its
        // placeholder.
        if (this.container.getChildCount() != this.medias.size()) {
            PlayerLog.e(TAG,"数据异常，view个数和映射关系不匹配",true);
            return;
        }
        logViewOrder("快排前:");
        // When the pinned view is not in the container this is -1: no view counts as below it, and
        // every negative zIndex view is moved to the front.
        int pinnedIndex = this.container.indexOfChild(this.pinnedView);
        for (int i = 0; i < this.container.getChildCount(); i++) {
            View child = this.container.getChildAt(i);
            if (child != this.pinnedView) {
                Media media = this.medias.get(((Integer) child.getTag()).intValue());
                BaseConfig baseConfig = media.config;
                // Unset -20000 and 0 both become -1, so after this pass only the pinned
                // placeholder keeps zIndex 0; the changes stay in the configs.
                if (baseConfig.zIndex == -20000) {
                    baseConfig.zIndex = -1;
                    PlayerLog.w(TAG, "依旧没有设置zIndex,默认为-1");
                }
                if (baseConfig.zIndex == 0) {
                    baseConfig.zIndex = -1;
                    PlayerLog.w(TAG,"传递值为0，理解为-1");
                }
                // A positive view below the pinned one moves to the end. i steps back because the
                // next child slid into slot i, and pinnedIndex drops because the pinned view slid
                // down. For [A(+2), P, B(-1)], A goes last giving [P, B, A], and slot 0 is checked
                // again.
                if (i < pinnedIndex && media.config.zIndex > 0) {
                    this.container.removeView(child);
                    this.container.addView(child, this.container.getChildCount());
                    replaceGlPlayer(media);
                    logViewOrder("移动index" + i + "  media:"+ media.toString());
                    i--;
                    pinnedIndex--;
                }
                else {
                    // A negative view above the pinned one moves to the front; the views before it
                    // shift up one, so the view after it stays at i+1 and no step back is needed.
                    if (i > pinnedIndex && media.config.zIndex < 0) {
                        this.container.removeView(child);
                        this.container.addView(child, 0);
                        replaceGlPlayer(media);
                        logViewOrder("移动index" + i + "media:"+ media.toString());
                    }
                }
            }
        }
        logViewOrder("冒泡前:");
        int i = 0;
        // This is a selection-style pass. For each slot i, any later view with a smaller zIndex
        // is moved into i, so lower zIndex values end up earlier in the child list and are drawn
        // beneath later children. The pinned view is never moved as the later element, but it can
        // sit at i and be compared; its Media has zIndex 0, which sorts between the negative and
        // positive views.
        while (i < this.container.getChildCount() - 1) {
            int next = i + 1;
            int j = next;
            while (j < this.container.getChildCount()) {
                // The child at i is looked up again on every inner step, because a move in the
                // previous step may have put a different view at i.
                Media mediaAtI = this.medias.get(((Integer) this.container.getChildAt(i).getTag()).intValue());
                if (mediaAtI == null) {
                    PlayerLog.w(TAG,"播放器创建异常！！！");
                } else {
                    View childAtJ = this.container.getChildAt(j);
                    if (childAtJ != this.pinnedView) {
                        Media mediaAtJ = this.medias.get(((Integer) childAtJ.getTag()).intValue());
                        if (mediaAtJ == null) {
                            PlayerLog.w(TAG,"播放器创建异常！！！");
                        } else {
                            // Only a strictly larger zIndex at i triggers a move, so equal values
                            // never move. With 3 at i and 1 at j, the view at j is inserted at i
                            // and the 3 shifts to i+1.
                            if (mediaAtI.config.zIndex > mediaAtJ.config.zIndex) {
                                this.container.removeView(childAtJ);
                                this.container.addView(childAtJ, i);
                                // The moved window gets a new GL view, as after each move in the
                                // first pass.
                                replaceGlPlayer(mediaAtJ);
                                logViewOrder("移动:i：" + i + " j:" + j + " j media:" + mediaAtJ.toString());
                            }
                        }
                    }
                }
                j++;
            }
            i = next;
        }
        // Re-lays out the container once after all moves.
        this.container.requestLayout();
        logViewOrder("排序后:");
    }

    /**
     * Maps EmptyPlayer states to nativeStatus codes and reports each one through the callback: 2
     * for preparing or buffering, 3 for playing, 4 for paused, 5 for completed, 6 for error and -1
     * for anything else. PLAYING starts the progress timer and completion or error cancels it; a
     * pause leaves it running, and its ticks then report nothing. The NORMAL state is logged but
     * not reported.
     */
    public class PlayerStatusListener implements OnStateListener {
        public final Media media;

        public PlayerStatusListener(Media media) {
            this.media = media;
        }

        @Override 
        public void setState(int state) {
            if (state == GSYVideoView.CURRENT_STATE_NORMAL) {
                PlayerLog.w(TAG, "callback skMediaStatus: normal状态" + media.toString());
                return;
            }
            switch (state) {
                case GSYVideoView.CURRENT_STATE_PREPAREING:
                    media.nativeStatus = 2;
                    H5MediaManager.getCallback(H5MediaManager.this).skMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING:
                    media.nativeStatus = 3;
                    H5MediaManager.startProgress(H5MediaManager.this, media);
                    H5MediaManager.getCallback(H5MediaManager.this).skMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                    media.nativeStatus = 2;
                    H5MediaManager.getCallback(H5MediaManager.this).skMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_PAUSE:
                    media.nativeStatus = 4;
                    H5MediaManager.getCallback(H5MediaManager.this).skMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                    media.nativeStatus = 5;
                    H5MediaManager.cancelProgress(H5MediaManager.this, media);
                    H5MediaManager.getCallback(H5MediaManager.this).skMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_ERROR:
                    media.nativeStatus = 6;
                    H5MediaManager.cancelProgress(H5MediaManager.this, media);
                    H5MediaManager.getCallback(H5MediaManager.this).skMediaStatus(media);
                    break;
                default:
                    media.nativeStatus = -1;
                    H5MediaManager.getCallback(H5MediaManager.this).skMediaStatus(media);
                    break;
            }
            PlayerLog.e(TAG, "callback skMediaStatus: " + media.nativeStatus + "\t" + media.toString(),true);
        }
    }


}
