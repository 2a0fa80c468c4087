/*
 * Previews the incoming-call answer and hang-down buttons and shakes them to draw attention. It
 * schedules two delayed shake animations on the button cards. It then reads the saved button style
 * from the local database on a background thread and, if one exists, loads its two animated images
 * into the button image views on the UI thread. No fields hold state; every view reference lives
 * only inside onViewCreated and its lambdas.
 */
package com.garbenor.laidian.ui.video;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.sinata.xldutils.fragment.BaseFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.R;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.IndividuationButtonStyleEntity;
import com.garbenor.laidian.utils.ImageUtils;


public class DefaultCallPhoneButtonModeFragment extends BaseFragment {
    @Override
    public void onFirstVisibleToUser() {

    }

    @Override
    public int contentViewId() {
        return R.layout.include_call_phone_mode_one;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CardView mPressHangUpCv = view.findViewById(R.id.mPressHangUpCv);
        CardView mPressHangDownCv = view.findViewById(R.id.mPressHangDownCv);
        SimpleDraweeView mPressHangDownSdv = view.findViewById(R.id.mPressHangDownSdv);
        SimpleDraweeView mPressHangUpSdv = view.findViewById(R.id.mPressHangUpSdv);

        // After 3000 ms the hang-down card shakes once each way: a repeat count of 1 with REVERSE
        // mode plays the 600 ms animation forward, then backward, about 1200 ms in all, then
        // stops.
        mPressHangDownCv.postDelayed(() -> {
            Animation shakeAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_call_phone);
            shakeAnimation.setRepeatCount(1);
            //重复模式
            shakeAnimation.setRepeatMode(Animation.REVERSE);
            //动画时长
            shakeAnimation.setDuration(600);
            //动画的过度方式，这里的AnticipateOvershootInterpolator的动画效果很Q弹
            shakeAnimation.setInterpolator(new AnticipateOvershootInterpolator());
            mPressHangDownCv.startAnimation(shakeAnimation);
        }, 3000);
        // Starts at 3600 ms, just as the hang-down card ends its first 600 ms pass, and repeats
        // with no end, so the hang-up card keeps shaking.
        mPressHangUpCv.postDelayed(() -> {
            Animation shakeAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_call_phone);
            shakeAnimation.setRepeatCount(Animation.INFINITE);
            //重复模式
            shakeAnimation.setRepeatMode(Animation.REVERSE);
            //动画时长
            shakeAnimation.setDuration(600);
            //动画的过度方式，这里的AnticipateOvershootInterpolator的动画效果很Q弹
            shakeAnimation.setInterpolator(new AnticipateOvershootInterpolator());
            mPressHangUpCv.startAnimation(shakeAnimation);
        }, 3600);


        // The query runs off the main thread, and image loading is posted back because the drawee
        // views must be touched on the UI thread; a null result loads nothing and the layout's own
        // images stay.
        new Thread(() -> {
            IndividuationButtonStyleEntity entity = LaiDianDatabase.getInstance(mActivity.getApplicationContext()).getIndividuationButtonStyleDao().queryIndividuationButton();
            if (entity != null)
                mActivity.runOnUiThread(() -> {
                    ImageUtils.loadingGifImage(mPressHangDownSdv, entity.getHangDownImg());
                    ImageUtils.loadingGifImage(mPressHangUpSdv, entity.getHangUpImg());
                });

        }).start();
    }
}
