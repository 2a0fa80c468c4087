/*
 * Draws a solid centre dot with rings that grow out of it and fade, and lets the user drag the dot
 * along one axis to pick one of two outcomes. start() begins the ring animation, which keeps
 * scheduling its own next frame while running. A drag moves the dot by the finger's distance from
 * the down point, clamped by maxOffset(); on release the dot snaps back to the centre and a
 * listener callback fires if it got at least half way to an edge. setFlingMode picks the
 * horizontal or vertical axis and recentres the dot.
 */
package com.garbenor.laidian.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Waves pulsing out of a centre dot, which the user drags to answer or reject a call. Fling mode
 * drags it left/right (right answers, left rejects); otherwise it moves up/down (up answers, down
 * rejects). A drag shorter than half the way to the edge springs back without a call.
 */
public class WaveView extends View {

    /**
     * One ring's full grow-and-fade cycle in milliseconds; the rings are spaced evenly in it, 600
     * ms apart.
     */
    private static final long PERIOD = 1800;
    private static final int WAVES = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mFill = true;
    private boolean mFlingMode;
    private boolean mRunning;
    private long mStartTime;
    private float mDownX, mDownY;
    private float mOffset;
    private HangUpOrDownListener mListener;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setFill(boolean fill) {
        mFill = fill;
        invalidate();
    }

    public void setFlingMode(boolean flingMode) {
        mFlingMode = flingMode;
        mOffset = 0;
        invalidate();
    }

    public void start() {
        if (mRunning) return;
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void setOnHangUpOrDownListener(HangUpOrDownListener listener) {
        mListener = listener;
    }

    private float dotRadius() {
        // One eighth of the shorter side, so a 200x400 view gives a 25px dot.
        return Math.min(getWidth(), getHeight()) / 8f;
    }

    /** How far the dot may travel from the centre along the drag axis. */
    private float maxOffset() {
        // Half the axis length minus the dot radius keeps the dot inside the view, floored at 0;
        // 400 wide in fling mode with a 25px dot gives 175.
        return Math.max(0, (mFlingMode ? getWidth() : getHeight()) / 2f - dotRadius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f + (mFlingMode ? mOffset : 0);
        float cy = getHeight() / 2f + (mFlingMode ? 0 : mOffset);
        float dot = dotRadius();
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        if (mRunning) {
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            mPaint.setStyle(mFill ? Paint.Style.FILL : Paint.Style.STROKE);
            for (int i = 0; i < WAVES; i++) {
                // Each ring lags the previous one by a third of the period; at 900 ms the phases
                // are 0.5, 0.833 and 0.167.
                float phase = ((elapsed + i * PERIOD / WAVES) % PERIOD) / (float) PERIOD;
                // Alpha falls from 200 to 0 as the ring grows from the dot's edge to half the
                // shorter side.
                mPaint.setAlpha((int) (200 * (1 - phase)));
                canvas.drawCircle(cx, cy, dot + (maxRadius - dot) * phase, mPaint);
            }
        }
        // Style and alpha are reset after the rings so the centre dot is drawn filled and opaque.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAlpha(255);
        canvas.drawCircle(cx, cy, dot, mPaint);
        if (mRunning) postInvalidateOnAnimation();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Keeps a scrolling parent from taking the drag away mid-gesture.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float delta = mFlingMode ? event.getX() - mDownX : event.getY() - mDownY;
                float max = maxOffset();
                mOffset = Math.max(-max, Math.min(max, delta));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Towards answering is right in fling mode and up otherwise.
                float toAnswer = mFlingMode ? mOffset : -mOffset;
                float threshold = maxOffset() / 2;
                mOffset = 0;
                invalidate();
                // A threshold of 0 means the dot cannot move, so no callback fires.
                if (mListener != null && threshold > 0) {
                    // With maxOffset 175 the threshold is 87.5; an upward drag of 100 in vertical
                    // mode gives mOffset -100, toAnswer 100, and calls onHangUp.
                    if (toAnswer >= threshold) {
                        mListener.onHangUp();
                    } else if (toAnswer <= -threshold) {
                        mListener.onHangDown();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only springs back; neither callback fires.
                mOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface HangUpOrDownListener {
        /** The call is answered. */
        void onHangUp();

        /** The call is rejected. */
        void onHangDown();
    }
}
