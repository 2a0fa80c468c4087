// Stand-in for NewbieGuide's Builder (com.app.hubert.guide, no registry serves it): collects a
// guide's label, anchor, pages and listener.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.View;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    String label;
    View anchor;
    final List<GuidePage> pages = new ArrayList<>();
    OnGuideChangedListener listener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** The name under which the guide is remembered as shown: a label is shown once. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** The view the guide covers; the activity's whole window when none is given. */
    public Builder anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
