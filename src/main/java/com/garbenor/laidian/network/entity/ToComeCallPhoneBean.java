/*
 * Pairs a phone number with the incoming-call video URL chosen for that number.
 */
package com.garbenor.laidian.network.entity;

public class ToComeCallPhoneBean {
    public String phone;  //电话号码
    public String comeSetVideoUrl;//来电视频URL
}
