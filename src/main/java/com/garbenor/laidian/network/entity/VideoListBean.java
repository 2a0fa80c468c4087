/*
 * Describes one video in lists and flattens its core fields into an Android Parcel for passing
 * between screens. The JSON helper turns an array string into a list of these beans with Gson. The
 * Parcel constructor and writeToParcel share one field order that covers addTime through
 * isSelected; musicId, state, duration and isVisible are left out of the Parcel.
 */
package com.garbenor.laidian.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoListBean implements Parcelable {


    /**
     * addTime : 2019-11-17
     * collectNumber : 9
     * id : 22
     * img :
     * musicName : 菩萨蛮·黄鹤楼
     * name : 毛泽东
     * type : 0
     * url :
     * isCollect : 1
     */

    private String addTime;
    private int collectNumber;
    private int id;
    private String img;
    private String musicName;
    private String name;
    private int type;
    private String url;
    private int isCollect;
    /**
     * Kept only for the UI; a rebuilt copy gets it back from the Parcel, but isVisible does not
     * survive the trip.
     */
    private boolean isSelected; //是否选择
    private boolean isVisible;
    private int musicId; //配乐id
    /**
     * State codes per the inline note: 0 published and awaiting review, 1 published and approved,
     * 2 draft.
     */
    private int state; //审核状态 0-发布/待审核 1-发布/审核通过 2-草稿
    /**
     * A long holding the video length; it is not written to the Parcel, so an unparcelled copy has
     * 0.
     */
    private long duration;   //视频时长

    public int getMusicId() {
        return musicId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }


    /**
     * Leaves every field at its default, so an instance can be filled in through the setters.
     */
    public VideoListBean() {
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Reads back in writeToParcel's exact order; a field out of place would shift every value
     * after it.
     */
    protected VideoListBean(Parcel in) {
        addTime = in.readString();
        collectNumber = in.readInt();
        id = in.readInt();
        img = in.readString();
        musicName = in.readString();
        name = in.readString();
        type = in.readInt();
        url = in.readString();
        isCollect = in.readInt();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        isSelected = in.readByte() != 0;
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds a VideoListBean from a Parcel.
     */
    public static final Creator<VideoListBean> CREATOR = new Creator<VideoListBean>() {
        @Override
        public VideoListBean createFromParcel(Parcel in) {
            return new VideoListBean(in);
        }

        @Override
        public VideoListBean[] newArray(int size) {
            return new VideoListBean[size];
        }
    };

    /**
     * The TypeToken keeps the ArrayList<VideoListBean> element type at run time; with a bare List
     * class Gson would not know to build VideoListBean elements.
     */
    public static List<VideoListBean> arrayVideoListBeanFromData(String json) {

        Type listType = new TypeToken<ArrayList<VideoListBean>>() {
        }.getType();

        // Gson returns null for an empty or null input string and throws on text that is not valid
        // JSON, so callers should handle both.
        return new Gson().fromJson(json, listType);
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(int collectNumber) {
        this.collectNumber = collectNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Writes the ten parcelled fields in the order the Parcel constructor reads them; a new field
     * added to the Parcel needs both places changed.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(addTime);
        parcel.writeInt(collectNumber);
        parcel.writeInt(id);
        parcel.writeString(img);
        parcel.writeString(musicName);
        parcel.writeString(name);
        parcel.writeInt(type);
        parcel.writeString(url);
        parcel.writeInt(isCollect);
        // Parcel has no single boolean write used here, so the flag is packed as 1 or 0 in one
        // byte.
        parcel.writeByte((byte) ((isSelected ? 1 : 0)));
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
