/*
 * Draws the chart in three passes over the same spokes. First come the filled rings from the
 * outside in, then the spokes with their labels, then one filled and outlined polygon per data
 * set. The number of labels sets the number of vertices, and each score list is matched to the
 * labels by index. Every setter stores its value and calls invalidate, so the next onDraw uses it.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.RadarData;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar chart of the report's skill scores (0..100): layered polygons coloured per layer, one
 * spoke per vertex with its label outside, and the filled score polygon of each data set.
 */
public class RadarView extends View {
    private static final float MAX_VALUE = 100f;

    private final Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> layerColors = new ArrayList<>();
    private List<String> vertexTexts = new ArrayList<>();
    private final List<RadarData> dataList = new ArrayList<>();
    private int numberTextColor = Color.RED;
    private float numberTextSize;
    private float vertexTextOffset;
    private int[] contentColor = {Color.RED, 0x3DFF0000};

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.LTGRAY);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLayerColor(List<Integer> colors) {
        // A null list becomes an empty one, which onDraw treats as a single white ring.
        layerColors = colors == null ? new ArrayList<>() : colors;
        invalidate();
    }

    public void setVertexText(List<String> texts) {
        // The list is kept as given, not copied, so later changes to it show at the next draw;
        // fewer than three labels leaves the view blank.
        vertexTexts = texts == null ? new ArrayList<>() : texts;
        invalidate();
    }

    public List<String> getVertexText() {
        return vertexTexts;
    }

    public void setVertexTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setVertexTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    /** Size of the score numbers (kept with their colour). */
    public void setmNumberTextSize(float size) {
        numberTextSize = size;
        invalidate();
    }

    public void setNumberTextColor(int color) {
        numberTextColor = color;
        invalidate();
    }

    /**
     * Space kept between the outer ring and the view's edge; the labels sit halfway into it.
     */
    public void setVertexTextOffset(float offset) {
        vertexTextOffset = offset;
        invalidate();
    }

    /** [line colour, fill colour] of the score polygon. */
    public void setContentColor(int[] colors) {
        contentColor = colors;
        invalidate();
    }

    public void addData(RadarData data) {
        // Data sets are painted in the order they were added, so later ones cover earlier ones.
        dataList.add(data);
        invalidate();
    }

    /** Takes every score polygon off the chart. */
    public void clearRadarData() {
        dataList.clear();
        invalidate();
    }

    public List<RadarData> getData() {
        return dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = vertexTexts.size();
        // A polygon needs at least three vertices, so with fewer labels nothing is drawn, not even
        // the rings.
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 400×300 view with offset 40 gives radius 150 − 40 = 110, and the labels sit
        // 110 + 20 = 130 from the centre.
        float radius = Math.min(getWidth(), getHeight()) / 2f - vertexTextOffset;
        // An offset of half the smaller side or more leaves no room for the chart.
        if (radius <= 0) {
            return;
        }
        // With four colours the rings have radii r, 3r/4, r/2 and r/4; with no colours there is
        // one white ring at r.
        int layers = Math.max(layerColors.size(), 1);
        // Going from the outermost ring inward lets each smaller ring cover the middle of the
        // larger one, so layerColors.get(0) colours the innermost band and the last colour the
        // outermost.
        for (int layer = layers; layer >= 1; layer--) {
            Path path = polygon(cx, cy, radius * layer / layers, count, null);
            layerPaint.setColor(layerColors.isEmpty() ? Color.WHITE : layerColors.get(layer - 1));
            canvas.drawPath(path, layerPaint);
            canvas.drawPath(path, linePaint);
        }
        for (int i = 0; i < count; i++) {
            double angle = angle(i, count);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), linePaint);
            // Each label is centred horizontally on its point, which is also its baseline.
            float tx = cx + (float) ((radius + vertexTextOffset / 2) * Math.cos(angle));
            float ty = cy + (float) ((radius + vertexTextOffset / 2) * Math.sin(angle));
            canvas.drawText(vertexTexts.get(i), tx, ty, textPaint);
        }
        for (RadarData data : dataList) {
            Path path = polygon(cx, cy, radius, count, data.value);
            contentPaint.setStyle(Paint.Style.FILL);
            // A one-element array serves as both the fill colour and the outline colour.
            contentPaint.setColor(contentColor[contentColor.length > 1 ? 1 : 0]);
            canvas.drawPath(path, contentPaint);
            contentPaint.setStyle(Paint.Style.STROKE);
            contentPaint.setColor(contentColor[0]);
            canvas.drawPath(path, contentPaint);
        }
    }

    private static double angle(int i, int count) {
        // Starting at −π/2 makes vertex 0 point straight up; since screen y grows downward, later
        // vertices go clockwise, so with 5 labels vertex 1 is 72° clockwise from the top.
        return -Math.PI / 2 + 2 * Math.PI * i / count;
    }

    /**
     * With null values every vertex is at the full radius, which gives the rings; otherwise each
     * vertex sits at its score's share of the radius.
     */
    private static Path polygon(float cx, float cy, float radius, int count, List<Integer> values) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float r = radius;
            if (values != null) {
                // Example with radius 200: a score of 50 gives 100, a score of 150 is capped to
                // 100 and gives 200, and labels beyond the end of a shorter list get their vertex
                // at the centre.
                r = i < values.size() ? radius * Math.min(values.get(i), MAX_VALUE) / MAX_VALUE : 0;
            }
            float x = cx + (float) (r * Math.cos(angle(i, count)));
            float y = cy + (float) (r * Math.sin(angle(i, count)));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        return path;
    }
}
