/*
 * Touch-driven drawing layer for the user's own strokes. Touch events build a point string in
 * stroke, mirror it into the inherited lines map while the finger moves, and hand the finished
 * line to the listener when the finger lifts.
 */
package com.cyvonex.sdk.ppt.view.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyvonex.sdk.ppt.interfaces.SCDrawLineListener;
import com.cyvonex.sdk.ppt.model.PPTInfo;

import java.util.Locale;

/**
 * The user's own layer: a finger stroke draws a line (while a listener takes the lines) that is
 * handed to the {@link SCDrawLineListener} when the finger lifts; from the room's line map it
 * takes only the user's own line ({@value #SELF_UID}).
 */
public class SelfDrawingBoard extends DrawingBoard {
    public static final String SELF_UID = "self";
    private static final String SELF_COLOR = "#FF2D55";

    private SCDrawLineListener drawLineListener;
    private StringBuilder stroke;

    public SelfDrawingBoard(Context context) {
        super(context);
    }

    public SelfDrawingBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSCDrawLineListener(SCDrawLineListener listener) {
        this.drawLineListener = listener;
    }

    @Override
    protected boolean accepts(String uid) {
        return SELF_UID.equals(uid);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, or before layout, touches are declined and pass to the views
        // beneath.
        if (drawLineListener == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Locale.US forces a dot decimal point so the parent's number pattern reads the pairs
        // back. The scroll is added to y so points stay in unscrolled board fractions: y 300 with
        // scroll 200 on a 1000 px board gives 0.5000.
        String point = String.format(Locale.US, "%.4f,%.4f", event.getX() / getWidth(),
                (event.getY() + scrollHeight) / getHeight());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down only starts the stroke; nothing is drawn until the first move.
                stroke = new StringBuilder(point);
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroke != null) {
                    stroke.append(',').append(point);
                    lines.put(SELF_UID, new PPTInfo.Line(SELF_UID, SELF_COLOR, stroke.toString()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (stroke != null) {
                    // A tap, a down and then an up, still yields a two-point line.
                    stroke.append(',').append(point);
                    PPTInfo.Line line = new PPTInfo.Line(SELF_UID, SELF_COLOR, stroke.toString());
                    lines.put(SELF_UID, line);
                    stroke = null;
                    drawLineListener.onDrawLine(line);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the stroke without notifying anyone; a line already shown from
                // earlier moves stays on the board.
                stroke = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
