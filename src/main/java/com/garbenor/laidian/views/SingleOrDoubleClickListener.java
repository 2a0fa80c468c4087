package com.garbenor.laidian.views;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a single tap from a double tap: a tap is reported as single only after the double-tap
 * window has passed without a second tap, so each gesture fires exactly one of the callbacks.
 */
public class SingleOrDoubleClickListener implements View.OnTouchListener {

    private final SingleOrDoubleCallback mCallback;
    private GestureDetector mGestureDetector;

    public SingleOrDoubleClickListener(SingleOrDoubleCallback callback) {
        mCallback = callback;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (mCallback != null) mCallback.onSingleClick();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (mCallback != null) mCallback.onDoubleClick();
                    return true;
                }
            });
        }
        mGestureDetector.onTouchEvent(event);
        // The view's own onTouchEvent still gets the events.
        return false;
    }

    public interface SingleOrDoubleCallback {
        void onSingleClick();

        void onDoubleClick();
    }
}
