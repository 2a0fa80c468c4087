/*
 * Plays an incoming-call preview with swipe buttons. A wave view runs in fling mode with empty
 * hang-up and hang-down callbacks, so swiping has no effect beyond the view itself. Two button
 * cards begin pulsing after fixed delays. The saved button images, read from the local database on
 * a worker thread, replace the layout's defaults when a row exists.
 */
package com.garbenor.laidian.ui.video;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.sinata.xldutils.fragment.BaseFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.R;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.IndividuationButtonStyleEntity;
import com.garbenor.laidian.utils.ImageUtils;
import com.garbenor.laidian.views.WaveView;


public class LeftOrRightMoveCallPhoneButtonModeFragment extends BaseFragment {
    private WaveView mWaveClickView; //点击来电

    @Override
    public int contentViewId() {
        return R.layout.include_call_phone_mode_three;
    }

    @Override
    public void onFirstVisibleToUser() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWaveClickView = view.findViewById(R.id.mWaveClickView1);
        // Outline-only waves in fling mode, started as soon as the view exists.
        mWaveClickView.setFlingMode(true);
        mWaveClickView.setFill(false);
        mWaveClickView.start();
        mWaveClickView.setOnHangUpOrDownListener(new WaveView.HangUpOrDownListener() {
            @Override
            public void onHangUp() {
            }

            @Override
            public void onHangDown() {

            }
        });
        CardView mPressHangUpCv = view.findViewById(R.id.mPressHangUp2Cv);
        CardView mPressHangDownCv = view.findViewById(R.id.mPressHangDown2Cv);
        SimpleDraweeView mPressHangDownSdv = view.findViewById(R.id.mPressHangDown2Sdv);
        SimpleDraweeView mPressHangUpSdv = view.findViewById(R.id.mPressHangUp2Sdv);
        // Hang-down card pulses once after 3 s: a repeat count of 1 with reverse gives one 600 ms
        // pass out and one back.
        mPressHangDownCv.postDelayed(() -> {
            Animation mHumpAnim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_call_phone);
            mHumpAnim.setRepeatCount(1);
            mHumpAnim.setRepeatMode(Animation.REVERSE);
            mHumpAnim.setDuration(600);
            mHumpAnim.setInterpolator(new AnticipateOvershootInterpolator());
            mPressHangDownCv.startAnimation(mHumpAnim);
        }, 3000);
        // Answer card starts 600 ms later, at 3.6 s, and keeps pulsing until the view goes away.
        mPressHangUpCv.postDelayed(() -> {
            Animation mHumpAnim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_call_phone);
            mHumpAnim.setRepeatCount(Animation.INFINITE);
            mHumpAnim.setRepeatMode(Animation.REVERSE);
            mHumpAnim.setDuration(600);
            mHumpAnim.setInterpolator(new AnticipateOvershootInterpolator());
            mPressHangUpCv.startAnimation(mHumpAnim);
        }, 3600);
        //加载主题 数据库读对应的数据 设置给对应的视图
        new Thread(() -> {
            LaiDianDatabase laiDianDatabase = LaiDianDatabase.getInstance(mActivity.getApplicationContext());
            IndividuationButtonStyleEntity individuationButtonStyleEntity = laiDianDatabase.getIndividuationButtonStyleDao().queryIndividuationButton();
            // With no saved row, the layout images stay and nothing is posted to the UI thread.
            if (individuationButtonStyleEntity != null) {
                mActivity.runOnUiThread(() -> {
                    ImageUtils.loadingGifImage(mPressHangDownSdv, individuationButtonStyleEntity.getHangDownImg());
                    ImageUtils.loadingGifImage(mPressHangUpSdv, individuationButtonStyleEntity.getHangUpImg());
                });

            }
        }).start();
    }
}
