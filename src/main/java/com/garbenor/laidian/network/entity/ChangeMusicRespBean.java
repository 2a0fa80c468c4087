/*
 * Carries one music track between screens and network responses, and flattens itself into an
 * Android Parcel so it can travel in an Intent or Bundle. The Parcel constructor and writeToParcel
 * must read and write the same nine fields in the same order, or every later field is decoded from
 * the wrong bytes.
 */
package com.garbenor.laidian.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeMusicRespBean implements Parcelable {
    public String addTime;  //添加时间
    public int collectNumber; //收藏数量
    public int id; //配乐id，传入页面中用到
    public String img; //歌曲图片
    public int isCollect; //是否收藏 0是，1否
    public String musicName; //音乐名字
    public String name; //音乐表演者或拥有者
    public int type; //分类
    public String url; //音乐资源路径


    /**
     * Leaves strings null and ints 0, so an instance can be created empty and filled in field by
     * field.
     */
    public ChangeMusicRespBean() {
    }

    /**
     * Reads strings and ints in exactly the order writeToParcel wrote them; a Parcel holds no
     * field names, only position.
     */
    protected ChangeMusicRespBean(Parcel in) {
        addTime = in.readString();
        collectNumber = in.readInt();
        id = in.readInt();
        img = in.readString();
        isCollect = in.readInt();
        musicName = in.readString();
        name = in.readString();
        type = in.readInt();
        url = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the object, and newArray lets it
     * allocate typed arrays when a list of beans is unparcelled.
     */
    public static final Creator<ChangeMusicRespBean> CREATOR = new Creator<ChangeMusicRespBean>() {
        @Override
        public ChangeMusicRespBean createFromParcel(Parcel in) {
            return new ChangeMusicRespBean(in);
        }

        @Override
        public ChangeMusicRespBean[] newArray(int size) {
            return new ChangeMusicRespBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(addTime);
        parcel.writeInt(collectNumber);
        parcel.writeInt(id);
        parcel.writeString(img);
        parcel.writeInt(isCollect);
        parcel.writeString(musicName);
        parcel.writeString(name);
        parcel.writeInt(type);
        parcel.writeString(url);
    }
}
