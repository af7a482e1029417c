/*
 * Shows a single vlog inside a caller-supplied root view and forwards lifecycle and back-press
 * events to the embedded IjkVlogPlayer. vlogConfig inflates a fresh player layout, loads the
 * bean's video, cover and subtitles, and leaves playback set up but paused. onDestroy releases the
 * player, clears the root and restores the window. The callback receives this presenter at
 * construction and is told when the video completes, with that report held back until fullscreen
 * is left if the video finished while in fullscreen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.com.cyvonex.vipenglish.media.R;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.vipenglish.h5media.bean.VLogBean;
import com.cyvonex.vipenglish.h5media.protocol.IClassCallback;
import com.cyvonex.vipenglish.media.constant.ScaleType;
import com.cyvonex.vipenglish.media.player.IjkVlogPlayer;

@Instrumented
public class VlogPresenter extends BaseMediaPlayer2 {

    public final Context context;
    public final ViewGroup rootView;
    public final IClassCallback callback;
    public View vlogView;
    @Nullable
    public IjkVlogPlayer player;

    public VlogPresenter(Context context,ViewGroup rootView,IClassCallback callback){
        this.context=context;
        this.rootView=rootView;
        this.callback=callback;
        // Hands this presenter to the callback before any player exists, so control calls that
        // arrive early find player null and do nothing.
        this.callback.canControl(this);
    }

    @Override
    public void vlogResume() {

        if (player != null) {
            player.onVideoResume();
        }
    }

    @Override
    public void vlogPause() {
        super.pause();
        if (player != null) {
            player.onVideoPause();
        }
    }

    @Override
    public void vlogRemove() {
        onDestroy();
    }

    @Override
    public boolean isVlogAgain() {
        // True only while the inflated view is still attached and a player was found.
        return vlogView!=null&& vlogView.getParent()!=null&& player !=null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.releaseVideos();
        }
        // Removes every child of the root, not just the vlog view, so the view's parent becomes
        // null and the back-press check then reports nothing to close.
        rootView.removeAllViews();
        if (context instanceof Activity) {
            WindowHelper.updateWindow((Activity) context, true);
        }
    }

    @Override
    public boolean onVlogBackPress() {
        if(vlogView!=null&& vlogView.getParent()!=null){
            vlogRemove();
            return true;
        }
        return false;
    }

    @Override
    public void setTopProgress(View view) {
        if (player!=null){
            player.setTopProgress(view);
        }
    }

    @Override
    public void vlogConfig(VLogBean bean) {
        super.vlogConfig(bean);
        PlayStats.log("打开vlog视频");
        // An unmeasured root (height 0) cannot size the player, so the request is logged and
        // dropped.
        if (rootView.getHeight()<=0){
            PlayStats.log("打开vlog视频错误 mRootView.getHeight()=0");
            return;
        }
        // Tears down any previous vlog first; because that empties the root, the branch below
        // builds a new layout.
        vlogRemove();
        if (context instanceof Activity) {
            WindowHelper.updateWindow((Activity) context, false);
        }
        if(vlogView==null|| vlogView.getParent()==null){
            // A root taller than 16:9 chooses the normal vertical layout: 1080x2340 gives 2.17,
            // which is greater than 1.78. Exactly 1080x1920 gives 1.78, which is not greater, so
            // the 16:9 layout is chosen.
            if (1.f*rootView.getHeight()/rootView.getWidth()>16f/9){
                IjkVlogPlayer.sVerticalType=IjkVlogPlayer.LAYOUT_TYPE_VERTICAL_NORMAL;
            }else{
                IjkVlogPlayer.sVerticalType=IjkVlogPlayer.LAYOUT_TYPE_VERTICAL_16_9;
            }
            IjkVlogPlayer.isScreenVertical=true;
            // Inflated with attachToRoot false and then added explicitly, so vlogView is the
            // inflated root rather than rootView.
            vlogView= XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.dk_media_h5view_vlog, rootView,false);
            rootView.addView(vlogView);
            player=rootView.findViewById(R.id.vlog_player);
            player.needShowThumb=true;
            player.setPlayTag("TAG_VLOG_SINGLE");
            // The hash code of the player instance gives each player its own vlog tag.
            player.setVlogTag(player.hashCode()+"");
            player.setPlayPosition(0);
            player.setType(ScaleType.TYPE_FULL);
            if (player.getBackButton()!=null) {
                player.getBackButton().setVisibility(View.INVISIBLE);
            }
        }
        if (player ==null)return;
        rootView.setVisibility(View.VISIBLE);
        player.setThumbImage(bean.coverImgUrl,bean.videoOrientation==0);
        player.setSubTitleWithJson(bean.srtUrls,true);
        player.setSpeedData();
        player.setUpWithFull(bean.videoUrl);
        player.setShowFullAnimation(false);
        // Only non-vertical videos offer a fullscreen button.
        if(!player.isVerticalVideo()){
            player.getFullscreenButton().setVisibility(View.VISIBLE);
        }else{
            player.getFullscreenButton().setVisibility(View.INVISIBLE);
        }
        player.resetScale();
        player.addVideoAllCallBack(new EmptyVideoAllCallBack() {
            // Stays set when playback completes in fullscreen, so completion is reported once the
            // user leaves fullscreen.
            public boolean autoCompleted=false;
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                autoCompleted=true;
                if (player.isIfCurrentIsFullscreen()) {
                    // Simulates a tap on the fullscreen player's button to exit fullscreen;
                    // onQuitFullscreen then reports completion.
                    player.getFullWindowPlayer().getFullscreenButton().performClick();
                }else{
                    callback.vlogComplete();
                    autoCompleted=false;
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                if (player.getFullWindowPlayer() != null && player.getBackButton() != null) {
                    player.getBackButton().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if(autoCompleted){
                    callback.vlogComplete();
                    autoCompleted=false;
                }
                if (player.getBackButton() != null) {
                    player.getBackButton().setVisibility(View.INVISIBLE);
                }
            }
        });
        // Starts playback and pauses at once, leaving the video prepared; vlogResume resumes it.
        player.startPlayLogic();
        player.onVideoPause();
    }
}
