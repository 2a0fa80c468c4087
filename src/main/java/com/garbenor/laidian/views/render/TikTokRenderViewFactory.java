/*
 * Supplies the video player with render views: each one is a new TextureRenderView wrapped in
 * TikTokRenderView, which picks centre-crop or fit from the video's size and ignores scale types
 * the player sets.
 */
package com.garbenor.laidian.views.render;

import android.content.Context;

import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;

/**
 * Makes TikTokRenderViews: portrait video fills the screen, landscape video shows whole.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TikTokRenderView(new TextureRenderView(context));
    }
}
