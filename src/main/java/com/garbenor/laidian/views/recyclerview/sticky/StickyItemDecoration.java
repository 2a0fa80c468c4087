package com.garbenor.laidian.views.recyclerview.sticky;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the group at the top of a vertical list pinned there while its group
 * scrolls past; the next header pushes it out. Headers are the rows whose view type is
 * {@link #TYPE_STICKY_HEAD}; the pinned copy is a view holder of the list's own adapter.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    public static final int TYPE_STICKY_HEAD = 1;

    private RecyclerView.ViewHolder mHeaderHolder;

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) return;
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (firstPosition == RecyclerView.NO_POSITION) return;
        int headerPosition = firstPosition;
        while (headerPosition >= 0 && adapter.getItemViewType(headerPosition) != TYPE_STICKY_HEAD) {
            headerPosition--;
        }
        if (headerPosition < 0) return;

        if (mHeaderHolder == null) {
            mHeaderHolder = adapter.createViewHolder(parent, TYPE_STICKY_HEAD);
        }
        View header = mHeaderHolder.itemView;
        // Rebound on every draw: the row's data may have changed without its position changing.
        adapter.onBindViewHolder(mHeaderHolder, headerPosition);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        // The next header on screen pushes the pinned one up as it reaches it.
        int offset = parent.getPaddingTop();
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position > headerPosition
                    && adapter.getItemViewType(position) == TYPE_STICKY_HEAD) {
                if (child.getTop() < offset + header.getMeasuredHeight()) {
                    offset = child.getTop() - header.getMeasuredHeight();
                }
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), offset);
        header.draw(c);
        c.restore();
    }
}
