package com.garbenor.laidian.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garbenor.laidian.R;
import com.garbenor.laidian.network.entity.IndividuationEntity;

import java.util.List;

/**
 * Personalisation menu row: a card with its picture, name and description.
 */
public class IndividuationAdapter extends BaseQuickAdapter<IndividuationEntity, BaseViewHolder> {

    public IndividuationAdapter(List<IndividuationEntity> data) {
        super(R.layout.item_individuation, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IndividuationEntity item) {
        helper.setImageResource(R.id.iv_individuation_bg, item.icon);
        helper.setText(R.id.tv_individuation_name, item.name);
        helper.setText(R.id.tv_individuation_describe, item.describe);
    }
}
