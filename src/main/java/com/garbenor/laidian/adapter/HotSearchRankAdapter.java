package com.garbenor.laidian.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garbenor.laidian.R;
import com.garbenor.laidian.network.entity.HotSearchRankRespBean;

import java.util.List;

/**
 * Hot search ranking row: the rank (its place in the list, from 1) and the searched words.
 */
public class HotSearchRankAdapter extends BaseQuickAdapter<HotSearchRankRespBean, BaseViewHolder> {

    public HotSearchRankAdapter(List<HotSearchRankRespBean> data) {
        super(R.layout.item_hot_search_rank, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HotSearchRankRespBean item) {
        helper.setText(R.id.tv_rank_no, String.valueOf(getItemPosition(item) + 1));
        helper.setText(R.id.tv_content_name, item.contentName);
    }
}
