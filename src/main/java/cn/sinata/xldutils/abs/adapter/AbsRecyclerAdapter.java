/*
 * Gives data binding list adapters a shared view holder that keeps each row's binding, and a click
 * callback type that passes the holder, the view and the position.
 */
package cn.sinata.xldutils.abs.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据绑定列表适配器的基类
 */
public abstract class AbsRecyclerAdapter extends RecyclerView.Adapter<AbsRecyclerAdapter.BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(BaseViewHolder holder, View view, int position);
    }

    /**
     * The root view of the binding becomes the row's itemView. The binding is kept so that binders
     * can set its variables later.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private final ViewDataBinding dataBinding;

        public BaseViewHolder(@NonNull ViewDataBinding dataBinding) {
            super(dataBinding.getRoot());
            this.dataBinding = dataBinding;
        }

        public ViewDataBinding getDataBinding() {
            return dataBinding;
        }
    }
}
