/*
 * Static helpers that point a Fresco SimpleDraweeView at an image: each builds a URI or
 * ImageRequest, wraps it in a controller and sets that controller on the view. Two further helpers
 * use MediaStore, one turning a content Uri into a Bitmap and one turning a Bitmap into a new
 * gallery entry. Most loaders pass the view's current controller as the old controller, so Fresco
 * can reuse it instead of building a new one. The class keeps no state, so its methods can be
 * called in any order.
 */
package com.garbenor.laidian.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageUtils {
    /**
     * 加载本地资源图片
     */
    public static void loadDrawable(SimpleDraweeView view, int resId) {
        // Builds a res-scheme URI whose path is the resource id written in decimal; Fresco
        // resolves that to the packaged drawable.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resId))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(view.getController()).build();
        view.setController(controller);
    }

    /**
     * 加载网络图片，缺少协议时补上 http://
     */
    public static void loadUri(SimpleDraweeView view, String uriPath) {
        if (!uriPath.startsWith("http://") && !uriPath.startsWith("https://")) {
            view.setController(Fresco.newDraweeControllerBuilder().setUri("http://" + uriPath).setAutoPlayAnimations(true).build());
        } else {
            view.setController(Fresco.newDraweeControllerBuilder().setUri(uriPath).setAutoPlayAnimations(true).build());
        }
    }

    /**
     * Decodes a local file toward reqWidth x reqHeight, rotated by its EXIF orientation, and then
     * resizes the view itself to that same size once the final image is set.
     */
    public static void loadFile(SimpleDraweeView draweeView, String url, final int reqWidth, final int reqHeight) {
        Uri uri = new Uri.Builder().scheme("file")
                .path(url)
                .build();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.autoRotate())
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(new ResizeOptions(reqWidth, reqHeight))
                .build();

        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                // After a successful load the view always ends at reqWidth x reqHeight, whatever
                // the decoded image's aspect ratio.
                ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
                layoutParams.width = reqWidth;
                layoutParams.height = reqHeight;
                draweeView.requestLayout();
            }

        };

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().
                setImageRequest(request).
                setOldController(draweeView.getController()).
                setControllerListener(controllerListener);

        DraweeController controller = builder.build();
        draweeView.setController(controller);

    }


    /**
     * 加载网络图片
     */
    public static void loadSmallUri(SimpleDraweeView view, String url) {
        // An empty or null url returns before the view is touched, so the previous image stays
        // shown.
        if (TextUtils.isEmpty(url)) return;
        int imgWidth = 100;
        int imgHeight = 100;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(imgWidth, imgHeight))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build();
        view.setController(controller);
    }

    /**
     * 显示加模糊的图片
     */
    public static void showUrlBlur(SimpleDraweeView view, String url, int iterations, int blurRadius) {

        // Any exception while building the request or controller, for example from a null url, is
        // printed, and the view keeps its previous controller.
        try {
            // The post-processor box-blurs the decoded bitmap iterations times at blurRadius
            // before it is shown.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, blurRadius))
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(view.getController())
                    .setImageRequest(request)
                    .build();
            view.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the full image behind imgFileUri through the activity's ContentResolver. On any
     * failure it logs the message and the URI and returns null, so callers must check for null.
     */
    public static Bitmap getBitmapFromUri(Activity activity, Uri imgFileUri) {
        Bitmap myBitmap = null;
        try {
            myBitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imgFileUri);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + imgFileUri);
            e.printStackTrace();
        }
        return myBitmap;
    }

    /**
     * Inserts the bitmap into the MediaStore images collection with no title or description and
     * returns the new entry's URI. If the insert or the parse fails, the error is logged and null
     * is returned.
     */
    public static Uri getUriforBitmap(Activity activity, Bitmap bitmap) {
        Uri uri = null;
        try {
            uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null));
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 加载HttpUrl
     */
    public static void loadingGifImage(SimpleDraweeView view, String url) {
        try {

            // setUri and setImageRequest both set the controller's image request, so this
            // progressive request, set last, is the one used.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .build();


            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build();
            view.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
