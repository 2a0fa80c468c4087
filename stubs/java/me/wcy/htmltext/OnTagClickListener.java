// Stand-in for HtmlText's OnTagClickListener (me.wcy.htmltext, no registry serves it): told of
// taps on the images and links of the HTML being shown.
package me.wcy.htmltext;

import android.content.Context;

import java.util.List;

public interface OnTagClickListener {
    /** imageUrlList holds every image of the text; position is the tapped one's. */
    void onImageClick(Context context, List<String> imageUrlList, int position);

    void onLinkClick(Context context, String url);
}
