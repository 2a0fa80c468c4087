/*
 * Keeps previewing and choosing apart: a play request carries a shouldPlay flag, the item, its
 * position and its row view, while use takes only the music item.
 */
package com.garbenor.laidian.callback;

import android.view.View;

import com.garbenor.laidian.network.entity.MusicListRespBean;

public interface MusicPlayerClickListener {

    /**
     * run:播放音乐
     */
    void onPlayMusic(boolean shouldPlay, MusicListRespBean music, int position, View itemView);

    /**
     * run: 使用音乐
     */
    void onUseMusic(MusicListRespBean music);

}
