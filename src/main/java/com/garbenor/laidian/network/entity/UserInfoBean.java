/*
 * Holds the signed-in user's profile and counters and flattens them into an Android Parcel so they
 * can be passed between screens. The Parcel constructor reads fields in the same order that
 * writeToParcel writes them; only headImg through likesCount take part.
 */
package com.garbenor.laidian.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {

    public String headImg;
    public int id;
    public int messageCount;
    public String nickName;
    public String phone;
    public String token;
    public int productionCount;  //作品数量
    public int likesCount;   //用户获赞总数
    /**
     * Not read or written by the Parcel methods, so a copy rebuilt from a Parcel has it false.
     */
    public boolean isBindPhone;  //是否绑定手机


    /**
     * The order here must match writeToParcel exactly, because a Parcel is decoded by position;
     * for example, swapping id and messageCount would put each value into the other field.
     */
    protected UserInfoBean(Parcel in) {
        headImg = in.readString();
        id = in.readInt();
        messageCount = in.readInt();
        nickName = in.readString();
        phone = in.readString();
        token = in.readString();
        productionCount = in.readInt();
        likesCount = in.readInt();
    }

    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(headImg);
        parcel.writeInt(id);
        parcel.writeInt(messageCount);
        parcel.writeString(nickName);
        parcel.writeString(phone);
        parcel.writeString(token);
        parcel.writeInt(productionCount);
        parcel.writeInt(likesCount);
    }
}
