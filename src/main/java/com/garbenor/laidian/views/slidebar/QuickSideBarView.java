/*
 * Draws the letters in equal rows, each at most 18dp tall and shrunk when the list outgrows the
 * padded height, with the block centred vertically. itemHeight and blockTop are recomputed from
 * the current size on every draw and touch, so drawing and hit-testing share one geometry. mChoose
 * holds the highlighted row, or -1 for none. A touch maps the finger's y to a row and clamps it to
 * the list. The listener hears only when the row changes, and it gets that row's centre y.
 */
package com.garbenor.laidian.views.slidebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garbenor.laidian.views.slidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Index bar of letters stacked top to bottom, centred in the view; touching or sliding over it
 * reports the letter under the finger.
 */
public class QuickSideBarView extends View {

    private final List<String> mLetters = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxItemHeight;
    private final int mTextColor = Color.parseColor("#666666");
    private final int mTextColorChoose = Color.parseColor("#FF3C5C");
    private int mChoose = -1;
    private OnQuickSideBarTouchListener mListener;

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mMaxItemHeight = 18 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Text follows the user's font scale (scaledDensity), while row height uses plain density.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(List<String> letters) {
        mLetters.clear();
        mLetters.addAll(letters);
        // The old highlight index may not exist in the new list, so nothing is highlighted until
        // the next touch.
        mChoose = -1;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        if (mLetters.isEmpty()) return 0;
        // Example with density 2 (36px cap) and a padded height of 600px: 10 letters give min(36,
        // 60) = 36 and a block of 360, so blockTop is (600 - 360) / 2 = 120; 26 letters give 600 /
        // 26 ≈ 23.1 and blockTop 0.
        return Math.min(mMaxItemHeight, (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mLetters.size());
    }

    private float blockTop() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight() * mLetters.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float top = blockTop();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? mTextColorChoose : mTextColor);
            mPaint.setFakeBoldText(i == mChoose);
            float centerY = top + itemHeight * (i + 0.5f);
            // Subtracting half of ascent + descent puts the glyph's vertical middle on the row
            // centre.
            canvas.drawText(mLetters.get(i), getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // This is checked before the empty-list return, so a listener told a touch started is told
        // it ended even if the letters were cleared meanwhile.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            if (mListener != null) mListener.onLetterTouching(false);
            return true;
        }
        if (mLetters.isEmpty()) return true;
        if (action == MotionEvent.ACTION_DOWN && mListener != null) mListener.onLetterTouching(true);
        float itemHeight = itemHeight();
        float top = blockTop();
        // With top 120 and rows of 36, y = 200 gives 2.2, so row 2; y = 50 gives -1.9, which
        // truncates to -1 and clamps to 0.
        int index = (int) ((event.getY() - top) / itemHeight);
        index = Math.max(0, Math.min(mLetters.size() - 1, index));
        // Up and cancel reset mChoose to -1, so the first row of each new touch is always
        // reported.
        if (index != mChoose) {
            mChoose = index;
            invalidate();
            if (mListener != null) {
                mListener.onLetterChanged(mLetters.get(index), index, top + itemHeight * (index + 0.5f));
            }
        }
        return true;
    }
}
