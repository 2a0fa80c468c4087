/*
 * Binds the user's own videos to rows with a cover, a name and an optional selection check box,
 * and reports check box taps to the listener registered with setCheckMyVideoClickListener. Covers
 * held in the private bucket are first turned into download URLs through RemoteLoadFile; other
 * covers load as given. Any exception during a bind is logged and leaves the row as it was.
 */
package com.garbenor.laidian.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.CheckMyVideoClickListener;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.utils.ImageUtils;
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile;

import java.util.List;
import java.util.Objects;

public class MyProduceAdapter extends BaseQuickAdapter<VideoListBean, BaseViewHolder> {
    private CheckMyVideoClickListener mCheckMyVideoClickListener;

    public MyProduceAdapter(List<VideoListBean> data) {
        super(R.layout.item_my_produce, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VideoListBean item) {
        try {
            SimpleDraweeView sdvCover = helper.getView(R.id.cover_video_img_sdv);
            // requireNonNull throws for a null item, and the catch below only logs it, so a reused
            // row keeps showing its previous contents.
            helper.setText(R.id.tv_video_name,Objects.requireNonNull(item).getName());
            if (item.getImg().contains("laidiandaren")) {
                // Either the http or the https bucket host prefix is stripped so only the object
                // key is passed; the last argument evaluates to 3,600,000.
                String url = RemoteLoadFile.getDownloadUrlFromPrivateBucket(
                        item.getImg().replace("http://laidiandaren.cn-gd.ufileos.com/","")
                                .replace("https://laidiandaren.cn-gd.ufileos.com/","")
                        , "laidiandaren", 1 * 60 * 60 * 1000);
                ImageUtils.loadUri(sdvCover, url);
            } else {
                ImageUtils.loadUri(sdvCover, item.getImg());
            }
            ImageView ivCheckBox = helper.getView(R.id.iv_check_box);
            // The check box's selected state is only refreshed while the box is visible.
            if (item.isVisible()) {
                ivCheckBox.setSelected(item.isSelected());
                ivCheckBox.setVisibility(View.VISIBLE);
            } else {
                ivCheckBox.setVisibility(View.GONE);
            }
            ivCheckBox.setOnClickListener(v -> {
                if (this.mCheckMyVideoClickListener != null) {
                    // getAdapterPosition is read at tap time, so the index reflects inserts or
                    // removals made after this bind.
                    this.mCheckMyVideoClickListener.onCheckMyVideo(helper.getAdapterPosition());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCheckMyVideoClickListener(CheckMyVideoClickListener mCheckMyVideoClickListener) {
        this.mCheckMyVideoClickListener = mCheckMyVideoClickListener;
    }

}
