// Stand-in for the LiteAV SDK's TXCloudVideoView (com.tencent.rtmp.ui, no registry serves it): the
// camera preview view of the recording screen; plain stand-in, it shows nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
