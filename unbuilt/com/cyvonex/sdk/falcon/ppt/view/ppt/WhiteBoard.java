/*
 * Stacks a slide image view and a drawing board from one inflated layout and drives them together:
 * show and the two clean methods set or clear the slide picture, draw passes stroke data to the
 * board, and scroll moves both by the same offset. A PPTShowPrestener is built with this view
 * during construction, handed out through getPresenter, and told to detach when the view leaves
 * the window.
 */
package com.cyvonex.sdk.falcon.ppt.view.ppt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.sdk.falcon.ppt.R;
import com.cyvonex.sdk.falcon.ppt.model.PPTInfo;
import com.cyvonex.sdk.falcon.ppt.presener.PPTShowPrestener;

import java.util.Map;

@Instrumented
public class WhiteBoard extends FrameLayout{

    private PPTImageView screen;
    private DrawingBoard drawingBoard;
    private PPTShowPrestener pptShowPrestener;

    public WhiteBoard(Context context) {
        this(context,null,0);
    }

    public WhiteBoard(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * The one- and two-argument constructors chain here with a null attribute set and zero style,
     * so init runs once on every construction path.
     */
    public WhiteBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The instanceof test holds for any non-null inflater, so inflation goes through
        // XMLParseInstrumentation.inflate, which attaches the layout's children to this view.
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.jk_ppt_white_board_layout,this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.jk_ppt_white_board_layout, this);
        }
        // The layout must hold views with these ids and types; a different type makes the cast
        // throw, and a missing id leaves the field null for later calls.
        screen = (PPTImageView)findViewById(R.id.screen);
        drawingBoard = (DrawingBoard)findViewById(R.id.drawingBoard);
        pptShowPrestener = new PPTShowPrestener(this);
    }

    public void clean() {
        screen.setImageDrawable(null);
        drawingBoard.clean();
    }

    public void cleanDrawable() {
        screen.setImageDrawable(null);
    }

    public void show(@NonNull Drawable drawable) {
        screen.setImageDrawable(drawable);
    }

    public void next(){

    }

    public void last(){

    }

    public void draw(Map<String, PPTInfo.Line> data) {
        drawingBoard.draw(data);
    }

    public void scroll(int pageOffset) {
        // The same pixel offset goes to both views so drawn strokes stay lined up with the slide
        // image beneath them.
        screen.setScrollHeight(pageOffset);
        drawingBoard.scroll(pageOffset);
    }

    public PPTShowPrestener getPresenter(){
        return  pptShowPrestener;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(pptShowPrestener != null){
            pptShowPrestener.detachView();
        }
    }
}
