package com.garbenor.laidian.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Where the call window is displayed; port 3 shows it in the second call type.
 */
@Entity
public class DisplayEntity {

    @PrimaryKey
    private int id;

    private int port;

    public DisplayEntity(int port) {
        this.port = port;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPort() {
        return port;
    }
}
