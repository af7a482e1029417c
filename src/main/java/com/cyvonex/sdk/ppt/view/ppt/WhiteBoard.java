/*
 * Stacks a slide image view and two drawing boards from one layout and keeps them in step. show
 * and cleanDrawable change only the image, while clean, draw and scroll pass each call on to the
 * boards as well. A PPTShowPrestener is created against this view at inflation and detached when
 * the view leaves the window.
 */
package com.cyvonex.sdk.ppt.view.ppt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.sdk.ppt.R;
import com.cyvonex.sdk.ppt.interfaces.SCDrawLineListener;
import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.cyvonex.sdk.ppt.presener.PPTShowPrestener;

import java.util.Map;

@Instrumented
public class WhiteBoard extends FrameLayout {
    private PPTImageView screen;
    private DrawingBoard drawingBoard;
    private SelfDrawingBoard selfDrawingBoard;
    private PPTShowPrestener pptShowPrestener;

    public WhiteBoard(Context context) {
        this(context, null);
    }

    public WhiteBoard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()), R.layout.white_board_layout, this);
        screen = (PPTImageView) findViewById(R.id.screen);
        drawingBoard = (DrawingBoard) findViewById(R.id.drawingBoard);
        selfDrawingBoard = (SelfDrawingBoard) findViewById(R.id.selfDrawingBoard);
        // The presenter is given this view during construction, so getPresenter returns the same
        // instance for the whole life of the view.
        pptShowPrestener = new PPTShowPrestener(this);
    }

    public void clean() {
        screen.setImageDrawable(null);
        drawingBoard.clean();
        selfDrawingBoard.clean();
    }

    public void cleanDrawable() {
        screen.setImageDrawable(null);
    }

    /**
     * Both boards receive the same map of lines, keyed by string.
     */
    public void draw(Map<String, PPTInfo.Line> lines) {
        drawingBoard.draw(lines);
        selfDrawingBoard.draw(lines);
    }

    public PPTShowPrestener getPresenter() {
        return pptShowPrestener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is detached on every window detach and is not recreated on reattach,
        // because init runs only from the constructor.
        if (pptShowPrestener != null) pptShowPrestener.detachView();
    }

    public void last() {
    }

    public void next() {
    }

    /**
     * The same offset goes to the image and to both boards. For example, scroll(120) passes 120 to
     * all three, so the strokes stay over the matching part of the slide.
     */
    public void scroll(int scrollHeight) {
        screen.setScrollHeight(scrollHeight);
        drawingBoard.scroll(scrollHeight);
        selfDrawingBoard.scroll(scrollHeight);
    }

    /**
     * Only the self-drawing board gets the listener; DrawingBoard receives none.
     */
    public void setDrawLineListener(SCDrawLineListener drawLineListener) {
        selfDrawingBoard.setSCDrawLineListener(drawLineListener);
    }

    public void show(@NonNull Drawable drawable) {
        screen.setImageDrawable(drawable);
    }
}
