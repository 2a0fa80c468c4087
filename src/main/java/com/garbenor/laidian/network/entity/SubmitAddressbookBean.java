/*
 * Room entity for a device contact that also travels between screens as a Parcelable. Name, phone,
 * photoURI and nameRawId are columns. Selected and type are @Ignore and exist only in memory, yet
 * both are written to and read from the parcel, so they survive being passed in an Intent.
 */
package com.garbenor.laidian.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;


/**
 * One contact of the device's address book (table SubmitAddressbookBean). In the contact list it
 * is also a letter header (type 1) or a contact row (type 2) that can be selected; those fields
 * and the call-show fields are not columns.
 */
@Entity
public class SubmitAddressbookBean implements Parcelable {

    private String name;

    private String phone;

    private String photoURI;

    /**
     * The contact's id in the device's contacts, the key its ringtone is set on.
     */
    @PrimaryKey
    private Integer nameRawId;

    @Ignore
    private boolean selected;

    @Ignore
    private int type;

    /**
     * Room builds rows with this no-argument constructor, then fills the columns through the
     * setters.
     */
    public SubmitAddressbookBean() {
    }

    @Ignore
    public SubmitAddressbookBean(String name, String phone, boolean selected, String photoURI, int type, int nameRawId) {
        this.name = name;
        this.phone = phone;
        this.selected = selected;
        this.photoURI = photoURI;
        this.type = type;
        this.nameRawId = nameRawId;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other would shift every later value.
     */
    protected SubmitAddressbookBean(Parcel in) {
        name = in.readString();
        phone = in.readString();
        photoURI = in.readString();
        // readValue pairs with writeValue, so a null nameRawId comes back as null instead of
        // failing when unboxed.
        nameRawId = (Integer) in.readValue(Integer.class.getClassLoader());
        selected = in.readByte() != 0;
        type = in.readInt();
    }

    public static final Creator<SubmitAddressbookBean> CREATOR = new Creator<SubmitAddressbookBean>() {
        @Override
        public SubmitAddressbookBean createFromParcel(Parcel in) {
            return new SubmitAddressbookBean(in);
        }

        @Override
        public SubmitAddressbookBean[] newArray(int size) {
            return new SubmitAddressbookBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(photoURI);
        dest.writeValue(nameRawId);
        // Selected travels as one byte, 1 for true and 0 for false. On reading, any non-zero byte
        // counts as true.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhotoURI() {
        return photoURI;
    }

    public void setPhotoURI(String photoURI) {
        this.photoURI = photoURI;
    }

    public Integer getNameRawId() {
        return nameRawId;
    }

    public void setNameRawId(Integer nameRawId) {
        this.nameRawId = nameRawId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
