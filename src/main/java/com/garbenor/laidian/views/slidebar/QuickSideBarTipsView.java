package com.garbenor.laidian.views.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bubble showing the letter a QuickSideBarView is on, drawn at the letter's height; the bubble
 * is as wide as this view.
 */
public class QuickSideBarTipsView extends View {

    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mLetter = "";
    private float mCenterY = -1;

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBubblePaint.setColor(Color.parseColor("#FF3C5C"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    /**
     * @param position the letter's index in the side bar
     * @param y        the letter's centre in the side bar, which is laid out level with this view
     */
    public void setText(String letter, int position, float y) {
        mLetter = letter == null ? "" : letter;
        mCenterY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetter.isEmpty()) return;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cy = mCenterY < 0 ? getHeight() / 2f : Math.max(radius, Math.min(getHeight() - radius, mCenterY));
        float cx = getWidth() / 2f;
        canvas.drawCircle(cx, cy, radius, mBubblePaint);
        mTextPaint.setTextSize(radius);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mLetter, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
