// Stand-in for ImageLoader471 (code.shiming.com.imageloader471, an image loader over Glide that no
// registry serves): loads an image into an ImageView through Glide.
package code.shiming.com.imageloader471;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Shows url (a path or a URL) in imageView; placeholder shows while it loads and when it fails. */
    public void displayImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
