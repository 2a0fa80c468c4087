package com.garbenor.laidian.callback;

/**
 * 发布视频 - 视频成片上传到云后回调
 */
public interface OnLoadingFileUCloudCallback {

    //上传云成功后回调
    void onSuccess(String videoUrl, String videoId);

    //上传云失败后回调
    void onFailed(String videoPath);
}
