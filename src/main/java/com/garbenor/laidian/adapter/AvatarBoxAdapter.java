package com.garbenor.laidian.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garbenor.laidian.R;
import com.garbenor.laidian.network.entity.UserIconSetBean;
import com.garbenor.laidian.utils.ImageUtils;

/**
 * Avatar frame to choose from: its (animated) image, the row marked selected for the chosen one.
 */
public class AvatarBoxAdapter extends BaseQuickAdapter<UserIconSetBean, BaseViewHolder> {

    public AvatarBoxAdapter() {
        super(R.layout.item_avatar_box);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserIconSetBean item) {
        ImageUtils.loadingGifImage(helper.getView(R.id.sdv_avatar_box), item.imgOne);
        helper.itemView.setSelected(item.isSelected);
    }
}
