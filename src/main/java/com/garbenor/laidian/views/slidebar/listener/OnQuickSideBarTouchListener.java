package com.garbenor.laidian.views.slidebar.listener;

/**
 * Touches on a QuickSideBarView.
 */
public interface OnQuickSideBarTouchListener {
    /**
     * The finger moved onto another letter: its index in the bar's letters and its centre's y in
     * the bar.
     */
    void onLetterChanged(String letter, int position, float y);

    /** True when a touch on the bar starts, false when it ends. */
    void onLetterTouching(boolean touching);
}
