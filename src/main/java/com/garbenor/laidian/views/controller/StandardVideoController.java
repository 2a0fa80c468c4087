/*
 * Deprecated, package-private video controller built on the gesture controller base: it supplies
 * the standard controller layout, keeps a reference to that layout's loading progress bar, and
 * accepts view clicks without acting on them.
 */
package com.garbenor.laidian.views.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.garbenor.laidian.R;

@Deprecated
class StandardVideoController extends GestureVideoController implements View.OnClickListener {

    protected ProgressBar mLoadingProgress;

    public StandardVideoController(@NonNull Context context) {
        this(context, null);
    }

    public StandardVideoController(@NonNull Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The lookup comes after super.initView(), so it runs once the base has done its own view
     * setup from getLayoutId().
     */
    @Override
    protected void initView() {
        super.initView();
        mLoadingProgress = findViewById(R.id.loading);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_standard_controller;
    }

    @Override
    public void onClick(View v) {

    }
}
