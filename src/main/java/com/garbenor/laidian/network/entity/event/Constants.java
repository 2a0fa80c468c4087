package com.garbenor.laidian.network.entity.event;

public class Constants {

    /**
     * The screen that last opened the phone-permission chain: 3 VideoReviewActivity,
     * 4 ProduceVideoActivity, 5 VideoListActivity.
     */
    public static int OPEN_PHONE_PERMISSION_TYPE;
}
