/*
 * Previews one video taken from the start intent: it plays the video over its cover image, shows a
 * masked phone number and the stored avatar, and fills a pager according to the stored hang-up
 * mode. Tapping the setting button first runs a chain of permission popups, all of which share
 * mSettingCallPermissionPop. Each confirm carries a negative code into requestPermission, which
 * opens the matching system page and usually schedules the next popup. Once the permissions pass,
 * SettingVideoPop and SettingContactPop set callRingType and cType, then hand off to
 * LoadVideoFileUtils. Its onLoadFinished reads both fields to open the contact picker, post an
 * all-contacts setting, or open the wallpaper page. On destroy, the screen reports a
 * watch-progress band and closes any open popups.
 */
package com.garbenor.laidian.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.sinata.xldutils.utils.SPUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.LoadProgressLocalCallback;
import com.garbenor.laidian.callback.OnDialogClickListener;
import com.garbenor.laidian.callback.SettingCallContactCallback;
import com.garbenor.laidian.callback.SettingCallTelegramCallback;
import com.garbenor.laidian.db.AllCallVideoDao;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.AllCallVideoEntity;
import com.garbenor.laidian.db.entity.IndividuationAvatarStyleEntity;
import com.garbenor.laidian.db.entity.IndividuationHangModeStyleEntity;
import com.garbenor.laidian.manager.Constant;
import com.garbenor.laidian.manager.VideoPlayerWrapper;
import com.garbenor.laidian.network.entity.SubmitAddressbookBean;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.entity.event.Constants;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.service.KeepAliveUtils;
import com.garbenor.laidian.service.MobileInfoUtils;
import com.garbenor.laidian.ui.TransparentStatusBarActivity;
import com.garbenor.laidian.utils.CallPhoneUtils;
import com.garbenor.laidian.utils.ContactUtils;
import com.garbenor.laidian.utils.ImageUtils;
import com.garbenor.laidian.utils.LoadVideoFileUtils;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.utils.SettingCallToneVolumeUtils;
import com.garbenor.laidian.utils.SettingUtils;
import com.garbenor.laidian.utils.permission.AutoOpenPermissionUtils;
import com.garbenor.laidian.utils.permission.LockPermissionUtils;
import com.garbenor.laidian.views.component.CoverVideoView2;
import com.garbenor.laidian.views.dialog.RemindPhonePermissionPop;
import com.garbenor.laidian.views.dialog.SettingCallPermissionPop;
import com.garbenor.laidian.views.dialog.SettingContactPop;
import com.garbenor.laidian.views.dialog.SettingSuccessPop;
import com.garbenor.laidian.views.dialog.SettingVideoPop;
import com.garbenor.laidian.views.dialog.SharePopupWindow;
import com.garbenor.laidian.views.dialog.ToCallPhonePermissionSuccessPop;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <pre>
 *      desc   : 视频预览页面Activity
 * </pre>
 */
public class VideoReviewActivity extends TransparentStatusBarActivity implements SettingCallTelegramCallback, SettingCallContactCallback, LoadProgressLocalCallback , OnDialogClickListener {

    /**
     * Extra key for the parcelable VideoListBean. startActivity writes it and initData reads it
     * back.
     */
    private static String VIDEO_BEAN = "video_bean";
    private Button mSettingIncomeBtn;//设置来电
    private CoverVideoView2 mCoverVideoView;
    private VideoListBean mVideoListBean;
    private VideoPlayerWrapper videoPlayerWrapper;
    private SharePopupWindow mSharePopupWindow;
    private SettingVideoPop mSettingVideoPop;
    private SettingContactPop mSettingContactPop;
    private ToCallPhonePermissionSuccessPop mTocallPhonePermissionSuccessPop;
    private RemindPhonePermissionPop remindPhonePermissionPop;
    private SettingSuccessPop mSettingSuccessPop;
    private SettingCallPermissionPop mSettingCallPermissionPop;
    private AutoOpenPermissionUtils mAutoOpenPermissionUtils;
    /**
     * The three SettingVideoPop callbacks set this to 1, 2 or 3. onLoadFinished treats 1 and 2 as
     * contact-based setting and any other value as wallpaper. It is also passed on as callType.
     */
    private int callRingType = 1;//分别是 1 全部来电 2 全部去电
    /**
     * onAssignContact sets 1 and onAllContact sets 2. toSettingShow opens the contact picker for 1
     * and posts the all-contacts setting for any other value.
     */
    private int cType = 1;//分别 是全部联系人，1为指定联系人，2代表全部联系人
    private LoadVideoFileUtils<VideoReviewActivity> mLoadVideoFileUtils;
    private TextView mPhoneNumTv;
    private boolean isShowPermission;

