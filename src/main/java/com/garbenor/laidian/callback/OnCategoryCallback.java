/*
 * Reports the selected category position and the whole loaded category list through separate
 * methods.
 */
package com.garbenor.laidian.callback;

import com.garbenor.laidian.network.entity.VideoClassListBean;

import java.util.List;

public interface OnCategoryCallback {
    void onCategoryPosition(int position);

    void onCategoryData(List<VideoClassListBean> data);
}
