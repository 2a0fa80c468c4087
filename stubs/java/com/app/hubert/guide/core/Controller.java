// Stand-in for NewbieGuide's Controller (com.app.hubert.guide, no registry serves it): lays the
// guide's pages over the anchor (or the activity's window), one at a time, and takes them away
// after the last; a label is shown once (kept in SharedPreferences).
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Builder builder;
    private FrameLayout layer;
    private int page;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (builder.pages.isEmpty() || (builder.label != null && prefs.getBoolean(builder.label, false))) {
            return;
        }
        if (builder.label != null) {
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        layer = new FrameLayout(builder.activity);
        layer.setClickable(true);
        layer.setOnClickListener(v -> next());
        ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The anchors the app gives (and the decor view) are FrameLayouts.
        View anchor = builder.anchor != null ? builder.anchor : builder.activity.getWindow().getDecorView();
        ((FrameLayout) anchor).addView(layer, fill);
        page = 0;
        showPage();
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
    }

    private void showPage() {
        GuidePage guidePage = builder.pages.get(page);
        layer.removeAllViews();
        layer.setBackgroundColor(guidePage.getBackgroundColor());
        if (guidePage.getLayoutRes() != 0) {
            LayoutInflater.from(builder.activity).inflate(guidePage.getLayoutRes(), layer, true);
            for (int id : guidePage.getClickToDismissIds()) {
                View view = layer.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(v -> next());
                }
            }
        }
    }

    private void next() {
        if (++page < builder.pages.size()) {
            showPage();
        } else {
            remove();
        }
    }

    public void remove() {
        if (layer == null) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }
}
