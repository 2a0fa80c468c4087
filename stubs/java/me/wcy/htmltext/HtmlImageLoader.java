// Stand-in for HtmlText's HtmlImageLoader (me.wcy.htmltext, no registry serves it): loads the
// images of the HTML being shown, and says how to size them.
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface HtmlImageLoader {
    void loadImage(String url, Callback callback);

    /** Shown while an image loads. */
    Drawable getDefaultDrawable();

    /** Shown when an image fails. */
    Drawable getErrorDrawable();

    /** The widest an image may be shown, in pixels. */
    int getMaxWidth();

    /** True to show every image at the maximum width. */
    boolean fitWidth();

    interface Callback {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed();
    }
}
