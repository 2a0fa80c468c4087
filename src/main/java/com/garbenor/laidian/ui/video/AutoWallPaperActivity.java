/*
 * Previews a video as a possible wallpaper and applies it to the desktop, the lock screen, or
 * both. initView reads the VideoListBean and local video path from the intent, shows the cover and
 * streams the video. The Apply button opens SettingAutoWallPhonePopupWindow, which calls back
 * onDesktopWallPaper, onLockScreenWallPaper or onAllSettingWallPaper. Each of these reaches
 * setCallTelegram with setType 1, 2 or 3. Only after the server request returns a non-null value
 * is the local file set as the live wallpaper and/or stored in the database row used for the lock
 * screen.
 */
package com.garbenor.laidian.ui.video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import cn.sinata.xldutils.utils.SPUtils;

import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.OnDialogClickListener;
import com.garbenor.laidian.callback.WallPaperCallback;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.WallPaperDao;
import com.garbenor.laidian.db.entity.WallPaperEntity;
import com.garbenor.laidian.manager.VideoPlayerWrapper;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.ui.TransparentStatusBarActivity;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.views.component.CoverVideoView2;
import com.garbenor.laidian.views.dialog.LockWallPaperPopupWindow;
import com.garbenor.laidian.views.dialog.SettingAutoWallPhonePopupWindow;
import com.garbenor.laidian.views.dialog.SettingSuccessPop;
import com.garbenor.laidian.wallpaper.VideoWallpaper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class AutoWallPaperActivity extends TransparentStatusBarActivity implements WallPaperCallback, OnDialogClickListener {

    /**
     * Extra keys shared by startActivity and initView; both sides must use the same strings.
     */
    private static String VIDEO_BEAN = "video_list_bean";

    private static String VIDEO_URL = "video_url";

    private VideoListBean mVideoListBean;

    private String mVideoUrl;

    private Button mApplicationBtn;

    /**
     * A result with this code and RESULT_OK makes onActivityResult show the success popup.
     */
    public static int AUTO_WALL_PAPER_REQUEST_CODE = 1;

    /**
     * Local copy of the video. Both the desktop wallpaper and the lock-screen row use its absolute
     * path, while the preview streams the bean's remote URL.
     */
    private File mVideoFile;

    private VideoWallpaper mVideoWallPaper;

    /**
     * Holds only the latest permission subscription, which onDestroy disposes if it is still
     * active.
     */
    private Disposable disposable;

    private LockWallPaperPopupWindow lockWallPaperPopupWindow;

    private FrameLayout mVideoViewFrameLayout;

    private CoverVideoView2 mCoverVideoView;

    private ImageView mBackIv;

    private String gifPath;

    private String phoneNum;

    private SettingAutoWallPhonePopupWindow mWallPaperPopupWindow;

    private VideoPlayerWrapper videoPlayerWrapper;

    private SettingSuccessPop mSettingSuccessPop;

    /**
     * videoPath is stored under VIDEO_URL and later opened as a local File, so it must be a file path
     * and not a remote URL.
     */
    public static void startActivity(Context context, VideoListBean videoListBean,String videoPath){
        Intent intent = new Intent(context,AutoWallPaperActivity.class);
        intent.putExtra(VIDEO_BEAN,videoListBean);
        intent.putExtra(VIDEO_URL,videoPath);
        context.startActivity(intent);
    }

    @Override
    public void initClick() {
        mBackIv.setOnClickListener(v -> {
            finish();
        });
        mApplicationBtn.setOnClickListener(v -> {
            if (mWallPaperPopupWindow != null) {
                mWallPaperPopupWindow.showPopupWindow(getSupportFragmentManager());
            }
        });
    }

    @Override
    public String getLoggerTag() {
        return null;
    }

    @Override
    public void initView() {
        lockWallPaperPopupWindow = new LockWallPaperPopupWindow(this);
        lockWallPaperPopupWindow.setOnDialogClickListener(this);
        mSettingSuccessPop = new SettingSuccessPop(this);
        mSettingSuccessPop.setOnDialogClickListener(this);
        // Read once and sent unchanged with every settingCallUserSet request; an empty string is
        // used when none is saved.
        phoneNum = SPUtils.Companion.instance().getString("phone","");
        mBackIv = findViewById(R.id.iv_back_video);
        mCoverVideoView = findViewById(R.id.rl_call_video_parent);
        mApplicationBtn = findViewById(R.id.mApplicationBtn);
        mVideoViewFrameLayout = mCoverVideoView.findViewById(R.id.rl_video_container);
        mWallPaperPopupWindow = new SettingAutoWallPhonePopupWindow();
        mWallPaperPopupWindow.setOnWallPaperCallback(this);
        Intent intent = getIntent();

        mVideoListBean = intent.getParcelableExtra(VIDEO_BEAN);

        mVideoUrl = intent.getStringExtra(VIDEO_URL);

        mVideoWallPaper = new VideoWallpaper();

        // mVideoUrl must be non-null, or the File constructor throws. A missing file is created
        // empty, and an IOException is only printed, so setup continues.
        mVideoFile = new File(mVideoUrl);

        if (!mVideoFile.exists()) {
            try {
                mVideoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        videoPlayerWrapper = new VideoPlayerWrapper();
        videoPlayerWrapper.initVideoView(this,false);
        if (mVideoListBean.getImg().startsWith("http://") || mVideoListBean.getImg().startsWith("https://")){
            mCoverVideoView.loadCoverImage(mVideoListBean.getImg());
        } else {
            mCoverVideoView.loadCoverImage("http://"+mVideoListBean.getImg());
        }

        // Playback starts here, during setup; onRestart and onPause later only resume and pause
        // it.
        videoPlayerWrapper.startPlayer(mCoverVideoView,mVideoViewFrameLayout,mVideoListBean.getUrl());
    }

    @Override
    public void onDesktopWallPaper() {
        // Desktop only: asks for no storage permission and goes straight to the request, with
        // setType 1.
        setCallTelegram(mVideoListBean.getId(),1,3,mVideoListBean.getType(),phoneNum);
    }

    @Override
    public void onLockScreenWallPaper() {
        // Lock screen: asks for storage permission, then sends setType 2. An error from the
        // permission stream is only printed.
        disposable = new RxPermissions(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            setCallTelegram(mVideoListBean.getId(),2,3,mVideoListBean.getType(),phoneNum);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
    }

    @Override
    public void onAllSettingWallPaper() {
        // Both targets: the same permission flow, then setType 3.
        disposable = new RxPermissions(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            setCallTelegram(mVideoListBean.getId(),3,3,mVideoListBean.getType(),phoneNum);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
    }

    /**
     * sound_wall gets the video id, setType picks the target (1 desktop, 2 lock screen, 3 both),
     * and mode is 3 from every caller shown. The dialog opens before the request and closes on its
     * first emission.
     */
    private void setCallTelegram(int sound_wall, int setType, int mode, int type, String phone){
        showDialog(true);
        HomeRequest.INSTANCE.settingCallUserSet(AutoWallPaperActivity.this,sound_wall,setType,mode,type,phone,true).observe(AutoWallPaperActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The dialog is always closed, but a null result skips every wallpaper step.
                dismissDialog();
                // Only the lock-screen branch shows the success popup directly. The desktop one
                // shows it from onActivityResult when that result arrives.
                if (setType == 1){
                    if (s != null){
                        mVideoWallPaper.setToWallPaper(AutoWallPaperActivity.this,mVideoFile.getAbsolutePath());
                        LoggerEventUtils.getInstance().operationLog(AutoWallPaperActivity.this,"桌面壁纸","设置壁纸页面");
                    }
                } else if (setType == 2){
                    if (s != null){
                        setLockWallPaper();
                        LoggerEventUtils.getInstance().operationLog(AutoWallPaperActivity.this,"锁屏壁纸","设置壁纸页面");
                        if (mSettingSuccessPop != null && !mSettingSuccessPop.isShowing()){
                            mSettingSuccessPop.showPopupWindow();
                        }
                    }
                } else {
                    // setType 3 applies the desktop wallpaper and then the lock-screen row, and
                    // logs once under a separate label.
                    if (s != null){
                        mVideoWallPaper.setToWallPaper(AutoWallPaperActivity.this,mVideoFile.getAbsolutePath());
                        setLockWallPaper();
                        LoggerEventUtils.getInstance().operationLog(AutoWallPaperActivity.this,"同时设置","设置壁纸页面");
                    }
                }
            }
        });
    }

    /**
     * Keeps one row with key 1 holding the video path, inserting it on first use and updating it
     * afterwards. The work runs on a new thread, off the main thread.
     */
    private void setLockWallPaper(){
        new Thread(()->{
            WallPaperDao wallPaperDao = LaiDianDatabase.getInstance(getApplicationContext()).getWallPaperDao();
            // Row key 1 is the only key read or written here, so later calls overwrite the same
            // entry.
            WallPaperEntity wallPaperEntity = wallPaperDao.queryWallPaperData(1);
            if (wallPaperEntity == null){
                wallPaperDao.insertWallPaper(new WallPaperEntity(mVideoFile.getAbsolutePath(),1));
            } else {
                wallPaperDao.updateWallPaper(mVideoFile.getAbsolutePath(),1);
            }
        }).start();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_auto_wall_paper;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resuming in onRestart and not onResume avoids a second resume on first launch, when
        // initView has already started playback.
        videoPlayerWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayerWrapper.onPause();
    }

    @Override
    public void onBackPressed() {
        // The wrapper decides: on false the press is consumed and the activity stays open.
        if (videoPlayerWrapper.onBackPressed()){
            AutoWallPaperActivity.super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the player, closes the success popup, and disposes any pending permission
        // subscription, so nothing calls back into a destroyed activity.
        if (videoPlayerWrapper != null){
            videoPlayerWrapper.onDestroy();
        }

        if (mSettingSuccessPop != null && mSettingSuccessPop.isShowing()){
            mSettingSuccessPop.dismiss();
        }

        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    public void onCancel(int type) {
        // Both popups share this listener; only type -1 closes the activity, on cancel and confirm
        // alike.
        if (type == -1){
            finish();
        }
    }

    @Override
    public void onConfirm(int type) {
        if (type == -1){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AUTO_WALL_PAPER_REQUEST_CODE && resultCode == RESULT_OK){
            if (mSettingSuccessPop != null && !mSettingSuccessPop.isShowing()){
                mSettingSuccessPop.showPopupWindow();
            }
        }
    }
}
