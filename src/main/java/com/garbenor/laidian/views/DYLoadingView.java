package com.garbenor.laidian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading animation of two dots, one red and one cyan, that keep swapping places, the dot in
 * front growing while the one behind shrinks. It runs between start() and stop() and only draws
 * while visible.
 */
public class DYLoadingView extends View {

    private static final long PERIOD = 700;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLeftColor = Color.parseColor("#FF3C5C");
    private final int mRightColor = Color.parseColor("#25F4EE");
    private long mStartTime;
    private boolean mRunning;

    public DYLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (mRunning) return;
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        mRunning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth() / 4f, getHeight() / 2f) * 0.8f;
        if (radius <= 0) return;
        float cy = getHeight() / 2f;
        float left = getWidth() / 2f - radius;
        float distance = radius * 2;
        long elapsed = mRunning ? SystemClock.uptimeMillis() - mStartTime : 0;
        // 0..1 over one half turn; every second half turn the dots travel back.
        float t = (elapsed % PERIOD) / (float) PERIOD;
        boolean back = (elapsed / PERIOD) % 2 == 1;
        float move = back ? 1 - t : t;
        float scale = (float) Math.sin(Math.PI * t) * 0.25f;
        float x1 = left + distance * move;
        float x2 = left + distance * (1 - move);
        // The dot moving right is drawn in front and grows, the other shrinks behind it.
        boolean firstInFront = !back;
        drawDot(canvas, firstInFront ? x2 : x1, cy, radius * (firstInFront ? 1 - scale : 1 + scale), firstInFront ? mRightColor : mLeftColor);
        drawDot(canvas, firstInFront ? x1 : x2, cy, radius * (firstInFront ? 1 + scale : 1 - scale), firstInFront ? mLeftColor : mRightColor);
        if (mRunning) postInvalidateOnAnimation();
    }

    private void drawDot(Canvas canvas, float x, float y, float r, int color) {
        mPaint.setColor(color);
        canvas.drawCircle(x, y, r, mPaint);
    }
}
