/*
 * Both actions receive the selected ChangeMusicRespBean, mirroring the pair that
 * VideoMoreClickListener offers for videos.
 */
package com.garbenor.laidian.callback;

import com.garbenor.laidian.network.entity.ChangeMusicRespBean;

public interface MusicMoreClickListener {
    //解析、存到本地
    void onToSystemSave(ChangeMusicRespBean mBean);

    //更换音乐
    void onChangeMusicClick(ChangeMusicRespBean mBean);
}
