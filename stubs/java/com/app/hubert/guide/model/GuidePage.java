// Stand-in for NewbieGuide's GuidePage (com.app.hubert.guide, no registry serves it): one page of a
// guide, a layout over a tinted background.
package com.app.hubert.guide.model;

public class GuidePage {
    private int backgroundColor = 0xb2000000;
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** The page's layout, and the ids in it whose click goes on to the next page (or ends the guide). */
    public GuidePage setLayoutRes(int layoutRes, int... clickToDismissIds) {
        this.layoutRes = layoutRes;
        this.clickToDismissIds = clickToDismissIds;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }
}
