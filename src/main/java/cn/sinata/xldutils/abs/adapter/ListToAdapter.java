/*
 * Adapts a List to RecyclerView rows inflated through DataBindingUtil. The row's view type picks
 * the layout through getItemLayoutId. Each bind passes the holder, the position and the item to
 * onBindViewHolderHF.
 */
package cn.sinata.xldutils.abs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import java.util.List;

/**
 * 以 List 为数据的数据绑定列表适配器，列表项实现 ItemType 时按其类型取布局
 */
public abstract class ListToAdapter<T, L extends List<T>> extends AbsRecyclerAdapter {
    protected final Context context;
    /**
     * The list is kept by reference. Changes to it appear only after the adapter's notify calls.
     */
    private final L data;
    protected OnItemClickListener onItemClickListener;

    public ListToAdapter(Context context, L data) {
        this.context = context;
        this.data = data;
    }

    public L getData() {
        return data;
    }

    protected abstract void onBindViewHolderHF(BaseViewHolder holder, int position, T data);

    protected abstract int getItemLayoutId(int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but is not attached, because
        // RecyclerView attaches it.
        return new BaseViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindViewHolderHF(holder, position, data.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        T item = data.get(position);
        // Items that are not ItemType get type 0. For example, an item that returns 2 makes
        // getItemLayoutId(2) supply its layout.
        return item instanceof ItemType ? ((ItemType) item).getItemViewType() : 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
