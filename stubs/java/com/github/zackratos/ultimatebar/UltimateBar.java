// Stand-in for UltimateBar 2.x (com.github.zackratos.ultimatebar), which no registry serves:
// lays the activity out under a status bar drawn with the given drawable and icon shade.
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

public class UltimateBar {
    private final Activity activity;
    private Drawable statusDrawable;
    private boolean statusDark;

    private UltimateBar(Activity activity) {
        this.activity = activity;
    }

    public static Builder with(Activity activity) {
        return new Builder(new UltimateBar(activity));
    }

    /** Draws content under a status bar of the chosen colour. */
    public void immersionBar() {
        Window window = activity.getWindow();
        int color = statusDrawable instanceof ColorDrawable ? ((ColorDrawable) statusDrawable).getColor() : Color.TRANSPARENT;
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(statusDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static class Builder {
        private final UltimateBar bar;

        Builder(UltimateBar bar) {
            this.bar = bar;
        }

        public Builder statusDrawable(Drawable drawable) {
            bar.statusDrawable = drawable;
            return this;
        }

        /** The drawable for Android 4.4 only, which this app doesn't run on. */
        public Builder statusDrawable2(Drawable drawable) {
            return this;
        }

        public Builder statusDark(boolean dark) {
            bar.statusDark = dark;
            return this;
        }

        public UltimateBar create() {
            return bar;
        }
    }
}
