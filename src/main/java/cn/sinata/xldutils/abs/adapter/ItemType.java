/*
 * Lets a list item pick its own RecyclerView view type.
 */
package cn.sinata.xldutils.abs.adapter;

/**
 * 列表项自带视图类型
 */
public interface ItemType {
    int getItemViewType();
}
