// Stand-in for DKPlayer's RenderViewFactory (com.dueeeke.videoplayer, no registry serves this
// package): makes the render view for each play of a VideoView.
package com.dueeeke.videoplayer.render;

import android.content.Context;

public abstract class RenderViewFactory {
    public abstract IRenderView createRenderView(Context context);
}
