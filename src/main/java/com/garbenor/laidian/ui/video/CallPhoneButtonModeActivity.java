/*
 * Shows a preview of an incoming-call screen and lets the user choose and save one of three
 * answer-button styles. The video bean arrives through the intent built by startActivity, and
 * initView reads it to play the video behind the preview. initView also fills in the caller
 * avatar, its animated frame and a masked phone number. The three mode buttons set modality and
 * move the pager to the matching style page. The save button sends modality to the server and, on
 * success, stores it in the local database and shows a success popup whose buttons close the
 * screen. On destroy, how much of the video was watched is reported in buckets.
 */
package com.garbenor.laidian.ui.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.sinata.xldutils.utils.SPUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.OnDialogClickListener;
import com.garbenor.laidian.db.IndividuationAvatarStyleDao;
import com.garbenor.laidian.db.IndividuationHangModeStyleDao;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.IndividuationAvatarStyleEntity;
import com.garbenor.laidian.db.entity.IndividuationHangModeStyleEntity;
import com.garbenor.laidian.manager.VideoPlayerWrapper;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.ui.TransparentStatusBarActivity;
import com.garbenor.laidian.utils.ImageUtils;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.views.NoScrollViewPager;
import com.garbenor.laidian.views.component.CoverVideoView2;
import com.garbenor.laidian.views.dialog.SettingSuccessPop;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.ToastsKt;

/**
 * 来电按键Activity
 */
public class CallPhoneButtonModeActivity extends TransparentStatusBarActivity implements View.OnClickListener, OnDialogClickListener {

    /**
     * Success popup created in initView; its callbacks come back to onCancel and onConfirm, and
     * onDestroy dismisses it if it is still showing.
     */
    private SettingSuccessPop mSettingSuccessPop;
    private ImageView mBackIv;
    private SimpleDraweeView mIndividuationAvatarBoxSdv, mIndividuationAvatarSdv;
    private TextView mCallPhoneTv, mPressModeRb, mUpAndDownModeRb, mRightAndLeftModeRb;
    private CoverVideoView2 mCoverVideoView;
    private VideoPlayerWrapper videoPlayerWrapper;
    private VideoListBean mVideoListBean;
    private Button mAppBtn;
    private FrameLayout mCoverContainerCl;
    private NoScrollViewPager mViewPager;

    private static final String VIDEO_BEAN = "video_bean";
    private static final String IS_REPALYER = "is_replayer";
    private boolean isReplayer = false;

    /**
     * Sent to the server on save and written to the local hang-mode table. onClick keeps it in
     * step with the pager page: "1" goes with page 0, "2" with page 1 and "3" with page 2.
     */
    private String modality = "1"; //手机样式模式 1：按压模式；2：上下；3：左右
    /**
     * The order matters because refreshCallPhoneModeUI addresses pages by index 0 to 2.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * The bean must be non-null, because initView reads its id, image and url without a check.
     */
    public static void startActivity(Context context, VideoListBean mVideoListBean, boolean isReplayer) {
        Intent intent = new Intent(context, CallPhoneButtonModeActivity.class);
        intent.putExtra(VIDEO_BEAN, mVideoListBean);
        intent.putExtra(IS_REPALYER, isReplayer);
        context.startActivity(intent);
    }

    @Override
    public String getLoggerTag() {
        return null;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_call_phone_button_mode_one;
    }

