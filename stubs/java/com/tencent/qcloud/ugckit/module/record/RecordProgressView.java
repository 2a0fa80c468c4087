// Stand-in for UGCKit's RecordProgressView (com.tencent.qcloud.ugckit, a source module of Tencent's
// short-video SDK, no registry serves it): the recording screen's progress bar; plain stand-in,
// it shows nothing.
package com.tencent.qcloud.ugckit.module.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecordProgressView extends View {
    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
