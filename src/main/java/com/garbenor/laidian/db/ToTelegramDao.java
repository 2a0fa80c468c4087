/*
 * Declares operations on ToTelegramEntity rows: insert one row, set the video URL or the shield
 * flag for a phone, and fetch a row by phone.
 */
package com.garbenor.laidian.db;

import com.garbenor.laidian.db.entity.ToTelegramEntity;

public interface ToTelegramDao {

    void insertToTelegram(ToTelegramEntity toTelegramEntity);

    void setToTelegram(String videoUrl, String phone);

    void setIsShield(boolean isShield, String phone);

    ToTelegramEntity getToTelegram(String phone);
}
