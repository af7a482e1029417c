/*
 * Lays out a playback screen with three regions inside an inflated layout: a courseware area and
 * two card views for teacher and student video. It can apply either of two geometries. The
 * constructors inflate the layout and compute screen-based sizes once. newLoaction applies a 16:9
 * courseware with both cards stacked inside its left edge, and originalLoaction applies a 4:3
 * courseware with the cards in a right-hand column. onPlaybackTypeChange picks one of these when
 * the type string changes, and onVideoLocationChange then moves or hides the cards from JSON, but
 * only while the type is "3".
 */
package com.cyvonex.app.playback.newplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.newplayback.model.VideoLocation;
import com.cyvonex.app.playback.view.PPTInfoView;

import unnamed.AnalyticsTracker2;
import unnamed.CircleTransform;
import com.bumptech.glide.Glide;
import unnamed.PlaybackPrefs;
import com.melderio.cyvonex.engine.utils.DensityUtils;

/**
 *  Description: 内容区域布局：包括教学区，老师，同学视频
 */
@Instrumented
public class ContentView extends RelativeLayout {
    /**
     * Kept for inflation, density conversion, the retry view and Glide loads.
     */
    private Context context;

    /**
     * Retry view added over the courseware area by setPPTErrorView; its retry tap reaches
     * onContentListener.
     */
    private PPTInfoView pptInfo;
    private RelativeLayout layout_course;
    private CardView layout_teacher;
    private CardView layout_student;

    private RelativeLayout root;

    /**
     * Pixel screen size, read once in init; nothing in this class reads it again later.
     */
    private int screenWidth;
    private int screenHeight;

    private ImageView iv_sdefault;
    private TextView tv_sdefault;

    private ImageView iv_tdefault;
    private TextView tv_tdefault;

    /**
     * Notified when the courseware retry view's retry action is tapped.
     */
    public interface OnContentListener {
        void onCourseRetry();
    }

    private ContentView.OnContentListener onContentListener;

    public void setOnContentListener( ContentView.OnContentListener onContentListener ) {
        this.onContentListener = onContentListener;
    }

    public ContentView( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        this.context = context;
        init();
    }

