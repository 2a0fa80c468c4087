package com.garbenor.laidian.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A name remarked for one phone number; the call window shows it when isRemarked is true.
 */
@Entity
public class RemarkEntity {

    @PrimaryKey
    @NonNull
    private String phone;

    private String remark;

    private Boolean isRemarked;

    public RemarkEntity(@NonNull String phone, String remark, Boolean isRemarked) {
        this.phone = phone;
        this.remark = remark;
        this.isRemarked = isRemarked;
    }

    @NonNull
    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public Boolean getIsRemarked() {
        return isRemarked;
    }
}
