/*
 * Lets a listener react separately to a banner splicing choice or a picture splicing choice.
 */
package com.garbenor.laidian.callback;

public interface BannerOrPinTuCallback {
    //广告插入
    void onBannerSplicing(  );

    //画廊插入
    void onPictureSplicing(  );
}
