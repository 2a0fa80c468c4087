// Stand-in for HtmlText (me.wcy.htmltext, no registry serves it): shows HTML in a TextView through
// Html.fromHtml, its images loaded by the given HtmlImageLoader, its images and links tappable.
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HtmlText {
    private final String source;
    private HtmlImageLoader imageLoader;
    private OnTagClickListener onTagClickListener;

    private HtmlText(String source) {
        this.source = source;
    }

    public static HtmlText from(String source) {
        return new HtmlText(source);
    }

    public HtmlText setImageLoader(HtmlImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public HtmlText setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
        return this;
    }

    public void into(TextView textView) {
        Html.ImageGetter imageGetter = imageLoader == null ? null : url -> {
            ImageHolder holder = new ImageHolder();
            holder.show(imageLoader.getDefaultDrawable());
            imageLoader.loadImage(url, new HtmlImageLoader.Callback() {
                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    textView.post(() -> {
                        holder.show(new BitmapDrawable(textView.getResources(), bitmap));
                        textView.setText(textView.getText());
                    });
                }

                @Override
                public void onLoadFailed() {
                    textView.post(() -> {
                        holder.show(imageLoader.getErrorDrawable());
                        textView.setText(textView.getText());
                    });
                }
            });
            return holder;
        };
        SpannableStringBuilder text = new SpannableStringBuilder(
                Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
        if (onTagClickListener != null) {
            makeTappable(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }

    private void makeTappable(SpannableStringBuilder text) {
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        List<String> imageUrls = new ArrayList<>();
        for (ImageSpan image : images) {
            imageUrls.add(image.getSource());
        }
        for (int i = 0; i < images.length; i++) {
            int position = i;
            setClick(text, images[i], v -> onTagClickListener.onImageClick(v.getContext(), imageUrls, position));
        }
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            setClick(text, link, v -> onTagClickListener.onLinkClick(v.getContext(), link.getURL()));
            text.removeSpan(link);
        }
    }

    private static void setClick(SpannableStringBuilder text, Object span, View.OnClickListener listener) {
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** The drawable an image span shows: the placeholder, then the loaded (or error) image, sized by the loader. */
    private class ImageHolder extends BitmapDrawable {
        private Drawable drawable;

        void show(Drawable drawable) {
            this.drawable = drawable;
            if (drawable == null) {
                setBounds(0, 0, 0, 0);
                return;
            }
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            int maxWidth = imageLoader.getMaxWidth();
            if (width > 0 && height > 0 && maxWidth > 0 && (imageLoader.fitWidth() || width > maxWidth)) {
                height = height * maxWidth / width;
                width = maxWidth;
            }
            drawable.setBounds(0, 0, Math.max(width, 0), Math.max(height, 0));
            setBounds(drawable.getBounds());
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