    private FrameLayout mCoverContainerCl;
    private SimpleDraweeView mIndividuationAvatarSdv;
    private SimpleDraweeView mIndividuationAvatarBoxSdv;
    private ViewPager mViewPager;
    private ImageView mBackIv;
    /**
     * Delay before a follow-up popup is posted after a system page or permission request has been
     * launched.
     */
    private final int DIALOG_DELAY_MILLIS = 500;

    /**
     * Without this extra, mVideoListBean stays null, so initData skips the cover and playback.
     */
    public static void startActivity(Context context, VideoListBean videoListBean) {
        Intent intent = new Intent(context, VideoReviewActivity.class);
        intent.putExtra(VIDEO_BEAN, videoListBean);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_video_review;
    }

    /**
     * The views, popups and player wrapper are created before initData runs, because initData
     * immediately uses mCoverVideoView, mCoverContainerCl and videoPlayerWrapper.
     */
    @Override
    public void initView() {
        mSettingIncomeBtn = findViewById(R.id.btn_setting_income);
        mPhoneNumTv = findViewById(R.id.tv_phone_num);
        mCoverVideoView = findViewById(R.id.rl_call_video_parent);
        mBackIv = findViewById(R.id.iv_back_video);
        mViewPager = findViewById(com.tencent.qcloud.ugckit.R.id.mViewPager);
        // The container is looked up inside the cover view rather than the whole layout.
        // startPlayer receives both views.
        mCoverContainerCl = mCoverVideoView.findViewById(R.id.rl_video_container);
        mIndividuationAvatarBoxSdv = findViewById(R.id.sdv_individuation_avatar_box);
        mIndividuationAvatarSdv = findViewById(R.id.sdv_individuation_avatar);

        mSettingVideoPop = new SettingVideoPop(this);
        mSettingContactPop = new SettingContactPop(this);
        mSettingVideoPop.setSettingCallTelegramCallback(this);
        mSettingContactPop.setSettingCallContactCallback(this);
        // This activity is passed twice: as the typed owner and as the LoadProgressLocalCallback
        // whose onLoadFinished continues the setting flow.
        mLoadVideoFileUtils = new LoadVideoFileUtils<>(this, this);
        mTocallPhonePermissionSuccessPop = new ToCallPhonePermissionSuccessPop(this);
        mSharePopupWindow = new SharePopupWindow(this, this);
        // These popups report their buttons to this activity, so the clicks arrive in onConfirm
        // and onCancel with the popup's type code.
        mTocallPhonePermissionSuccessPop.setOnDialogClickListener(this);
        videoPlayerWrapper = new VideoPlayerWrapper();
        videoPlayerWrapper.initVideoView(this, false);
        remindPhonePermissionPop = new RemindPhonePermissionPop(VideoReviewActivity.this);
        remindPhonePermissionPop.setOnDialogClickListener(this);
        mSettingSuccessPop = new SettingSuccessPop(this);
        mSettingSuccessPop.setOnDialogClickListener(this);
        mSettingCallPermissionPop = new SettingCallPermissionPop(this);
        mSettingCallPermissionPop.setOnDialogClickListener(this);
        mAutoOpenPermissionUtils = new AutoOpenPermissionUtils(this);
        initData();
    }

