package com.garbenor.laidian.views.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for grid and linear lists: horizontalSpace between columns (or items of a horizontal
 * list), verticalSpace between rows (or items of a vertical list), and the four edge spaces
 * around the whole list. In a grid every column keeps the same width.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public CommonItemDecoration(int horizontalSpace, int verticalSpace, int left, int top, int right, int bottom) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int count = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            int column = position % spanCount;
            // Each column gets the same share of the edges and gaps, so cells stay equally wide.
            int share = (left + right + (spanCount - 1) * horizontalSpace) / spanCount;
            outRect.left = left + column * (horizontalSpace - share);
            outRect.right = share - outRect.left;
            int row = position / spanCount;
            outRect.top = row == 0 ? top : verticalSpace;
            outRect.bottom = row == (count - 1) / spanCount ? bottom : 0;
        } else if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = position == 0 ? left : horizontalSpace;
            outRect.right = position == count - 1 ? right : 0;
            outRect.top = top;
            outRect.bottom = bottom;
        } else {
            outRect.left = left;
            outRect.right = right;
            outRect.top = position == 0 ? top : verticalSpace;
            outRect.bottom = position == count - 1 ? bottom : 0;
        }
    }
}