    @Override
    public void initView() {
        mVideoListBean = getIntent().getParcelableExtra(VIDEO_BEAN);
        isReplayer = getIntent().getBooleanExtra(IS_REPALYER, false);
        mCoverVideoView = findViewById(R.id.rl_call_video_parent);
        mBackIv = findViewById(R.id.iv_back_video);
        mAppBtn = findViewById(R.id.mAppBtn);
        mViewPager = findViewById(R.id.mCallPhoneViewPager);
        mIndividuationAvatarBoxSdv = findViewById(R.id.sdv_individuation_avatar_box);
        mIndividuationAvatarSdv = findViewById(R.id.sdv_individuation_avatar);
        mCallPhoneTv = findViewById(R.id.mCallPhoneTv);
        mPressModeRb = findViewById(R.id.mPressModeRb);
        mUpAndDownModeRb = findViewById(R.id.mUpAndDownModeRb);
        mRightAndLeftModeRb = findViewById(R.id.mRightAndLeftModeRb);
        mPressModeRb.setOnClickListener(this);
        mUpAndDownModeRb.setOnClickListener(this);
        mRightAndLeftModeRb.setOnClickListener(this);
        // The container lives inside the cover video view and is handed to the player wrapper
        // together with it.
        mCoverContainerCl = mCoverVideoView.findViewById(R.id.rl_video_container);
        videoPlayerWrapper = new VideoPlayerWrapper();
        videoPlayerWrapper.initVideoView(this, false);
        mCoverVideoView.setVideoId(mVideoListBean.getId());
        if (!mVideoListBean.getImg().startsWith("http://") && !mVideoListBean.getImg().startsWith("https://")) {
            mCoverVideoView.loadCoverImage("http://" + mVideoListBean.getImg());
        } else {
            mCoverVideoView.loadCoverImage(mVideoListBean.getImg());
        }
        videoPlayerWrapper.startPlayer(mCoverVideoView, mCoverContainerCl, mVideoListBean.getUrl());
        // The avatar comes from shared preferences, and an empty value leaves the avatar view
        // untouched.
        String userAvatar = SPUtils.Companion.instance().getString("user_avatar", "");
        if (userAvatar != null && !userAvatar.isEmpty()) {
            ImageUtils.loadUri(mIndividuationAvatarSdv, userAvatar);
        }
        String phone = SPUtils.Companion.instance().getString("phone", "");
        // Only an 11-digit number is shown, and its last four digits are masked: "10020030040"
        // becomes "100 2003 XXXX". Any other length leaves the text view as laid out.
        if (phone.length() == 11) {
            StringBuilder sb = new StringBuilder();
            sb.append(phone.substring(0, 3))
                    .append(" ")
                    .append(phone.substring(3, 7))
                    .append(" ")
                    .append("XXXX");
            mCallPhoneTv.setText(sb);
        }
        // The database query runs off the main thread, and the result is posted back to the UI
        // thread for the view update. A null row means no avatar frame has been chosen, so nothing
        // is loaded.
        new Thread(() -> {
            LaiDianDatabase database = LaiDianDatabase.getInstance(getApplicationContext());
            IndividuationAvatarStyleDao individuationAvatarDao = database.getIndividuationAvatarStyleDao();
            IndividuationAvatarStyleEntity individuationAvatarStyleEntity = individuationAvatarDao.queryIndividuationAvatar();
            runOnUiThread(() -> {
                if (individuationAvatarStyleEntity != null) {
                    ImageUtils.loadingGifImage(mIndividuationAvatarBoxSdv, individuationAvatarStyleEntity.getHeadImg());
                }
            });
        }).start();
        //设置默认
        refreshCallPhoneModeUI(0);

        fragmentList.add(new DefaultCallPhoneButtonModeFragment());
        fragmentList.add(new TopOrBottomMoveCallPhoneButtonModeFragment());
        fragmentList.add(new LeftOrRightMoveCallPhoneButtonModeFragment());
        // The adapter returns the prebuilt fragments from fragmentList instead of creating new
        // ones, so the page count is always the size of that list.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        mSettingSuccessPop = new SettingSuccessPop(this);
        mSettingSuccessPop.setOnDialogClickListener(this);
    }

    @Override
    public void initClick() {
        mBackIv.setOnClickListener(view -> finish());
        mAppBtn.setOnClickListener(v -> {
            setSaveIndividuationSet();
        });
    }

    /**
     * Keeps the pager page and the selected state of the three buttons in step, with exactly one
     * button selected. Any index other than 0, 1 or 2 changes nothing.
     */
    private void refreshCallPhoneModeUI(int index) {
        switch (index) {
            case 0:
                mViewPager.setCurrentItem(0);
                mPressModeRb.setSelected(true);
                mUpAndDownModeRb.setSelected(false);
                mRightAndLeftModeRb.setSelected(false);
                break;
            case 1:
                mViewPager.setCurrentItem(1);
                mPressModeRb.setSelected(false);
                mUpAndDownModeRb.setSelected(true);
                mRightAndLeftModeRb.setSelected(false);
                break;
            case 2:
                mViewPager.setCurrentItem(2);
                mPressModeRb.setSelected(false);
                mUpAndDownModeRb.setSelected(false);
                mRightAndLeftModeRb.setSelected(true);
                break;
        }
    }