    private void initData() {
        mVideoListBean = getIntent().getParcelableExtra(VIDEO_BEAN);
        // With no bean, only the cover and playback are skipped. The phone number, avatar and
        // pager steps still run.
        if (mVideoListBean != null) {
            mCoverVideoView.setVideoId(mVideoListBean.getId());
            if (mVideoListBean.getImg() != null) {
                // A value without an http or https scheme is treated as host and path, and plain
                // http is put in front of it.
                if (mVideoListBean.getImg().startsWith("http://") || mVideoListBean.getImg().startsWith("https://")) {
                    mCoverVideoView.loadCoverImage(mVideoListBean.getImg());
                } else {
                    mCoverVideoView.loadCoverImage("http://" + mVideoListBean.getImg());
                }
            }
            videoPlayerWrapper.startPlayer(mCoverVideoView, mCoverContainerCl, mVideoListBean.getUrl());
        }
        SPUtils mSpUtils = SPUtils.Companion.instance();
        String phone = mSpUtils.getString("phone", "");
        // Only an 11-character stored number is masked. For example, "12345678901" becomes "123
        // 4567 XXXX". Any other length leaves the text view as it is in the layout.
        if (phone.length() == 11) {
            StringBuilder phoneNum = new StringBuilder()
                    .append(phone.substring(0, 3))
                    .append(" ")
                    .append(phone.substring(3, 7))
                    .append(" ")
                    .append("XXXX");
            mPhoneNumTv.setText(phoneNum);
        }
        //获取自定义头像,挂机方式
        ExecutorService es = Executors.newSingleThreadExecutor();
        // The two database queries run on a single background thread. Their results are applied
        // inside runOnUiThread, because views may only be touched on the main thread.
        es.execute(() -> {
            LaiDianDatabase db = LaiDianDatabase.getInstance(getApplicationContext());
            IndividuationHangModeStyleEntity hangModeEntity = db.getIndividuationHangModeStyleDao().queryIndividuationHangMode();
            IndividuationAvatarStyleEntity avatarEntity = db.getIndividuationAvatarStyleDao().queryIndividuationAvatar();
            runOnUiThread(() -> {
                // The avatar URI comes from SharedPreferences. An empty value keeps whatever the
                // layout shows.
                String userAvatar = SPUtils.Companion.instance().getString("user_avatar", "");
                if (null != userAvatar && !userAvatar.isEmpty()) {
                    ImageUtils.loadUri(mIndividuationAvatarSdv, userAvatar);
                }

                if (null != avatarEntity) {
                    String imgUrl = avatarEntity.getHeadImg();
                    ImageUtils.loadingGifImage(mIndividuationAvatarBoxSdv, imgUrl);
                }

                // Stored modes "1", "2" and "3" pick the default, vertical-move and
                // horizontal-move adapters. Any other string leaves the pager without an adapter.
                // A missing record falls back to NoModePagerAdapter.
                if (null != hangModeEntity) {
                    String modeIndex = hangModeEntity.getHangUpOrDownMode();
                    switch (modeIndex) {
                        case "1":
                            // Lambdas do not rebind this, so this here is still the activity, as
                            // the adapter constructors require.
                            mViewPager.setAdapter(new DefaultModePagerAdapter(this, getSupportFragmentManager()));
                            break;
                        case "2":
                            mViewPager.setAdapter(new TopOrBottomMovePagerAdapter(this, getSupportFragmentManager()));
                            break;
                        case "3":
                            mViewPager.setAdapter(new LeftOrRightMovePagerAdapter(this, getSupportFragmentManager()));
                            break;
                        default:
                            break;
                    }
                } else {
                    mViewPager.setAdapter(new NoModePagerAdapter(this, getSupportFragmentManager()));
                }
            });
        });
    }

    @Override
    public void initClick() {
        // When KeepAliveUtils.isXiaomi or isMeizu is true, hasMiPermission decides. Otherwise
        // hasCommonPermission decides. If the check fails, the permission chain starts instead of
        // the setting popup. The chain's auto-start step (code -4) later posts showSettingVideoPop
        // on its own.
        mSettingIncomeBtn.setOnClickListener(v -> {
            if (KeepAliveUtils.isXiaomi()||KeepAliveUtils.isMeizu()) {
                boolean hasMiPermission = CallPhoneUtils.INSTANCE.hasMiPermission(this);
                if (hasMiPermission) {
                    showSettingVideoPop();
                } else {
                    checkPermissionOfMi();
                }
            } else {
                boolean hasCommonPermission = CallPhoneUtils.INSTANCE.hasCommonPermission(this);
                if (hasCommonPermission) {
                    showSettingVideoPop();
                } else {
                    checkCommonPermission();
                }
            }
        });
        mBackIv.setOnClickListener(v -> finish());
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayerWrapper.onPause();
    }

