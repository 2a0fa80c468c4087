/*
 * User data exported from a third-party platform, held in public fields.
 */
package com.garbenor.laidian.network.entity;

/**
 * 第三方平台导出的用户信息
 */
public class ThirdUserBean {
    public String userID;
    public String nickname;
    public String icon;
}
