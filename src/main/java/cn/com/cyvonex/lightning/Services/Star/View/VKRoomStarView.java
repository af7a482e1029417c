/*
 * Shows a row of five stars whose first N are drawn selected, and animates each change in that
 * count. Adding a star plays a Lottie clip (a separate clip when the fifth star is reached). When
 * the clip ends or is cancelled, a star image flies along a quadratic Bézier curve from the centre
 * of an overlay to the target star, shrinking as it goes. At the end of the flight the selection
 * is refreshed and a finishing effect runs: all stars shake at five, otherwise the target star's
 * back image scales in. Removing a star or setting the count only refreshes the selection. The
 * animators are kept in fields so that clearStarAnimations and detach can stop them.
 */
package cn.com.cyvonex.lightning.Services.Star.View;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Star.Presenter.VKIRoomStarPresenter;

import com.airbnb.lottie.LottieAnimationView;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.ArrayList;

@Instrumented
public class VKRoomStarView extends RelativeLayout implements VKIRoomStarView {

    private final Context mContext;

    /**
     * Holds five star containers in display order; index i is star i+1, and each must contain
     * iv_room_star and iv_room_star_back.
     */
    private ArrayList<View> starViews;
    private AnimatorSet animatorSet;

    // 底部星星移动动画
    private ValueAnimator valueAnimator;
    /**
     * Overlay that hosts the temporary flying star image; it is only visible while the move
     * animation runs.
     */
    private RelativeLayout rl_move_anim;


    /**
     * Number of selected stars; addStar and removeStar keep it between 0 and 5.
     */
    private int count_star;

    /**
     * Measured size of the first star, refreshed on every pre-draw; it stays 0 until the first
     * layout pass and sizes the flying image.
     */
    private int star_width;
    private int star_height;

    // lottie 加星动画
    private LottieAnimationView lottie_star;
    private LottieAnimationView lottie_star_five;

    private VKIRoomStarPresenter roomStarPresenter;

    public VKRoomStarView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VKRoomStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public VKRoomStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Inflates vk_star_layout into this view, then collects the five stars before initAnimation
     * and initParams read them.
     */
    private void initView() {
        XMLParseInstrumentation.inflate(LayoutInflater.from (this.mContext), R.layout.vk_star_layout,
                this, true);
        rl_move_anim = findViewById(R.id.rl_move_anim);
        lottie_star = findViewById(R.id.lottieview_star);
        lottie_star_five = findViewById(R.id.lottieview_star_five);
        starViews = new ArrayList<>();
        starViews.add(findViewById(R.id.title_star1));
        starViews.add(findViewById(R.id.title_star2));
        starViews.add(findViewById(R.id.title_star3));
        starViews.add(findViewById(R.id.title_star4));
        starViews.add(findViewById(R.id.title_star5));
        initAnimation();
        initParams();
    }

    private void initParams() {
        final ViewTreeObserver obs = starViews.get(0).getViewTreeObserver();
        // Returning true lets each draw proceed; the listener stays registered, so the size
        // follows later re-layouts.
        obs.addOnPreDrawListener(() -> {
            star_height = starViews.get(0).getMeasuredHeight();
            star_width = starViews.get(0).getMeasuredWidth();
            return true;
        });
    }

    // 初始化动画
    private void initAnimation() {
        lottie_star.setImageAssetsFolder("star_lottie_loader");
        lottie_star.setAnimation("star_lottie_animation.json");

        // The five-star clip's assets are assigned only after the single-star composition has
        // loaded.
        lottie_star.addLottieOnCompositionLoadedListener(composition -> {
            lottie_star_five.setImageAssetsFolder("star_lottie_loader_five");
            lottie_star_five.setAnimation("star_lottie_animation_five.json");
        });

        // One listener is shared by both Lottie views, so an end or cancel from either clip hides
        // both clips and starts the flight for the current count.
        Animator.AnimatorListener lotte_listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dismissLottieView();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                dismissLottieView();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator, boolean isReverse) {

            }