    /**
     * Playback resumes in onRestart, which only follows onStop. After a pause with no stop, the
     * player stays paused until the activity is stopped and restarted.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        videoPlayerWrapper.onResume();
    }

    @Override
    public void onBackPressed() {
        // The wrapper's answer decides what happens. True lets the activity handle back normally,
        // and false means the wrapper consumed the press.
        if (videoPlayerWrapper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * 设置全部来电
     */
    @Override
    public void setCallTelegram() {
        // The type is recorded before the contact popup opens, because onLoadFinished reads it
        // after the file has loaded. The isShowing guard stops a second copy of the popup.
        callRingType = 1;
        if (mSettingContactPop != null && !mSettingContactPop.isShowing()) {
            mSettingContactPop.showPopupWindow(1);
        }
    }

    /**
     * 设置全部去电
     */
    @Override
    public void setToCallTelegram() {
        // Same as setCallTelegram, but with type 2, which onConfirm also checks when code 2 is
        // confirmed.
        callRingType = 2;
        if (mSettingContactPop != null && !mSettingContactPop.isShowing()) {
            mSettingContactPop.showPopupWindow(2);
        }
    }

    /**
     * 设置桌面壁纸
     */
    @Override
    public void setAutoWall() {
        // Type 3 skips the contact popup and goes straight to loading the file. onLoadFinished
        // then falls through to the wallpaper branch.
        callRingType = 3;
        mLoadVideoFileUtils.setVideoID(mVideoListBean.getId());
        mLoadVideoFileUtils.checkReadWritePermission(mVideoListBean.getUrl(), 2);
    }

    /**
     * 指定联系人
     */
    @Override
    public void onAssignContact(int type) {
        // Only cType matters for the later routing. toSettingShow sees 1 and opens the contact
        // picker.
        cType = 1;
        mLoadVideoFileUtils.setVideoID(mVideoListBean.getId());
        mLoadVideoFileUtils.checkReadWritePermission(mVideoListBean.getUrl(), 2);
    }

