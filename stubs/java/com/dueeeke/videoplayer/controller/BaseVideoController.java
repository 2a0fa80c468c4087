// Stand-in for DKPlayer's BaseVideoController (com.dueeeke.videoplayer, no registry serves this
// package): the layer VideoView lays over its picture; it passes the player's states on to its
// control components.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class BaseVideoController extends FrameLayout {
    protected ControlWrapper mControlWrapper;
    /** The components, all private (their views live elsewhere, not in this layer). */
    private final Set<IControlComponent> mControlComponents = new LinkedHashSet<>();

    public BaseVideoController(Context context) {
        this(context, null, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /** Inflates getLayoutId() into this layer; 0 means the controller has no layout of its own. */
    protected void initView() {
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
    }

    protected abstract int getLayoutId();

    /** True holds VideoView.start() back to warn about playing over a mobile network. */
    public boolean showNetWarning() {
        return false;
    }

    /** The app adds each component as private (isPrivate true), after VideoView.setVideoController. */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mControlComponents.add(component);
        if (mControlWrapper != null) {
            component.attach(mControlWrapper);
        }
    }

    /** Called by VideoView.setVideoController, before any component is added. */
    public void setMediaPlayer(VideoView videoView) {
        mControlWrapper = new ControlWrapper(videoView);
    }

    /** Called by VideoView on each change of its play state. */
    public void setPlayState(int playState) {
        for (IControlComponent component : mControlComponents) {
            component.onPlayStateChanged(playState);
        }
    }

    /**
     * Called by VideoView.release(): the private components, added for the play that ended, are
     * let go after they saw STATE_IDLE; the next play adds its own.
     */
    public void removePrivateComponents() {
        mControlComponents.clear();
    }
}
