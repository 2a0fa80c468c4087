/*
 * Draws a circular progress ring with a centred percentage and reports completion once per load.
 * setProgress clamps the value, redraws, and the first time it reaches 100 sets mFinished and
 * calls the callback, so further 100s stay silent. reset() clears both the value and the flag, and
 * onDraw reads only mProgress, so the ring and the callback follow the same clamped value.
 */
package com.garbenor.laidian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garbenor.laidian.callback.LoadProgressLocalCallback;

/**
 * Ring that fills with the load progress (0–100) and shows it as a percentage. Reaching 100
 * reports the load finished to the callback, once until the next reset().
 */
public class LoadingProgressView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    private boolean mFinished;
    private LoadProgressLocalCallback mLoadProgressLocalCallback;

    public LoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(4 * density);
        mTrackPaint.setColor(Color.parseColor("#33FFFFFF"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(4 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#FF3C5C"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * density);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and counts as finished, and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
        if (mProgress == 100 && !mFinished) {
            mFinished = true;
            if (mLoadProgressLocalCallback != null) {
                // The view does not know where the file went; the callback keeps its own path.
                mLoadProgressLocalCallback.onLoadFinished(null);
            }
        }
    }

    public void reset() {
        mProgress = 0;
        // Clearing the flag lets the next 100 notify the callback again.
        mFinished = false;
        invalidate();
    }

    public void setLoadingProgressLocalCallback(LoadProgressLocalCallback callback) {
        mLoadProgressLocalCallback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // The oval is inset by half the stroke, which is drawn centred on the path, so the ring
        // stays inside the square; a 100x60 view gives a 60px square starting at x=20.
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; a progress of 25 gives a 90 degree
        // arc.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mProgressPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifting the baseline by minus half of ascent plus descent centres the glyphs on the
        // view's middle.
        canvas.drawText(mProgress + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
