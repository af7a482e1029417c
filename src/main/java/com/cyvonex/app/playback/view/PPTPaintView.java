/*
 * Transparent overlay that draws student strokes in blue and teacher strokes in red, both 4 pixels
 * wide, over a slide. update copies the incoming paths and marks them as unscaled. The next onDraw
 * scales the copies in place from the 640 by 480 data space to the view size, and later draws
 * reuse them. setScrollHeight shifts the drawing up by a scroll amount measured in data units.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PPTPaintView extends View {

    // 画线数据对应的画布大小
    private static final int LINE_DATA_WIDTH = 640;
    private static final int LINE_DATA_HEIGHT = 480;

    private Paint mStudentLinePaint;
    private Paint mTeacherLinePaint;
    private Path[] mStudentLines;
    private Path[] mTeacherLines;

    private Matrix mPathMatrix;

    private float mScrollHeight = 0;
    /**
     * False after update until the next draw has scaled the current paths. The transform changes
     * the paths themselves, so it must run only once per update or the strokes would grow on every
     * redraw.
     */
    private boolean mHasSetMatrix = false;

    public PPTPaintView(Context context) {
        super(context);
        init();
    }

    public PPTPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PPTPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mStudentLinePaint = new Paint();
        mStudentLinePaint.setColor(Color.BLUE);
        mStudentLinePaint.setStyle(Style.STROKE);
        mStudentLinePaint.setStrokeWidth(4);
        mStudentLinePaint.setAntiAlias(true);

        mTeacherLinePaint = new Paint();
        mTeacherLinePaint.setColor(Color.RED);
        mTeacherLinePaint.setStyle(Style.STROKE);
        mTeacherLinePaint.setStrokeWidth(4);
        mTeacherLinePaint.setAntiAlias(true);

        mPathMatrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        // Example: a 1280 by 720 view gives scaleX 2 and scaleY 1.5. The scale is taken at the
        // first draw after update, so a later size change keeps the old scale until update is
        // called again.
        if(!mHasSetMatrix) {
            float scaleX = getWidth() / (float) LINE_DATA_WIDTH;
            float scaleY = getHeight()/ (float) LINE_DATA_HEIGHT;

            mPathMatrix.reset();
            mPathMatrix.setScale(scaleX, scaleY);
        }

        // Restoring to the saved count undoes the scroll translation for anything drawn after
        // these strokes.
        int save = canvas.getSaveCount();
        canvas.save();
        canvas.translate(0, -getTranslateY());
        drawStudentLines(canvas, mPathMatrix);
        drawTeacherLines(canvas, mPathMatrix);
        canvas.restoreToCount(save);

        mHasSetMatrix = true;
    }

    public void setScrollHeight(float scrollHeight) {
        mScrollHeight = scrollHeight;
        invalidate();
    }

    private void drawStudentLines(Canvas canvas, Matrix matrix) {
        if(mStudentLines == null) {
            return;
        }
        for (Path line : mStudentLines) {
            if(line != null) {
                if(!mHasSetMatrix) {
                    line.transform(matrix);
                }
                canvas.drawPath(line, mStudentLinePaint);
            }
        }
    }

    private void drawTeacherLines(Canvas canvas, Matrix matrix) {
        if(mTeacherLines == null) {
            return;
        }
        for (Path line : mTeacherLines) {
            if(line != null) {
                if(!mHasSetMatrix) {
                    line.transform(matrix);
                }
                canvas.drawPath(line, mTeacherLinePaint);
            }
        }
    }

    /**
     * The scroll uses the horizontal scale: width 1280 and scroll 100 give a shift of 200 pixels
     * up.
     */
    private float getTranslateY() {
        return mScrollHeight * getWidth() / (float) LINE_DATA_WIDTH;
    }

    /**
     * Copies each path so the scaling in onDraw never alters the caller's objects. A null entry
     * becomes an empty path, and a null or empty array clears that group.
     */
    public void update(Path[] studentPaths, Path[] teacherPaths) {
        mHasSetMatrix = false;

        if(studentPaths == null || studentPaths.length == 0) {
            mStudentLines = null;
        } else {
            mStudentLines = new Path[studentPaths.length];
            for (int i = 0; i < studentPaths.length; i++) {
                mStudentLines[i] = new Path();
                if(studentPaths[i] != null) {
                    mStudentLines[i].set(studentPaths[i]);
                }
            }
        }
        if(teacherPaths == null || teacherPaths.length == 0) {
            mTeacherLines = null;
        } else {
            mTeacherLines = new Path[teacherPaths.length];
            for (int i = 0; i < teacherPaths.length; i++) {
                mTeacherLines[i] = new Path();
                if(teacherPaths[i] != null) {
                    mTeacherLines[i].set(teacherPaths[i]);
                }
            }
        }

        invalidate();
    }
}