    public ContentView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        this.context = context;
        init();
    }

    public ContentView( Context context ) {
        super( context );
        this.context = context;
        init();
    }

    /**
     * Order matters: the layout must be inflated before findViewById, initNewParams must run
     * before newLoaction copies its values, and setPPTErrorView needs layout_course.
     */
    private void init() {
        XMLParseInstrumentation.inflate( LayoutInflater.from( context ), R.layout.m_playback_new_content_layout, this );
        screenWidth = DensityUtils.getScreenWidth( context );
        screenHeight = DensityUtils.getScreenHeight( context );
        root = findViewById(R.id.root);
        layout_course = findViewById(R.id.layout_course);
        layout_student = findViewById(R.id.layout_student);
        layout_teacher = findViewById(R.id.layout_teacher);
        initNewParams();
        setPPTErrorView();
        initTeacherView();
        initStudentView();
        newLoaction();
    }

    /**
     * Geometry of the 16:9 mode, computed once by initNewParams and copied into the working fields
     * by initParam.
     */
    private int newCourseLeft;
    private int newCourseTop;
    private int newCourseWidth;
    private int newCourseHeight;
    private int newVideoWidth;
    private int newVideoHeight;
    private int newVideoMargin;
    private int newTeacherTop;
    private int newStudentTop;
    private int newVideoLeft;

    private int widthWeight;
    private int heightWeight;
    //各个初始值
    private void initNewParams(){
        widthWeight = 16;
        heightWeight = 9;
        //课件以 16:9 或者根据屏幕适配
        if ( screenWidth *9 >= screenHeight *16 ){
            //以H 适配
            newCourseHeight = screenHeight;
            // Height-fit branch, taken when the screen is at least as wide as 16:9. For 2400x1080,
            // 21600 >= 17280, so the height is 1080 and the width is 16*1080/9 = 1920.
            newCourseWidth = 16* newCourseHeight /9;
        } else {
            //以W 适配
            newCourseWidth = screenWidth;
            // Width-fit branch. For 1920x1200, 17280 < 19200, so the width is 1920 and the height
            // is 9*1920/16 = 1080.
            newCourseHeight = 9* newCourseWidth /16;
        }
        // Centres the courseware. For 1920x1200 this gives left 0 and top (1200-1080)/2 = 60.
        newCourseLeft = (screenWidth - newCourseWidth)/2;
        newCourseTop = ( screenHeight - newCourseHeight )/2;

        //结合比例
        newVideoWidth = (int) ( screenWidth * 0.313 );
        // Each card is 31.3% of the screen width at 4:3. A 1920 px width gives (int)600.96 = 600
        // by 450.
        newVideoHeight = newVideoWidth * 3/ 4;
        // 1200*0.027 = 32.4 truncates to 32, so the cards sit 32 px inside the courseware's left
        // edge.
        newVideoMargin  = (int) ( screenHeight * 0.027 );
        newVideoLeft = newCourseLeft + newVideoMargin;

        //教室布局上下间隙
        newTeacherTop = ( screenHeight - newVideoHeight * 2 - newVideoMargin ) / 2;
        // Centres both cards plus one gap vertically. For 1920x1200 the teacher top is
        // (1200-900-32)/2 = 134 and the student top is 134+450+32 = 616.
        newStudentTop = newTeacherTop + newVideoHeight + newVideoMargin;
    }

    /**
     * Working geometry read by every placement method. It is filled by initParam for 16:9 or by
     * originalParams for 4:3, so the last mode applied decides what later calls use.
     */
    private int courseWidth;
    private int courseHeight;
    private int videoWidth;
    private int videoHeight;
    private int courseLeft;
    private int courseTop;
    private int videoMargin;

    private void initParam(){
        courseWidth = newCourseWidth;
        courseHeight = newCourseHeight ;
        courseLeft = newCourseLeft ;
        courseTop = newCourseTop;
        videoWidth = newVideoWidth;
        videoHeight  = newVideoHeight ;
    }

    private void initStudentView() {
        iv_sdefault = findViewById(R.id.iv_sdefault);
        tv_sdefault = findViewById(R.id.tv_sdefault);
    }

    private void initTeacherView() {
        iv_tdefault = findViewById(R.id.iv_tdefault);
        tv_tdefault = findViewById(R.id.tv_tdefault);
    }

    /**
     * Subtracts 20 dp of padding from the width, then gives the courseware 66.4% and each card
     * 32.2% of the rest, both at 4:3.
     */
    private void originalParams() {
        widthWeight = 4;
        heightWeight = 3;
        //原始
        courseWidth = (int) ( ( screenWidth - DensityUtils.dp2px( context,20 ) ) * 0.664f );
        courseHeight = courseWidth * 3 /4 ;

        videoWidth = (int) ( ( screenWidth - DensityUtils.dp2px( context,20 ) ) *0.322f );
        videoHeight  = videoWidth * 3 /4;

        courseTop = ( int ) ( screenHeight - courseHeight)/2;
        // Leftover width after the courseware, one card and a gap equal to the vertical space
        // between the two stacked cards, halved, plus 10 dp. If dp2px gives 40 and 20 on a
        // 1920x1080 screen: courseware 1248x936, card 605x453, top 72, gap 30, left
        // (1880-1248-605-30)/2+20 = -1+20 = 19.
        courseLeft = ( screenWidth - DensityUtils.dp2px( context,20 ) -  courseWidth - videoWidth - ( courseHeight - videoHeight * 2 )) /2 + DensityUtils.dp2px( context,10 );
    }

    /**
     * Creates the retry view filling the courseware area and starts it hidden.
     */
    private void setPPTErrorView() {
        pptInfo = new PPTInfoView( context );
        LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        layout_course.addView( pptInfo,params );
        pptInfo.setRetryClickListener( new PPTInfoView.RetryClickListener() {
            @Override
            public void onRetry() {
                // The view hides itself after a tap even when no listener is set.
                if ( onContentListener != null ) onContentListener.onCourseRetry();
                hideCourseWareRetryView();
            }
        } );
        hideCourseWareRetryView();
    }



    /**
     * Positions the courseware only by left and top margins inside this RelativeLayout.
     */
    private void setPPTLocation() {
        LayoutParams params = new LayoutParams( courseWidth,courseHeight );
        params.leftMargin = courseLeft;
        params.topMargin = courseTop;
        layout_course.setLayoutParams( params );
    }

    private void setPPTLocationOriginal() {
        LayoutParams  params = new LayoutParams( courseWidth,courseHeight );
        params.leftMargin = courseLeft;
        params.topMargin = courseTop;
        layout_course.setLayoutParams( params );
    }


    /**
     * 16:9 slot at the top of the left stack with 15 dp corners. It takes videoWidth and
     * videoHeight, so its size follows whichever geometry was applied last.
     */
    public void setTeacherLocationDefault() {
        LayoutParams params = new LayoutParams( videoWidth, videoHeight );
        params.leftMargin = newVideoLeft;
        params.topMargin = newTeacherTop;
        layout_teacher.setLayoutParams( params );
        layout_teacher.setRadius( DensityUtils.dp2px( context,15 ) );
    }

    private void setStudentLocationDefault() {
        LayoutParams  params = new LayoutParams( videoWidth,videoHeight );
        params.leftMargin = newVideoLeft;
        params.topMargin = newStudentTop;
        layout_student.setLayoutParams( params );
        layout_student.setRadius( DensityUtils.dp2px( context,15 ) );
    }

    /**
     * Top of the right column. A rightMargin equal to courseLeft mirrors the courseware's left
     * margin. It is made visible again because onVideoLocationChange may have set it GONE.
     */
    public void setTeacherLocationOriginal() {
        LayoutParams params = new LayoutParams( videoWidth,videoHeight );
        // Aligned to the parent's right, so rightMargin counts from the right edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = courseLeft ;
        params.topMargin = courseTop ;
        layout_teacher.setLayoutParams( params );
        layout_teacher.setRadius( DensityUtils.dp2px( context,0 ) );
        layout_teacher.setVisibility(VISIBLE);
    }

    /**
     * Bottom of the right column. bottomMargin equals courseTop, so the card's bottom lines up
     * with the courseware's bottom.
     */
    private void setStudentLocationOriginal() {
        LayoutParams  params  = new LayoutParams( videoWidth,videoHeight );
        params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
        params.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
        params.rightMargin = courseLeft ;
        params.bottomMargin = courseTop ;
        layout_student.setLayoutParams( params );
        layout_student.setRadius( DensityUtils.dp2px( context, 0 ) );
        layout_student.setVisibility(VISIBLE);
    }

    /**
     * Takes left and top relative to the courseware; courseLeft and courseTop are added to them. A
     * radius of width/2 rounds the corners fully and gives a circle when width equals height.
     */
    public void setStudentLoaction(int left, int top, int width, int height, boolean isCircle){
        LayoutParams params = new LayoutParams(width,height);
        layout_student.setLayoutParams(params);
        if (isCircle) {
            layout_student.setRadius( width/2 );
        } else {
            layout_student.setRadius(DensityUtils.dp2px(context,15));
        }
        params.leftMargin = left + courseLeft ;
        params.topMargin = top + courseTop;
    }

    /**
     * Teacher counterpart of setStudentLoaction, with the same courseware-relative offsets and
     * radius rule.
     */
    public void setTeacherLoaction(int left,int top,int width,int height,boolean isCircle){
        LayoutParams params = new LayoutParams( width, height );
        layout_teacher.setLayoutParams( params );
        if ( isCircle ) {
            layout_teacher.setRadius( width / 2  );
        } else {
            layout_teacher.setRadius(DensityUtils.dp2px( context,15 ) );
        }
        params.leftMargin = left + courseLeft ;
        params.topMargin = top + courseTop;
    }

    /**
     * Glide shows the error drawable if the load fails, crops the image through CircleTransform
     * and shows a 10% thumbnail first.
     */
    public void setStudentInfo( String img,String name ) {
        Glide.with( context ).
                load( img ).
                error( R.drawable.m_playback_new_student_default ).
                transform( new CircleTransform( context ) ).
                thumbnail( 0.1f ).
                into( iv_sdefault );
        tv_sdefault.setText( name );
    }

    public void setTeacherInfo( String img,String name ) {
        Glide.with( context ).
                load( img ).
                error( R.drawable.m_playback_new_teacher_default ).
                transform( new CircleTransform( context ) ).
                thumbnail( 0.1f ).into( iv_tdefault );
        tv_tdefault.setText( name );
    }

    /**
     * Fills the student card. FrameLayout params are used because CardView is a FrameLayout.
     */
    public void setStudentVideoView( View view ) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        layout_student.addView( view ,params );
    }

    public void setTeacherVideoView( View view ) {
        LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        layout_teacher.addView( view ,params );
    }

    /**
     * Fills the courseware area, appended after the retry view added in init.
     */
    public void setCourseWareView( View view ) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        layout_course.addView( view 
                ,params );
    }

    public void hideCourseWareRetryView(){
        if( pptInfo != null) pptInfo.dismissRetryView();
    }

    public void showCourseWareRetryView(){
        if( pptInfo != null) pptInfo.showRetryView();
    }

    /**
     * "3" selects the 16:9 mode and any other value selects the original mode. Both fields start
     * at "3", matching the newLoaction call in init, so a first call with "3" changes nothing.
     */
    private String courseType = "3";
    private String lastCourseType = "3";

    public void onPlaybackTypeChange( String type ){
        this.courseType = type;
        // courseType is stored before the comparison, so onVideoLocationChange sees the new type
        // even when the layout stays the same.
        if ( courseType.equals( lastCourseType ) ) return;
        //定制
        if ( this.courseType.equals("3") ){
            newLoaction();
            // The mode is saved and an event is tracked only on an actual switch.
            PlaybackPrefs.setMode("gaming");
            AnalyticsTracker2.trackEvent( "gc_slide" );
        } else {
            //原始
            originalLoaction();
            PlaybackPrefs.setMode("original");
            AnalyticsTracker2.trackEvent( "interactive_slide" );
        }
        // Remembering the applied type makes repeated calls with the same type no-ops.
        lastCourseType = this.courseType;
    }

    /**
     * Parses the JSON with Gson on each call. Type "hide" hides both cards; any other type shows
     * them and places each role.
     */
    public void onVideoLocationChange(String json){
        if ( !courseType.equals("3") ) return;
        VideoLocation videoLocation = GsonInstrumentation.fromJson( new Gson(),json, VideoLocation.class );
        if (videoLocation.getType().equals( "hide" )){
            layout_teacher.setVisibility( View.GONE );
            layout_student.setVisibility( View.GONE );
        } else {
            layout_teacher.setVisibility( View.VISIBLE );
            layout_student.setVisibility( View.VISIBLE );
            VideoLocation.RoleBean roleBean = videoLocation.getRole();
            // With no role data, both cards return to their 16:9 slots.
            if (roleBean == null ) {
                setStudentLocationDefault();
                setTeacherLocationDefault();
                return;
            }
            VideoLocation.RoleBean.TeacherBean teacherBean = roleBean.getTeacher();
            VideoLocation.RoleBean.StudentBean studentBean = roleBean.getStudent();

            // For each role, a missing entry uses the default slot, typeForClassRoom "other" uses
            // a scaled custom placement, and any other value resets to default.
            if (teacherBean == null) setTeacherLocationDefault();
            else if ( teacherBean.getTypeForClassRoom().equals( "other" ) ){

                String  type = teacherBean.getType();
                int width = (int) teacherBean.getOuterWrapperWidth();//视频原始宽
                int height = (int) teacherBean.getOuterWrapperHeight();//视频原始高
                int customWidth = (int) teacherBean.getWidth();//视频定制宽
                int customHeight = (int) teacherBean.getHeight();//视频定制高
                int left = (int) teacherBean.getLeft();//视频定制左
                int top = (int) teacherBean.getTop();//视频定制上

                // A zero wrapper size returns from the whole method before any division, so the
                // student card also keeps its previous placement.
                if ( width==0 ||  height==0) return;
                // Scales from the sender's wrapper to the courseware's on-screen size. Example:
                // wrapper width 1000, left 100, courseWidth 1920 gives scaledLeft = 192. Multiplying before
                // dividing keeps precision in integer maths.
                int scaledLeft = left * courseWidth / width;
                int scaledTop = top * courseHeight / height;
                int scaledWidth = courseWidth * customWidth/width;
                // Heights scale the same way: a wrapper height of 500 with a custom height of 100
                // and courseHeight 1080 gives 216.
                int scaledHeight = courseHeight * customHeight /height;

                // The card becomes round only when the type is "circle".
                setTeacherLoaction( scaledLeft,scaledTop,scaledWidth,scaledHeight,type.equals( "circle" ) );
            } else {
                //class 值重置
                setTeacherLocationDefault();
            }

            if ( studentBean == null ) setStudentLocationDefault();
            else if ( studentBean.getTypeForClassRoom().equals( "other" ) ){

                String type = studentBean.getType();
                int width = (int) studentBean.getOuterWrapperWidth();
                int height = (int) studentBean.getOuterWrapperHeight();
                int customWidth = (int) studentBean.getWidth();
                int customHeight = (int) studentBean.getHeight();
                int left = (int) studentBean.getLeft();
                int top = (int) studentBean.getTop();

                // Same zero guard as the teacher branch; returning here ends the method after the
                // teacher card is placed.
                if ( width==0 ||  height==0) return;
                int scaledLeft = left * courseWidth/ width;
                int scaledTop = top * courseHeight / height;
                int scaledWidth = courseWidth * customWidth /width;
                int scaledHeight = courseHeight * customHeight /height;

                setStudentLoaction( scaledLeft,scaledTop,scaledWidth,scaledHeight,type.equals( "circle" ) );
            } else {
                //class 值重置
                setStudentLocationDefault();
            }
        }
    }

    /**
     * Applies the 16:9 geometry over a black background and resets both cards to their default
     * slots.
     */
    public void newLoaction() {
        initParam();
        setPPTLocation();
        setStudentLocationDefault();
        setTeacherLocationDefault();
        root.setBackgroundResource(R.color.m_playback_colorBlack);
    }

    /**
     * Applies the 4:3 geometry with a drawable background. Card placements from earlier JSON are
     * replaced by the right-hand column.
     */
    public void originalLoaction() {
        originalParams();
        setPPTLocationOriginal();
        setTeacherLocationOriginal();
        setStudentLocationOriginal();
        root.setBackgroundResource(R.drawable.m_playback_background);
    }







}
