/*
 * Describes one selectable icon set with two image URLs and a name.
 */
package com.garbenor.laidian.network.entity;

public class UserIconSetBean {

    /**
     * id : 6
     * imgOne :
     * imgTwo :
     * name : 狗狗
     */

    public int id;
    public String imgOne;
    public String imgTwo;
    public String name;
    /**
     * A local selection flag; the sample response shown above has no such key.
     */
    public boolean isSelected;
}
