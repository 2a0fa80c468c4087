/*
 * Describes one personalisation option by a title, a description and an icon, all set once through
 * the constructor.
 */
package com.garbenor.laidian.network.entity;

public class IndividuationEntity {

    public String name;
    public String describe;
    /**
     * An int, not a path or URL, presumably a drawable resource id.
     */
    public int icon;

    public IndividuationEntity(String name, String describe, int icon) {
        this.name = name;
        this.describe = describe;
        this.icon = icon;
    }

}
