// Stand-in for DKPlayer's GestureVideoController (com.dueeeke.videoplayer, no registry serves this
// package): only the base the app's (unused) StandardVideoController extends; no gestures.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;

public abstract class GestureVideoController extends BaseVideoController {
    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
