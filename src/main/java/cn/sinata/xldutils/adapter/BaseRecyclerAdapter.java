/*
 * Adapts an ArrayList to RecyclerView rows inflated from one layout id. Each bind sets a click
 * listener on the row, then passes the item to onBind. ViewHolder.bind looks up child views by id
 * and casts them to whatever type the caller expects.
 */
package cn.sinata.xldutils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 单一布局的列表适配器，点击整行回调 OnItemClickListener。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {
    /**
     * Held by reference. Edits show only after the adapter's notify calls.
     */
    protected final ArrayList<T> mData;
    private final int layoutId;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(ArrayList<T> data, int layoutId) {
        this.mData = data;
        this.layoutId = layoutId;
    }

    protected abstract void onBind(ViewHolder holder, int position, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener is set again on every bind so that a recycled row reports its current item.
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so inserts or removals made after binding still
            // give the right row. It can be RecyclerView.NO_POSITION (-1) while a layout is
            // pending.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
        onBind(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V bind(int id) {
            // The cast is unchecked. A wrong target type throws ClassCastException at the caller's
            // assignment, and an id that is not found gives null.
            return (V) itemView.findViewById(id);
        }
    }
}
