/*
 * Renders a numbered song list whose rows switch between a ranking layout and a player layout, and
 * passes use-button taps to the listener set through setMusicClickListener. Each bind derives the
 * rank text from the row position and the play-count text from the item. It then picks one of
 * three view sets from the item's isPlayer and isVisibleUse flags. The whole bind sits in a try,
 * so any failure is only logged.
 */
package com.garbenor.laidian.adapter;

import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.MusicPlayerClickListener;
import com.garbenor.laidian.network.entity.MusicListRespBean;

public class MusicListAdapter extends BaseQuickAdapter<MusicListRespBean, BaseViewHolder> {
    /**
     * Null until setMusicClickListener is called; use-button taps before that are ignored.
     */
    private MusicPlayerClickListener mMusicPlayerClickListener;

    public MusicListAdapter() {
        super(R.layout.item_music_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MusicListRespBean item) {
        try {
            int position = helper.getLayoutPosition();
            // Ranks below ten are zero-padded: position 0 shows 01, position 8 shows 09, and
            // position 9 shows 10.
            helper.setText(R.id.mNoTv, position < 9 ? "0" + (position + 1) : "" + (position + 1));
            helper.setText(R.id.mMusicNameTv, item.name);
            // A null or empty singer name falls back to a fixed placeholder label.
            if (item.singerName == null || item.singerName.isEmpty()) {
                helper.setText(R.id.mMusicAuthorTv, "佚名");
            } else {
                helper.setText(R.id.mMusicAuthorTv, item.singerName);
            }

            // Counts above 10000 show in units of ten thousand with one decimal and a w suffix, so
            // 12345 gives 1.2w. Exactly 10000 still shows 10000.
            if (item.playNumber > 10000) {
                helper.setText(R.id.mPlayerNumberTv, String.format("%.1f", item.playNumber / 10000.0) + "w");
            } else {
                helper.setText(R.id.mPlayerNumberTv, item.playNumber + "");
            }

            Button btnUse = helper.getView(R.id.mUseBtn);
            ImageView ivPlayer = helper.getView(R.id.mPauseOrPlayerIv);

            btnUse.setOnClickListener(v -> {
                if (mMusicPlayerClickListener != null) {
                    mMusicPlayerClickListener.onUseMusic(item);
                }
            });
            // isPlayer wins over isVisibleUse. Both show the play icon and use button in place of
            // the rank, music icon and count, and differ only in the icon's selected state.
            if (item.isPlayer) {
                ivPlayer.setSelected(true);
                helper.setVisible(R.id.mNoTv, false);
                helper.setVisible(R.id.mPauseOrPlayerIv, true);
                helper.setVisible(R.id.mMusicIconIv, false);
                helper.setVisible(R.id.mPlayerNumberTv, false);
                helper.setVisible(R.id.mUseBtn, true);
            } else if (item.isVisibleUse) {
                ivPlayer.setSelected(false);
                helper.setVisible(R.id.mNoTv, false);
                helper.setVisible(R.id.mPauseOrPlayerIv, true);
                helper.setVisible(R.id.mMusicIconIv, false);
                helper.setVisible(R.id.mPlayerNumberTv, false);
                helper.setVisible(R.id.mUseBtn, true);
            } else {
                helper.setVisible(R.id.mNoTv, true);
                helper.setVisible(R.id.mPauseOrPlayerIv, false);
                helper.setVisible(R.id.mMusicIconIv, true);
                helper.setVisible(R.id.mPlayerNumberTv, true);
                helper.setVisible(R.id.mUseBtn, false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setMusicClickListener(MusicPlayerClickListener mMusicPlayerClickListener) {
        this.mMusicPlayerClickListener = mMusicPlayerClickListener;
    }
}
