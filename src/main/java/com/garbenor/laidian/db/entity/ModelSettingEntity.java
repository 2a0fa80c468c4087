package com.garbenor.laidian.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The call window's template: status is the layout shown, display its display mode.
 */
@Entity
public class ModelSettingEntity {

    @PrimaryKey
    private int id;

    private Integer status;

    private String display;

    public ModelSettingEntity(Integer status, String display) {
        this.status = status;
        this.display = display;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getDisplay() {
        return display;
    }
}
