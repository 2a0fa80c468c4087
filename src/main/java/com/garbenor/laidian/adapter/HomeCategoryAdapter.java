package com.garbenor.laidian.adapter;

import android.widget.TextView;

import cn.sinata.xldutils.adapter.BaseRecyclerAdapter;

import com.garbenor.laidian.R;
import com.garbenor.laidian.network.entity.VideoClassListBean;

import java.util.ArrayList;

/**
 * Grid cell of the category popup: the category's name, marked selected for the current one.
 */
public class HomeCategoryAdapter extends BaseRecyclerAdapter<VideoClassListBean> {

    public HomeCategoryAdapter(ArrayList<VideoClassListBean> data) {
        super(data, R.layout.item_home_category);
    }

    @Override
    protected void onBind(ViewHolder holder, int position, VideoClassListBean item) {
        TextView name = holder.bind(R.id.tv_category_name);
        name.setText(item.getName());
        name.setSelected(item.isSelected());
    }
}