    /**
     * 全部联系人
     */
    @Override
    public void onAllContact(int type) {
        // With cType 2, toSettingShow skips the picker and posts the setting for all contacts.
        cType = 2;
        mLoadVideoFileUtils.setVideoID(mVideoListBean.getId());
        mLoadVideoFileUtils.checkReadWritePermission(mVideoListBean.getUrl(), 2);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoadFinished(String videoPath) {
        if (callRingType == 1) {
            toSettingShow(videoPath);
        } else if (callRingType == 2) {
            toSettingShow(videoPath);
        } else {
            AutoWallPaperActivity.startActivity(this, mVideoListBean, videoPath);
        }

    }


    private void toSettingShow(String videoPath) {
        // The device contacts are read once here and reused both for the picker or request and for
        // the database insert.
        ArrayList<SubmitAddressbookBean> contactList = ContactUtils.INSTANCE.getContactList(this);
        if (cType == 1) {
            //跳转到指定联系人页面
            Constants.OPEN_PHONE_PERMISSION_TYPE = 3;
            ContactListActivity.startActivity(this, callRingType, cType, contactList, mVideoListBean, videoPath);
            LoggerEventUtils.getInstance().operationLog(this, "指定来电联系人", "视频预览");
            //插入数据库
            new Thread(() -> {
                LaiDianDatabase.getInstance(getApplicationContext()).getContactPhoneDao().insertContact(contactList);
            }).start();

        } else {
            // mVideoListBean's id and type are passed explicitly, along with the cType and
            // callRingType current at this moment.
            setAllCallTelegram(videoPath, contactList, mVideoListBean.getId(), cType, callRingType, mVideoListBean.getType());
        }
    }

    /**
     * Shows the progress dialog and posts the setting. When the response arrives with callType 1,
     * it saves the contacts and the all-call video path, then sets the default ring. For other
     * call types the dialog closes and the success popup shows.
     */
    private void setAllCallTelegram(String videoPath, List<SubmitAddressbookBean> list, int tiktokId, int cType, int callType, int videoType) {
        showDialog(false);
        // The LiveData is observed with this activity as lifecycle owner. The callback therefore
        // only runs while the activity is at least started, and it is removed on destroy. callType
        // is the value captured at the call, not the live field.
        HomeRequest.INSTANCE.settingCallUserSet(this, tiktokId, cType, callType, videoType, "", false).observe(this, it -> {
            if (callType == 1) {
                ExecutorService es;
                // A new pool is created for each response. The single task does the database
                // writes and the ring setting off the main thread.
                es = Executors.newScheduledThreadPool(Integer.MAX_VALUE);
                if (!es.isShutdown()) {
                    es.execute(() -> {
                        LaiDianDatabase db = LaiDianDatabase.getInstance(getApplicationContext());
                        db.getContactPhoneDao().insertContact(list);
                        AllCallVideoDao dao = db.getAllCallVideoDao();
                        // This is an upsert on key 1: a new entity is inserted when none is found,
                        // otherwise the stored path is updated in place.
                        AllCallVideoEntity allCallVideoEntity = dao.getAllCallVideo(1);
                        if (null == allCallVideoEntity) {
                            dao.insertAllCallVideo(new AllCallVideoEntity(videoPath, 1));
                        } else {
                            dao.updateAllCallVideo(videoPath, 1);
                        }
                        // The ring is set from the pool thread. Only mode -1 dismisses the
                        // progress dialog and schedules the success popup, so other modes change
                        // nothing on screen here.
                        SettingCallToneVolumeUtils.setDefaultRing(this, String.copyValueOf(videoPath.toCharArray()), mode -> {
                            if (mode == -1) {
                                this.runOnUiThread(() -> {
                                    dismissDialog();
                                    // The no-argument Handler binds to the current thread's
                                    // looper, which is the main thread inside runOnUiThread. The
                                    // popup appears 250 ms after the dialog closes.
                                    new Handler().postDelayed(() -> {
                                        if (null != mSettingSuccessPop && !mSettingSuccessPop.isShowing()){
                                            mSettingSuccessPop.showPopupWindow("设置成功，\n联系人给你打电话时，手机将显示此短视频！", "我知道了", false);
                                        }
                                    }, 250);
                                });
                            }
                        });
                    });
                    // The pool ends its thread once the task has run.
                    es.shutdown();
                }
            } else {
                // 去电秀：与通讯录页的全局去电秀一样，关闭设置中对话框，成功时弹出提示
                dismissDialog();
                // LiveData observers run on the main thread, so this Handler posts there too. A
                // null response still closes the dialog but shows no success popup.
                new Handler().postDelayed(() -> {
                    if (it != null && mSettingSuccessPop != null && !mSettingSuccessPop.isShowing()) {
                        mSettingSuccessPop.showPopupWindow(" 设置成功，\n给通讯录其他来电达人用户打电话时，\n对方手机将显示此短视频！", "我知道了", false);
                    }
                }, 250);
            }
            // The log entry is written as soon as the response arrives, before the background
            // database work for type 1 has finished.
            if (callType == 1) {
                LoggerEventUtils.getInstance().operationLog(this, "全局来电联系人", "视频预览");
            } else {
                LoggerEventUtils.getInstance().operationLog(this, "全局去电联系人", "视频预览");
            }
        });
    }

    @Override
    public void cancel() {

    }

    @Override
    public void onCancel(int type) {
        // Only -1 finishes the screen. Cancelling a permission popup (codes -2 to -9) does nothing
        // here, so no next popup is scheduled and the chain stops.
        if (type == -1) {
            finish();
        }
    }

    @Override
    public void onConfirm(int type) {
        // Screen-level codes are handled first. Every code, including these, is then passed to
        // requestPermission, which only acts on negative permission codes.
        switch (type) {
            case -1:
                finish();
                break;
            case 2:
                MobileInfoUtils.jumpStartInterface(this);
                // After the start page opens, the extra popup appears only in outgoing mode
                // (callRingType 2).
                if (callRingType == 2) {
                    if (mTocallPhonePermissionSuccessPop != null && !mTocallPhonePermissionSuccessPop.isShowing()) {
                        mTocallPhonePermissionSuccessPop.showPopupWindow();
                    }
                }
                break;
            case 3:
                if (mSharePopupWindow != null && !mSharePopupWindow.isShowing()) {
                    mSharePopupWindow.showPopupWindow();
                }
                break;
            default:
                break;
        }
        requestPermission(type);

    }

    /**
     * Each case launches the system page or request for the confirmed permission and may post the
     * next popup after DIALOG_DELAY_MILLIS. Example: confirming -9 opens system-write settings; if
     * the overlay permission is still missing, the -7 popup follows 500 ms later. Confirming -7
     * requests the overlay; on success with the white list missing, it posts -3.
     */
    private void requestPermission(int type) {
        switch (type) {
            //系统修改权限
            case -9:
                SettingUtils.startSystemWriteActivity(this);
                if (!CallPhoneUtils.INSTANCE.checkFlowWindowPermission(this)) {
                    new Handler().postDelayed(this::showFlowWindowPermission, DIALOG_DELAY_MILLIS);
                }
                break;
            // 悬浮框
            case -7:
                CallPhoneUtils.INSTANCE.requestFlowWindowPermission(this, isSuccess -> {
                    if (isSuccess && !CallPhoneUtils.INSTANCE.checkWhiteMenuPermission(this)) {
                        new Handler().postDelayed(this::showWhiteMenuPermission, DIALOG_DELAY_MILLIS);
                    }
                });
                break;
            // 自启动
            case -4:
                KeepAliveUtils.startBroadSetting(this);
                // The auto-start step has no follow-up check and simply posts the setting popup.
                new Handler().postDelayed(() -> showSettingVideoPop(), DIALOG_DELAY_MILLIS);
                break;
            // 白名单
            case -3:
                CallPhoneUtils.INSTANCE.requestWhitePermission(this);
                // When the isXiaomi check holds and the lock view is not allowed, the lock popup
                // (-6) comes next. Otherwise the auto-start popup (-4) comes next.
                if (KeepAliveUtils.isXiaomi() && !LockPermissionUtils.canShowLockView(this)) {
                    new Handler().postDelayed(this::showLockPermission, DIALOG_DELAY_MILLIS);
                } else {
                    new Handler().postDelayed(this::showAutoPermission, DIALOG_DELAY_MILLIS);
                }
                break;
            // 拨打电话
            case -2:
                // The follow-up is posted only when the phone request succeeds and system-write
                // permission is still missing.
                CallPhoneUtils.INSTANCE.requestPhonePermission(this, isSuccess -> {
                    if (isSuccess && !CallPhoneUtils.INSTANCE.checkSystemWritePermission(this)) {
                        new Handler().postDelayed(this::showSystemWritingPermission, DIALOG_DELAY_MILLIS);
                    }
                });
                break;
            default:
                break;

        }
        // Codes -8 and -6 only act when isXiaomi is true; elsewhere they fall through both
        // switches. Both open the same settings page before posting their next popup.
        if (KeepAliveUtils.isXiaomi()) {
            switch (type) {
                // 后台开启页面
                case -8:
                    SettingUtils.startSettingActivity(this);
                    new Handler().postDelayed(this::showAutoPermission, DIALOG_DELAY_MILLIS);
                    break;
                // 锁屏
                case -6:
                    SettingUtils.startSettingActivity(this);
                    new Handler().postDelayed(this::showBackgroundPermission, DIALOG_DELAY_MILLIS);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 小米锁屏权限
     */
    private void checkPermissionOfMi() {
        // The common checks run first. Each show helper returns early while
        // mSettingCallPermissionPop.isShowing(), so a popup already opened there keeps the lock or
        // background popup from replacing it.
        checkCommonPermission();
        //后台弹出权限
        if (!LockPermissionUtils.canShowLockView(this)) {
            showLockPermission();
        } else {
            if (!LockPermissionUtils.canBackgroundStart(this)) {
                showBackgroundPermission();
            }
        }
    }

    private void checkCommonPermission() {
        // Checks run in a fixed order: system write, overlay, phone, white list, then the stored
        // auto-start flag. Only the first missing item's popup is requested. When every check
        // passes and the flag is set, nothing is shown.
        if (!CallPhoneUtils.INSTANCE.checkSystemWritePermission(this)) {
            showSystemWritingPermission();
        } else {
            if (!CallPhoneUtils.INSTANCE.checkFlowWindowPermission(this)) {
                showFlowWindowPermission();
            } else {
                if (!CallPhoneUtils.INSTANCE.checkPhonePermission(this)) {
                    showCallPhonePermission();
                } else {
                    if (!CallPhoneUtils.INSTANCE.checkWhiteMenuPermission(this)) {
                        showWhiteMenuPermission();
                    } else {
                        // Auto-start cannot be checked here, so a stored preference flag stands in
                        // for the check.
                        if(!SPUtils.Companion.instance().getBoolean(Constant.AUTO_PERMISSION, false)){
                            showAutoPermission();
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 按播放进度区间上报
        if (videoPlayerWrapper.getVideoPlayPercent() >= 60 && videoPlayerWrapper.getVideoPlayPercent() < 80) {
            LoggerEventUtils.getInstance().videoPercentRate(mVideoListBean.getId(), 1);
        } else if (videoPlayerWrapper.getVideoPlayPercent() >= 80 && videoPlayerWrapper.getVideoPlayPercent() < 95) {
            LoggerEventUtils.getInstance().videoPercentRate(mVideoListBean.getId(), 2);
        } else if (videoPlayerWrapper.getVideoPlayPercent() >= 95) {
            LoggerEventUtils.getInstance().videoPercentRate(mVideoListBean.getId(), 3);
        }
        videoPlayerWrapper.onDestroy();
        LoggerEventUtils.getInstance().onDestroy();
        // Open popups are dismissed so none stays attached to the finished activity's window.
        if (mSettingVideoPop != null && mSettingVideoPop.isShowing()){
            mSettingVideoPop.dismiss();
        }
        if (mSettingContactPop != null && mSettingContactPop.isShowing()){
            mSettingContactPop.dismiss();
        }
        if (mTocallPhonePermissionSuccessPop != null && mTocallPhonePermissionSuccessPop.isShowing()){
            mTocallPhonePermissionSuccessPop.dismiss();
        }
        if (mSharePopupWindow != null && mSharePopupWindow.isShowing()){
            mSharePopupWindow.dismiss();
        }
        if (null != mSettingSuccessPop && mSettingSuccessPop.isShowing()){
            mSettingSuccessPop.dismiss();
        }
        if (null != mSettingCallPermissionPop && mSettingCallPermissionPop.isShowing()){
            mSettingCallPermissionPop.dismiss();
        }
    }

    private void showSettingVideoPop() {
        // A new SettingVideoPop is built on every call and wired to this activity. It is shown
        // through the fragment manager rather than reusing mSettingVideoPop.
        SettingVideoPop mSettingPopup = new SettingVideoPop(this);
        mSettingPopup.setSettingCallTelegramCallback(this);
        mSettingPopup.showPopupWindow(getSupportFragmentManager());
    }

    /**
     * Each show helper reuses mSettingCallPermissionPop with a markup message, confirm and cancel
     * labels, and a code that comes back through onConfirm into requestPermission. This one uses
     * -9, for system write.
     */
    private void showSystemWritingPermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>来电达人设置来电视频，需要开启<font/><font color=#DC143C>“修改系统设置”<font/><font color=#333333>权限<font/>", "开启", "取消", -9);
        }
    }

    /**
     * Code -4 opens the auto-start settings and then posts the setting popup.
     */
    private void showAutoPermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>为了顺畅使用来电达人，请开启来电达人的<font/><font color=#DC143C>“自启动”<font/><font color=#333333>权限<font/>", "开启权限", "取消", -4);
        }
    }

    /**
     * Code -8 only has an effect when isXiaomi is true, and leads on to the auto-start popup.
     */
    private void showBackgroundPermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>为了顺畅使用来电达人，请开启来电达人的<font/><font color=#DC143C>“后台开启页面”<font/><font color=#333333>权限<font/>", "开启权限", "取消", -8);
        }
    }

    /**
     * Code -6 only has an effect when isXiaomi is true, and leads on to the background popup.
     */
    private void showLockPermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>为了顺畅使用来电达人，请开启来电达人的<font/><font color=#DC143C>“锁屏”<font/><font color=#333333>权限<font/>", "开启权限", "取消", -6);
        }
    }

    /**
     * Code -7 requests the overlay permission, and then the white list popup if that is still
     * missing.
     */
    private void showFlowWindowPermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>来电达人展示来电视频，需要开启<font/><font color=#DC143C>“悬浮框”<font/><font color=#333333>权限<font/>", "开启权限", "取消", -7);
        }
    }

    /**
     * Code -3 requests the white list, and then the lock or auto-start popup.
     */
    private void showWhiteMenuPermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>为了顺畅使用，请开启来电达人的<font/><font color=#DC143C>“白名单”<font/><font color=#333333>权限<font/>", "开启权限", "取消", -3);
        }
    }

    /**
     * Code -2 requests the phone permission, and then the system-write popup if that is still
     * missing.
     */
    private void showCallPhonePermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>来电达人展示来电视频，需要开启<font/><font color=#DC143C>“拨打电话”,“电话”<font/><font color=#333333>权限<font/>", "开启权限", "取消", -2);
        }
    }

    @Override
    public String getLoggerTag() {
        return null;
    }
}