            @Override
            public void onAnimationEnd(Animator animator, boolean isReverse) {
                dismissLottieView();
            }
        };
        lottie_star.addAnimatorListener(lotte_listener);
        lottie_star_five.addAnimatorListener(lotte_listener);
    }

    // 星星Lottie动画
    private void startStarLottieAnimation(int count_star) {
        // Reaching five stars plays the separate five-star clip; every lower count uses the
        // single-star clip.
        if (count_star == 5) {
            lottie_star_five.setVisibility(VISIBLE);
            lottie_star_five.playAnimation();
        } else {
            lottie_star.setVisibility(VISIBLE);
            lottie_star.playAnimation();
        }

    }

    @Override
    public void setPresenter(VKIRoomStarPresenter presenter) {
        roomStarPresenter = presenter;
    }

    @Override
    public void setStarCount(int count) {
        count_star = count;
        refreshStarState();
    }

    // 加星
    @Override
    public void addStar() {
        // 最多五颗星
        if (count_star == 5) return;
        count_star++;
        startStarLottieAnimation(count_star);
    }

    // 减星
    @Override
    public void removeStar() {
        // 至少0颗星
        if (count_star == 0) return;
        count_star--;
        refreshStarState();
    }

    // 更新整个星星view
    private void refreshStarState() {
        // Deselects all stars first, then selects the first count_star, so for a count of 2 stars
        // 1 and 2 are lit and 3 to 5 are cleared.
        for(int i = 0; i < starViews.size(); i++) {
            starViews.get(i).findViewById(R.id.iv_room_star).setSelected(false);
        }
        if (count_star <= 0) return;
        for(int i = 0; i < count_star; i++) {
            starViews.get(i).findViewById(R.id.iv_room_star).setSelected(true);
        }
    }

    private void dismissLottieView() {
        if (null != lottie_star && null != lottie_star_five) {
            lottie_star_five.setVisibility(GONE);
            lottie_star.setVisibility(GONE);
            // 动画融合，转到星星移动动画
            finishLottieAnimation(count_star);
        }
    }

    // 星星高亮
    private void startShineOrShockAnimation(int index) {
        // A new set is built for each call; the field keeps the latest one so that
        // clearStarAnimations and detach can reach it.
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finishShineOrShockAnimation(index);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // At five stars every iv_room_star rotates 0 to 30 to -30 to 0 degrees together; for a
        // lower count only the newest star's back image scales from 0 to 1.
        if (index == 5) {
            ArrayList<Animator> animatorList = new ArrayList<>();
            for (int i = 0; i < starViews.size(); i++) {
                ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(starViews.get(i).findViewById(R.id.iv_room_star),"rotation",0f,30f,-30f,0f);
                animatorList.add(rotationAnimator);
            }
            animatorSet.playTogether(animatorList);
        } else {
            ImageView view = starViews.get(index - 1).findViewById(R.id.iv_room_star_back);
            view.setVisibility(VISIBLE);
            ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(view,"scaleX",0f,1f);
            ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(view,"scaleY", 0f,1f);
            animatorSet.play(scaleAnimatorX).with(scaleAnimatorY);
        }
        animatorSet.start();
    }

    private void finishShineOrShockAnimation(int index) {
        // Removes the listener so that this set cannot call back again; at five there is no back
        // image to hide, so the method returns early.
        animatorSet.removeAllListeners();
        if (index == 5) {
            return;
        }
        View view = starViews.get(index-1).findViewById(R.id.iv_room_star_back);
        view.setVisibility(INVISIBLE);
    }

    // 星星从Lottie动画 到 移动缩放动画
    private void finishLottieAnimation(int index) {
        startMoveAndScaleAnimation(index);
    }

    // 星星移动缩放动画
    private void startMoveAndScaleAnimation(int index) {
        // Counts outside 1..5 have no target star, so no flight starts.
        if (index <= 0 || index > 5) return;
        ImageView imageView =  new ImageView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = star_width;
        layoutParams.height = star_height;
        imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.vk_star_move_icon,null));
        // Subtraction binds tighter than >>, so this centres the image: an overlay 300 wide with a
        // star 40 wide gives x = 260 >> 1 = 130.
        PointF startPoint = new PointF(rl_move_anim.getWidth() - star_width >> 1,rl_move_anim.getHeight() - star_height >> 1);
        int position[] = new int[2];// 目标星星在窗口中的坐标
        // Window coordinates are shifted by rl_move_anim's own window position, so the landing
        // point is in the local coordinates of the moving view's parent.
        starViews.get(index - 1).getLocationInWindow(position);
        int origin[] = new int[2];
        rl_move_anim.getLocationInWindow(origin);
        PointF endPoint = new PointF(position[0] - origin[0],position[1] - origin[1]);// 底部黄星星
        PointF controlPoint;
        // For the third star the control point equals the end, so the curve collapses to a
        // straight path toward it; otherwise the control point overshoots. With start (130,200)
        // and end (10,20), the control point is (130 + (-120)*3, 200 + (-180)/3*2) = (-230, 80).
        if (index == 3) {
            controlPoint = new PointF(endPoint.x, endPoint.y);
        } else {
            controlPoint = new PointF(startPoint.x + (endPoint.x - startPoint.x) * 3, startPoint.y + (endPoint.y - startPoint.y) /3 * 2);
        }
        valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(startPoint,endPoint);
        valueAnimator.setEvaluator(new StarMoveEvaluator(controlPoint));
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(animator -> {
            PointF pointF = (PointF) animator.getAnimatedValue();
            imageView.setX(pointF.x);
            imageView.setY(pointF.y);
            // Scale runs from 5 at fraction 0 down to 1 at fraction 1, so the star lands at its
            // normal size.
            imageView.setScaleX(1+ 4 * (1-animator.getAnimatedFraction()));
            imageView.setScaleY(1+ 4 * (1-animator.getAnimatedFraction()));
            // The end of the flight is detected by the fraction reaching 1 rather than by an end
            // listener.
            if (animator.getAnimatedFraction() == 1) {
                finishMoveAndScaleAnimation(index);
            }
        });
        rl_move_anim.addView(imageView,layoutParams);
        valueAnimator.start();
        rl_move_anim.setVisibility(VISIBLE);
    }

    /**
     * Lights the star, removes the animator's listeners, empties and hides the overlay, and then
     * starts the finishing effect for the same index.
     */
    private void finishMoveAndScaleAnimation(int index) {
        refreshStarState();
        valueAnimator.removeAllListeners();
        valueAnimator.removeAllUpdateListeners();
        rl_move_anim.removeAllViews();
        rl_move_anim.setVisibility(GONE);
        startShineOrShockAnimation(index);
    }

    /**
     * Evaluates a quadratic Bézier curve between the animator's start and end values, using the
     * control point fixed at construction.
     */
    public static class StarMoveEvaluator implements TypeEvaluator<PointF> {
        private final PointF controlPointF;

        public StarMoveEvaluator(PointF controlPoint) {
            controlPointF = controlPoint;
        }

        @Override
        public PointF evaluate(float time, PointF startValue, PointF endValue) {
            //1.创建表达式
            //(1-t)^2 * P0 + 2t(1-t)P1 + t^2 * P2
            //2.带入坐标，结果取整
            PointF pointF = new PointF();
            // At t = 0.5 the weights are 0.25, 0.5 and 0.25. Each coordinate is truncated to an
            // int, so positions move in whole pixels.
            pointF.x = (int) ((1-time) * (1 - time) * startValue.x
                    + 2 * time * (1 - time) * controlPointF.x
                    + time * time * endValue.x);
            pointF.y = (int) ((1-time) * (1 - time) * startValue.y
                    + 2 * time * (1-time) * controlPointF.y
                    + time * time * endValue.y);
            return pointF;
        }
    }

    @Override
    public void clearStarAnimations() {
        if (null != lottie_star_five) {
            lottie_star_five.setVisibility(GONE);
        }

        if (null != lottie_star) {
            lottie_star.setVisibility(GONE);
        }

        // Listeners are removed before cancel so that the cancel does not fire end callbacks that
        // would start follow-up animations.
        if (null != animatorSet) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }

        if (null != valueAnimator) {
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
        }

        if (null != rl_move_anim) {
            rl_move_anim.removeAllViews();
            rl_move_anim.setVisibility(GONE);
        }
        // Redraws the selection from count_star, so a star whose flight was cut short is still
        // shown.
        refreshStarState();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels both Lottie clips and removes their listeners and load callbacks; the other two
        // animators only lose their listeners here.
        if (null != lottie_star) {
            lottie_star.cancelAnimation();
            lottie_star.clearAnimation();
            lottie_star.removeAllAnimatorListeners();
            lottie_star.removeAllUpdateListeners();
            lottie_star.removeAllLottieOnCompositionLoadedListener();
        }
        if (null != lottie_star_five) {
            lottie_star_five.cancelAnimation();
            lottie_star_five.clearAnimation();
            lottie_star_five.removeAllUpdateListeners();
            lottie_star_five.removeAllAnimatorListeners();
            lottie_star_five.removeAllLottieOnCompositionLoadedListener();
        }
        if (null != animatorSet) {
            animatorSet.removeAllListeners();
        }
        if (null != valueAnimator) {
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
        }
    }
}
