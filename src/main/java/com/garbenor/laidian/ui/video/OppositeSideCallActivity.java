/*
 * Inflates the incoming-call layout and nothing else: view setup and click handling are empty, and
 * the logger tag is null.
 */
package com.garbenor.laidian.ui.video;

import com.garbenor.laidian.R;
import com.garbenor.laidian.ui.TransparentStatusBarActivity;

/**
 * 对方来电界面
 */
public class OppositeSideCallActivity extends TransparentStatusBarActivity {
    @Override
    public String getLoggerTag() {
        return null;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_opposite_side_call;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initClick() {

    }
}
