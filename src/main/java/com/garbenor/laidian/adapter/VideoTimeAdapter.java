/*
 * Shows selectable video durations, labelled in seconds when durationType is 1 and in minutes
 * otherwise. A tap first runs singleSelect, which marks the tapped item selected, clears all
 * others and redraws the list, and then forwards the click to onItemClickListener.
 */
package com.garbenor.laidian.adapter;

import android.content.Context;

import cn.sinata.xldutils.abs.adapter.AbsRecyclerAdapter;
import cn.sinata.xldutils.abs.adapter.ListToAdapter;

import com.garbenor.laidian.R;
import com.garbenor.laidian.databinding.ItemVideoTimeBinding;
import com.garbenor.laidian.network.entity.VideoConfig;

import java.util.List;

public class VideoTimeAdapter extends ListToAdapter<VideoConfig.VideoDuration, List<VideoConfig.VideoDuration>> {
    public VideoTimeAdapter(Context context, List<VideoConfig.VideoDuration> list) {
        super(context, list);
    }

    @Override
    protected void onBindViewHolderHF(AbsRecyclerAdapter.BaseViewHolder holder, final int position, final VideoConfig.VideoDuration data) {
        final ItemVideoTimeBinding dataBinding = (ItemVideoTimeBinding) holder.getDataBinding();
        if (data.durationType==1){
            dataBinding.text.setText(String.format("%d秒",data.duration));
        }else {
            dataBinding.text.setText(String.format("%d分钟",data.duration));
        }
        // The item's isSelect flag becomes the text view's selected state, which its drawables can
        // style.
        dataBinding.text.setSelected(data.isSelect);
        dataBinding.text.setOnClickListener(v -> {
            singleSelect(data);
            // Called without a null check, so a listener must be set before the first tap.
            onItemClickListener.onItemClick(holder,v,position);
        });
    }

    private void singleSelect(VideoConfig.VideoDuration data) {
        for (VideoConfig.VideoDuration item : getData()) {
            // Compares by identity, so only the exact tapped object ends up selected.
            if (item!=data){
                item.isSelect=false;
            }else {
                item.isSelect=true;
            }
        }
        // Redraws every row so the previously selected item appears unselected.
        notifyDataSetChanged();
    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_video_time;
    }
}
