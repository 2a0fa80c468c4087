/*
 * Holds the video-shooting limits read from a server response whose generic keys num1 to num5 are
 * mapped onto named fields by Gson. findMaxLength turns the list of allowed shooting durations
 * into a single longest duration in milliseconds.
 */
package com.garbenor.laidian.network.entity;

import cn.sinata.xldutils.utils.Check;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoConfig {

    /**
     * Each entry gives one allowed single-shot duration; findMaxLength reorders this list in
     * place.
     */
    public ArrayList<VideoDuration> timeList;

    @SerializedName("num1")
    public int minFrame;  //视频拍摄最小帧数

    @SerializedName("num2")
    public int maxFrame;  //视频拍摄最大帧数

    @SerializedName("num3")
    public int draftMax;  //最大可保存草稿数

    @SerializedName("num4")
    public int minVideo;  //最小可接收视频时间 单位秒

    @SerializedName("num5")
    public int anthVideo; //来点视频时长，单位秒，超过此时间将被截取


    /**
     * Returns 60000 when Check.isEmpty reports the list empty; otherwise it sorts the list
     * longest-first and converts the head entry. For example, entries {30, type 1} and {2, type 0}
     * become 30000 and 120000 ms, so the second entry moves to the front and 120000 is returned.
     */
    public int findMaxLength() {
        if (Check.isEmpty(timeList)) return 60 * 1000;

        // 按时长（毫秒）从大到小排序，取第一个
        Collections.sort(timeList, new Comparator<VideoDuration>() {
            @Override
            public int compare(VideoDuration v1, VideoDuration v2) {
                // Type 1 means seconds; any other type value is treated as minutes, so 30 becomes
                // 30000 ms with type 1 and 1800000 ms with type 2.
                int t1 = v1.durationType == 1 ? v1.duration * 1000 : v1.duration * 60 * 1000;

                int t2 = v2.durationType == 1 ? v2.duration * 1000 : v2.duration * 60 * 1000;

                if (t1 > t2) {
                    return -1;
                } else if (t1 == t2) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        // After the descending sort, index 0 holds the longest duration; the same unit rule is
        // applied again to return it.
        VideoDuration videoDuration = timeList.get(0);
        return videoDuration.durationType == 1 ? videoDuration.duration * 1000 : videoDuration.duration * 60 * 1000;
    }


    public static class VideoDuration {
        @SerializedName("num1")
        public int duration;  //视频单次拍摄最大时长，单位由durationType决定

        @SerializedName("num2")
        public int durationType;   //视频单次拍摄最大时长单位 1.秒 其他为分钟

        public boolean isSelect;
    }

}
