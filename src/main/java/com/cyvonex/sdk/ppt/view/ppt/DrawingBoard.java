/*
 * Custom view that renders stored lines per user as stroked paths. draw merges the lines of
 * accepted users from an update, clean wipes them, and scroll shifts the whole drawing up by the
 * offset; each change invalidates so onDraw repaints. Subclasses choose which users they take by
 * overriding accepts.
 */
package com.cyvonex.sdk.ppt.view.ppt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cyvonex.sdk.ppt.model.PPTInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The layer of the others' lines (the teacher's) over the slide: each user's latest line, drawn in
 * its colour from its points (fractions of the board's width and height), moved with the scroll.
 */
public class DrawingBoard extends View {
    /**
     * Matches plain decimal numbers with an optional minus sign; commas and other separators are
     * skipped.
     */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    protected final Map<String, PPTInfo.Line> lines = new LinkedHashMap<>();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int scrollHeight;

    public DrawingBoard(Context context) {
        this(context, null);
    }

    public DrawingBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke width is 4 dp converted to pixels, e.g. 12 px at density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void clean() {
        lines.clear();
        invalidate();
    }

    /**
     * Takes the lines this board draws from the room's line map.
     */
    public void draw(Map<String, PPTInfo.Line> update) {
        if (update == null) {
            return;
        }
        // Only accepted users are copied; lines already held for users missing from the update are
        // kept.
        for (Map.Entry<String, PPTInfo.Line> entry : update.entrySet()) {
            if (accepts(entry.getKey())) {
                lines.put(entry.getKey(), entry.getValue());
            }
        }
        invalidate();
    }

    /** This board draws every user's line but the user's own. */
    protected boolean accepts(String uid) {
        return !SelfDrawingBoard.SELF_UID.equals(uid);
    }

    public void scroll(int scrollHeight) {
        this.scrollHeight = scrollHeight;
        invalidate();
    }

    /** The lines on the board now, by user. */
    public Map<String, PPTInfo.Line> getLines() {
        return lines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Points are stored relative to the unscrolled board, so shifting the canvas up by
        // scrollHeight keeps the lines on their slide content.
        canvas.translate(0, -scrollHeight);
        for (PPTInfo.Line line : lines.values()) {
            paint.setColor(colorOf(line.color));
            // Paths are rebuilt from the point strings on every draw, using the board's current
            // size.
            canvas.drawPath(toPath(line.path, getWidth(), getHeight()), paint);
        }
        canvas.restore();
    }

    static int colorOf(String color) {
        try {
            // A null or unparsable colour falls back to red instead of throwing.
            return color == null ? Color.RED : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.RED;
        }
    }

    /** The path of a line's points, x,y pairs as fractions of the board. */
    static Path toPath(String points, int width, int height) {
        Path path = new Path();
        if (points == null) {
            return path;
        }
        List<Float> values = new ArrayList<>();
        Matcher m = NUMBER.matcher(points);
        while (m.find()) {
            values.add(Float.parseFloat(m.group()));
        }
        // Pairs are taken in order and an odd last number is dropped: "0.1,0.2,0.5,0.6" on a 200
        // by 100 board moves to (20, 20) and draws a line to (100, 60).
        for (int i = 0; i + 1 < values.size(); i += 2) {
            float x = values.get(i) * width;
            float y = values.get(i + 1) * height;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }
}