    /**
     * The loading dialog opened here is closed in the observer after either result. On success it
     * is closed right after the background database write starts, not after it finishes.
     */
    private void setSaveIndividuationSet() {
        showDialog(true);
        //调用接口保存个性化设置
        HomeRequest.INSTANCE.saveIndividuationSet(this, 0, 0, 0, modality).observe(this, s -> {
            if (s != null) {//修改成功
                LoggerEventUtils.getInstance().operationLog(this, "保存来电个性化按钮", "来电个性化");
                new Thread(() -> {
                    LaiDianDatabase database = LaiDianDatabase.getInstance(getApplicationContext());
                    IndividuationHangModeStyleDao individuationHangModeStyleDao = database.getIndividuationHangModeStyleDao();
                    IndividuationHangModeStyleEntity individuationHangModeStyleEntity = individuationHangModeStyleDao.queryIndividuationHangMode();
                    // Upserts the single hang-mode row: it inserts one if none exists and
                    // otherwise updates the stored mode. This runs on a worker thread because it
                    // goes through the database.
                    if (individuationHangModeStyleEntity == null){
                        individuationHangModeStyleDao.insertIndividuationHangMode(new IndividuationHangModeStyleEntity(modality));
                    }else {
                        individuationHangModeStyleDao.updateHangMode(modality);
                    }
                    // The popup is shown on the UI thread only after the local write is done, and
                    // it is skipped if it is already showing.
                    runOnUiThread(() -> {
                        if (mSettingSuccessPop != null && !mSettingSuccessPop.isShowing()) {
                            mSettingSuccessPop.showPopupWindow();
                        }
                    });
                }).start();

            } else {
                ToastsKt.toast(this, "设置失败");
                LoggerEventUtils.getInstance().operationLog(this, "设置失败", "来电个性化");
            }
            dismissDialog();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback paused in onPause goes on here; the first start relies on the playback begun in
        // initView.
        videoPlayerWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayerWrapper.onPause();
    }

    @Override
    public void onBackPressed() {
        // The wrapper decides whether the back press may leave the screen; when it returns false
        // the press is used up by the player.
        boolean canGoBack = videoPlayerWrapper.onBackPressed();
        if (canGoBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Each button writes its modality code and then refreshes the UI with the matching page index.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPressModeRb:
                modality = "1";
                refreshCallPhoneModeUI(0);
                break;
            case R.id.mUpAndDownModeRb:
                modality = "2";
                refreshCallPhoneModeUI(1);
                break;
            case R.id.mRightAndLeftModeRb:
                modality = "3";
                refreshCallPhoneModeUI(2);
                break;
        }
    }

    @Override
    public void onCancel(int position) {
        finish();
    }

    @Override
    public void onConfirm(int position) {
        // Only position -1 closes the screen on confirm; any other position leaves it open.
        if (position == -1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //视频播放完成率
        if (videoPlayerWrapper.getVideoPlayPercent() >= 60 && videoPlayerWrapper.getVideoPlayPercent() < 80) {
            LoggerEventUtils.getInstance().videoPercentRate(mVideoListBean.getId(), 1);
        } else if (videoPlayerWrapper.getVideoPlayPercent() >= 80 && videoPlayerWrapper.getVideoPlayPercent() < 95) {
            LoggerEventUtils.getInstance().videoPercentRate(mVideoListBean.getId(), 2);
        } else if (videoPlayerWrapper.getVideoPlayPercent() >= 95) {
            LoggerEventUtils.getInstance().videoPercentRate(mVideoListBean.getId(), 3);
        }
        videoPlayerWrapper.onDestroy();
        if (mSettingSuccessPop != null && mSettingSuccessPop.isShowing()) {
            mSettingSuccessPop.dismiss();
        }
    }
}
