/*
 * Holds a user's incoming-call, outgoing-call and wallpaper settings as one record. Unlike
 * AppUserSet, which stores video and icon ids, this record stores resolved URLs for the videos and
 * icons. The data sits in private fields behind plain getters and setters that do no checking, so
 * a missing value stays null for Strings and 0 for ints.
 */
package com.garbenor.laidian.network.entity;

import java.util.List;

public class GetUserSetBean {
    /**
     * comeIconDownUrl :
     * comeIconUpUrl :
     * comePhones :
     * comeSetType : 1
     * comeSetVideoUrl :
     * headIconUrl :
     * id : 9
     * isComeSet : 1
     * isToSet : 0
     * isWallpaperSet : 0
     * modality : 1
     * toPhones :
     * toSetType : 0
     * toSetVideoUrl :
     * userId : 23
     * wallpaperPhones :
     * wallpaperSetType : 1
     * wallpaperSetVideoUrl :
     * filterPhones : []
     */

    private String comeIconDownUrl;
    /**
     * The incoming-call icon URLs and the head icon URL are plain Strings; an empty string and
     * null are both possible and are not told apart here.
     */
    private String comeIconUpUrl;
    /**
     * The phone lists are kept as single Strings, not collections, so any splitting into separate
     * numbers happens in the caller.
     */
    private String comePhones;
    private int comeSetType;
    private String comeSetVideoUrl;
    private String headIconUrl;
    private int id;
    /**
     * The on/off switches and mode selectors are ints rather than booleans, so callers compare
     * them against numeric codes.
     */
    private int isComeSet;
    private int isToSet;
    private int isWallpaperSet;
    private int modality;
    private String toPhones;
    private int toSetType;
    private String toSetVideoUrl;
    private int userId;
    private String wallpaperPhones;
    private int wallpaperSetType;
    private String wallpaperSetVideoUrl;
    /**
     * FilterPhonesBean declares no fields, so each element of this list carries no data; only the
     * number of elements reflects what was parsed.
     */
    private List<FilterPhonesBean> filterPhones;

    public String getComeIconDownUrl() {
        return comeIconDownUrl;
    }

    public void setComeIconDownUrl(String comeIconDownUrl) {
        this.comeIconDownUrl = comeIconDownUrl;
    }

    public String getComeIconUpUrl() {
        return comeIconUpUrl;
    }

    public void setComeIconUpUrl(String comeIconUpUrl) {
        this.comeIconUpUrl = comeIconUpUrl;
    }

    public String getComePhones() {
        return comePhones;
    }

    public void setComePhones(String comePhones) {
        this.comePhones = comePhones;
    }

    public int getComeSetType() {
        return comeSetType;
    }

    public void setComeSetType(int comeSetType) {
        this.comeSetType = comeSetType;
    }

    public String getComeSetVideoUrl() {
        return comeSetVideoUrl;
    }

    public void setComeSetVideoUrl(String comeSetVideoUrl) {
        this.comeSetVideoUrl = comeSetVideoUrl;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsComeSet() {
        return isComeSet;
    }

    public void setIsComeSet(int isComeSet) {
        this.isComeSet = isComeSet;
    }

    public int getIsToSet() {
        return isToSet;
    }

    public void setIsToSet(int isToSet) {
        this.isToSet = isToSet;
    }

    public int getIsWallpaperSet() {
        return isWallpaperSet;
    }

    public void setIsWallpaperSet(int isWallpaperSet) {
        this.isWallpaperSet = isWallpaperSet;
    }

    public int getModality() {
        return modality;
    }

    public void setModality(int modality) {
        this.modality = modality;
    }

    public String getToPhones() {
        return toPhones;
    }

    public void setToPhones(String toPhones) {
        this.toPhones = toPhones;
    }

    public int getToSetType() {
        return toSetType;
    }

    public void setToSetType(int toSetType) {
        this.toSetType = toSetType;
    }

    public String getToSetVideoUrl() {
        return toSetVideoUrl;
    }

    public void setToSetVideoUrl(String toSetVideoUrl) {
        this.toSetVideoUrl = toSetVideoUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getWallpaperPhones() {
        return wallpaperPhones;
    }

    public void setWallpaperPhones(String wallpaperPhones) {
        this.wallpaperPhones = wallpaperPhones;
    }

    public int getWallpaperSetType() {
        return wallpaperSetType;
    }

    public void setWallpaperSetType(int wallpaperSetType) {
        this.wallpaperSetType = wallpaperSetType;
    }

    public String getWallpaperSetVideoUrl() {
        return wallpaperSetVideoUrl;
    }

    public void setWallpaperSetVideoUrl(String wallpaperSetVideoUrl) {
        this.wallpaperSetVideoUrl = wallpaperSetVideoUrl;
    }

    /**
     * Returns the stored list reference itself, so changes made through the result show up in this
     * bean.
     */
    public List<FilterPhonesBean> getFilterPhones() {
        return filterPhones;
    }

    /**
     * Stores the given list reference as is, with no copy and no null check.
     */
    public void setFilterPhones(List<FilterPhonesBean> filterPhones) {
        this.filterPhones = filterPhones;
    }

    /**
     * An empty nested type; an object of it holds no values.
     */
    public static class FilterPhonesBean {
    }
}
