package com.garbenor.laidian.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garbenor.laidian.R;
import com.garbenor.laidian.network.entity.UserIconSetBean;
import com.garbenor.laidian.utils.ImageUtils;

/**
 * Answer/hang-up button pair to choose from: imgOne answers, imgTwo hangs up; the row is marked
 * selected for the chosen pair.
 */
public class IndividuationButtonAdapter extends BaseQuickAdapter<UserIconSetBean, BaseViewHolder> {

    public IndividuationButtonAdapter() {
        super(R.layout.item_individuation_button);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserIconSetBean item) {
        ImageUtils.loadUri(helper.getView(R.id.sdv_call_phone), item.imgOne);
        ImageUtils.loadUri(helper.getView(R.id.sdv_hang_down_phone), item.imgTwo);
        helper.itemView.setSelected(item.isSelected);
    }
}
