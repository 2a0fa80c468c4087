/*
 * Fragment that shows one call-button style, with the WaveView set to an unfilled, non-fling mode
 * and animated as soon as the view exists. The hang-up and hang-down callbacks are empty, so
 * gestures on the wave change nothing here. The saved button style is read from LaiDianDatabase on
 * a background executor. Its two images are then loaded into the drawee views on the UI thread.
 * When no style row exists the views keep the images from the layout.
 */
package com.garbenor.laidian.ui.video;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sinata.xldutils.fragment.BaseFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.R;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.IndividuationButtonStyleEntity;
import com.garbenor.laidian.utils.ImageUtils;
import com.garbenor.laidian.views.WaveView;

import java.util.concurrent.Executors;

public class TopOrBottomMoveCallPhoneButtonModeFragment extends BaseFragment {

    private WaveView mWaveClickView2;

    @Override
    public int contentViewId() {
        return R.layout.include_call_phone_mode_two;
    }

    @Override
    public void onFirstVisibleToUser() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configured before start() so the animation begins in the chosen fill and fling modes.
        mWaveClickView2 = view.findViewById(R.id.mWaveClickView2);
        mWaveClickView2.setFill(false);
        //设置滑动模式
        mWaveClickView2.setFlingMode(false);
        //开始播放动画
        mWaveClickView2.start();
        mWaveClickView2.setOnHangUpOrDownListener(new WaveView.HangUpOrDownListener() {
            @Override
            public void onHangDown() {

            }

            @Override
            public void onHangUp() {

            }
        });
        SimpleDraweeView mPressHangDown1Sdv = view.findViewById(R.id.mPressHangDown1Sdv); //<!--按下挂断-->
        SimpleDraweeView mPressHangUp1Sdv = view.findViewById(R.id.mPressHangUp1Sdv); //<!--上划到顶部-挂断-->
        // A new single-thread executor is created for each view creation. The query runs off the
        // main thread, and the view updates are posted back through runOnUiThread.
        Executors.newSingleThreadExecutor().execute(()->{
            IndividuationButtonStyleEntity buttonStyleEntity = LaiDianDatabase.getInstance(mActivity.getApplicationContext()).getIndividuationButtonStyleDao().queryIndividuationButton();
            // A null row means no saved style, so both images are left untouched.
            if(buttonStyleEntity != null){
                mActivity.runOnUiThread(()->{
                    ImageUtils.loadingGifImage(mPressHangDown1Sdv,buttonStyleEntity.getHangDownImg());
                    ImageUtils.loadingGifImage(mPressHangUp1Sdv,buttonStyleEntity.getHangUpImg());
                });
            }
        });

    }
}
