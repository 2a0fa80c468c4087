/*
 * Plays a newly produced video and lets the user save it to the server, then use it as an
 * incoming-call video, an outgoing-call video or a wallpaper. The video is either a local edit,
 * whose path, cover and music name come from intent extras, or an existing server video with new
 * music. Before saving, the back icon, phone icon, set-call text and more menu all go into
 * saveProduceVideo, and its type argument picks what runs after the server answers. Once saved,
 * isSaveVideo becomes true and the same controls preview, set the call video or close directly.
 * Setting a call video first passes a chain of permission dialogs; each reports a negative code
 * back through onConfirm and requestPermission. It then goes through callRingType, cType, a review
 * check, a download and onLoadFinished, with these fields carrying state across the asynchronous
 * steps.
 */
package com.garbenor.laidian.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sinata.xldutils.activity.AppManager;
import cn.sinata.xldutils.utils.SPUtils;

import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.CreateVideoClickListener;
import com.garbenor.laidian.callback.ImageCallback;
import com.garbenor.laidian.callback.LoadProgressLocalCallback;
import com.garbenor.laidian.callback.OnDialogClickListener;
import com.garbenor.laidian.callback.SettingCallContactCallback;
import com.garbenor.laidian.callback.SettingCallTelegramCallback;
import com.garbenor.laidian.db.AllCallVideoDao;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.AllCallVideoEntity;
import com.garbenor.laidian.manager.Constant;
import com.garbenor.laidian.manager.VideoPlayerWrapper;
import com.garbenor.laidian.network.entity.SubmitAddressbookBean;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.entity.event.Constants;
import com.garbenor.laidian.network.entity.event.EventBusSubscribe;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.network.repository.mine.MineRequest;
import com.garbenor.laidian.service.KeepAliveUtils;
import com.garbenor.laidian.service.MobileInfoUtils;
import com.garbenor.laidian.ui.MainActivity;
import com.garbenor.laidian.ui.TransparentStatusBarActivity;
import com.garbenor.laidian.ui.mine.MyProduceActivity;
import com.garbenor.laidian.utils.CallPhoneUtils;
import com.garbenor.laidian.utils.ContactUtils;
import com.garbenor.laidian.utils.LoadVideoFileUtils;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.utils.OBSImageLoaderUtils;
import com.garbenor.laidian.utils.SettingCallToneVolumeUtils;
import com.garbenor.laidian.utils.SettingUtils;
import com.garbenor.laidian.utils.permission.LockPermissionUtils;
import com.garbenor.laidian.views.component.CoverVideoView1;
import com.garbenor.laidian.views.dialog.CreateVideoMorePopupWindow;
import com.garbenor.laidian.views.dialog.RemindPhonePermissionPop;
import com.garbenor.laidian.views.dialog.SaveEditVideoPopupWindow;
import com.garbenor.laidian.views.dialog.SettingCallPermissionPop;
import com.garbenor.laidian.views.dialog.SettingContactPop;
import com.garbenor.laidian.views.dialog.SettingSuccessPop;
import com.garbenor.laidian.views.dialog.SettingVideoPop;
import com.garbenor.laidian.views.dialog.SharePopupWindow;
import com.garbenor.laidian.views.dialog.ToCallPhonePermissionSuccessPop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.ToastsKt;

/**
 * 合成视频可投放页
 */
public class ProduceVideoActivity extends TransparentStatusBarActivity implements LoadProgressLocalCallback, View.OnClickListener, SettingCallTelegramCallback,
        SettingCallContactCallback, OnDialogClickListener, CreateVideoClickListener {

    /**
     * Intent extra keys. MUSIC_ID is read in both launch modes, while VIDEO_BEAN is read only when
     * the screen is not in creation mode.
     */
    private static final String VIDEO_BEAN = "video_bean";
    private static final String MUSIC_ID = "music_id";
    private static final String MUSIC_PATH = "music_path";


    /**
     * These popups are built once in initView and reused. Every show below checks isShowing first,
     * so repeated taps do not stack a second copy.
     */
    private SettingContactPop mSettingContactPop;
    private SettingVideoPop mSettingVideoPop;
    private SettingCallPermissionPop mSettingCallPermissionPop;
    private ToCallPhonePermissionSuccessPop mTocallPhonePermissionSuccessPop;
    private CreateVideoMorePopupWindow mVideoMorePopupWindow;
    private SharePopupWindow mSharePopupWindow;
    private SaveEditVideoPopupWindow saveEditVideoPopupWindow;
    private SettingSuccessPop mSettingSuccessPop;//设置成功弹窗
    private RemindPhonePermissionPop mRemindPhonePermissionPop;//拨打电话权限弹窗

    /**
     * Typed on this activity, which receives its progress and finished-file callbacks through
     * onLoading and onLoadFinished.
     */
    private LoadVideoFileUtils<ProduceVideoActivity> mLoadVideoFileUtils;//下载视频
    /**
     * In creation mode this is a new bean filled from extras; otherwise it is the parcel from the
     * intent. saveProduceVideo types 2 and 3 overwrite its id with the id the server returns.
     */
    private VideoListBean mVideoListBean;
    private VideoPlayerWrapper videoPlayerWrapper;

    /**
     * 设置类型
     * 1 来电视频  2 拨打电话  3 自动壁纸
     */
    private int callRingType = -1;

    /**
     * Written by onAssignContact or onAllContact just before checkProduceVideo runs. toSettingShow
     * later reads it to choose between the contact-list screen and the all-calls setup.
     */
    private int cType = 1;//设置选择类型 1：指定电话簿，2:所有来电
    private int musicId;//音乐id
    /**
     * Read from the "videoCreate" extra in initView. The static startActivity helper always puts
     * false, so creation mode comes only from other launchers. When true, every save passes 0 in
     * place of the bean's id.
     */
    private boolean isVideoCreate;
    /**
     * Stays false until the first produceVideo response arrives. It decides whether back, the
     * phone icon and the set-call click save first or act directly.
     */
    private boolean isSaveVideo = false;
    private String outputPath;//视频路径
    private String coverPath;//封面图片路径
    private String bgmName;//背景音乐名称
    private String videoNo;//编号
    /**
     * Gap in milliseconds between opening a system settings screen and showing the next permission
     * dialog, so the dialog appears after the jump.
     */
    private final int DIALOG_DELAY_MILLIS = 500;

    /**
     * Opens the screen in non-creation mode with a server video and the chosen background-music
     * id.
     */
    public static void startActivity(Context context, VideoListBean videoListBean, int musicId) {
        Intent intent = new Intent(context, ProduceVideoActivity.class);
        intent.putExtra(VIDEO_BEAN, videoListBean);//视频bean
        intent.putExtra(MUSIC_ID, musicId);//背景音乐id
        intent.putExtra("videoCreate", false);//是否为创作
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_produce_video;
    }

    @Override
    public void initView() {
        // The wrapper must exist before either branch below calls initVideoView and startPlayer,
        // and before the lifecycle methods use it.
        videoPlayerWrapper = new VideoPlayerWrapper();
        CoverVideoView1 coverVideoView1 = findViewById(R.id.rl_call_video_parent);
        TextView tvMusicName = coverVideoView1.findViewById(R.id.tv_music_name);
        TextView tvProduceTag = coverVideoView1.findViewById(R.id.tv_title);//标签
        TextView tvCallVideo = coverVideoView1.findViewById(R.id.tv_call_video);//设置来电
        ImageView mMoreIconIV = coverVideoView1.findViewById(R.id.iv_more);
        ImageView phoneIV = coverVideoView1.findViewById(R.id.iv_phone);
        ImageView mlikeIconIV = coverVideoView1.findViewById(R.id.iv_like);
        TextView tvIndividuation = coverVideoView1.findViewById(R.id.tv_individuation);
        ImageView ivIndividuation = coverVideoView1.findViewById(R.id.iv_individuation);
        ImageView ivBackVideo = coverVideoView1.findViewById(R.id.iv_back_video);
        FrameLayout playerContainer = coverVideoView1.findViewById(R.id.rl_video_container);

        mlikeIconIV.setVisibility(View.GONE);
        tvIndividuation.setVisibility(View.GONE);
        ivIndividuation.setVisibility(View.GONE);

        // Before a save, closing asks through the save dialog instead. Its buttons come back as
        // onConfirm(0) to save and publish, or onCancel.
        ivBackVideo.setOnClickListener((v) -> {
            if (isSaveVideo) {
                //关闭窗口
                finish();
            } else {
                if (saveEditVideoPopupWindow != null && !saveEditVideoPopupWindow.isShowing()) {
                    saveEditVideoPopupWindow.showPopupWindow();
                }
            }
        });
        // After a save, this opens the preview at once. Before that, it saves with type 2, so the
        // preview opens with the id the server returned.
        phoneIV.setOnClickListener((v) -> {
            if (isSaveVideo) {
                VideoReviewActivity.startActivity(this, mVideoListBean);
            } else {
                if (!isVideoCreate) {
                    saveProduceVideo(mVideoListBean.getId(), mVideoListBean.getUrl(), mVideoListBean.getImg(), mVideoListBean.getName(), musicId, 2);
                } else {
                    saveProduceVideo(0, mVideoListBean.getUrl(), mVideoListBean.getImg(), mVideoListBean.getName(), musicId, 2);
                }
            }
        });

        //本地剪辑的视频
        isVideoCreate = getIntent().getBooleanExtra("videoCreate", false);
        // Creation mode builds the bean from scratch, because no VIDEO_BEAN extra is read here.
        if (isVideoCreate) {
            videoPlayerWrapper.initVideoView(this, false);
            outputPath = getIntent().getStringExtra("key_video_editer_path");
            coverPath = getIntent().getStringExtra("coverpath");
            bgmName = getIntent().getStringExtra("BGM_MUSIC");
            musicId = getIntent().getIntExtra(MUSIC_ID, 0);
            if (mVideoListBean == null) {
                mVideoListBean = new VideoListBean();
            }
            mVideoListBean.setMusicName(bgmName);
            //设置视频名称
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            // The pattern yields a 14-digit timestamp string, which becomes both the video name
            // and the tag text.
            videoNo = format.format(new Date(System.currentTimeMillis()));
            mVideoListBean.setName(videoNo);
            //设置视频url
            mVideoListBean.setUrl(outputPath);

            // The local cover shows at once, while loadImage fetches a network address for the
            // same file on its own.
            coverVideoView1.setImageURI(coverPath);

            //获取封面图片的网络地址
            OBSImageLoaderUtils.INSTANCE.loadImage(coverPath, new ImageCallback() {
                @Override
                public void onError(String s) {
                    ToastsKt.toast(ProduceVideoActivity.this, s);
                }

                @Override
                public void getImageHttpUrl(String s) {
                    // Img stays null until this callback runs. If the user saves before then,
                    // saveProduceVideo stops with the "视频创作失败" toast.
                    mVideoListBean.setImg(s);
                }

                @Override
                public void getImagesHttpUrls(List<String> list) {

                }
            }, null);

            // The music name extra may be absent, and then the label keeps its layout text.
            if (bgmName != null) {
                tvMusicName.setText(bgmName);
            }
            tvProduceTag.setText(videoNo);
            coverVideoView1.setVideoId(0);

            videoPlayerWrapper.startPlayer(coverVideoView1, playerContainer, outputPath);
        } else {
            videoPlayerWrapper.initVideoView(this, false);
            mVideoListBean = getIntent().getParcelableExtra(VIDEO_BEAN);//视频bean
            musicId = getIntent().getIntExtra(MUSIC_ID, 0);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            videoNo = format.format(new Date(System.currentTimeMillis()));
            // The timestamp is appended to the existing name, so a video named "Rain" becomes
            // "Rain" followed by 14 digits. This keeps repeated productions of the same source
            // from sharing one name.
            mVideoListBean.setName(mVideoListBean.getName() + videoNo);
            if (!mVideoListBean.getImg().startsWith("http://") && !mVideoListBean.getImg().startsWith("https://")) {
                coverVideoView1.loadCoverImage("http://" + mVideoListBean.getImg());
            } else {
                coverVideoView1.loadCoverImage(mVideoListBean.getImg());
            }

            tvMusicName.setText(mVideoListBean.getMusicName());
            tvProduceTag.setText(mVideoListBean.getName());
            coverVideoView1.setVideoId(mVideoListBean.getId());
            videoPlayerWrapper.startPlayer(coverVideoView1, playerContainer, mVideoListBean.getUrl());
        }


        // The more menu is handed the current bean on each open. Its publish and save-to-phone
        // choices come back through onPublishClick and onToSystemSave.
        mVideoMorePopupWindow = new CreateVideoMorePopupWindow(this);
        mVideoMorePopupWindow.setOnVideoMoreClickListener(this);
        mMoreIconIV.setOnClickListener((v) -> {
            if (mVideoMorePopupWindow != null && !mVideoMorePopupWindow.isShowing()) {
                mVideoMorePopupWindow.showPopupWindow(mVideoListBean);
            }
        });
        // Only the set-call text is given this activity as its click listener in this method,
        // which leads to onClick.
        tvCallVideo.setOnClickListener(this);
        //保存弹窗
        saveEditVideoPopupWindow = new SaveEditVideoPopupWindow(this);
        saveEditVideoPopupWindow.setOnDialogClickListener(this);
        mSettingContactPop = new SettingContactPop(this);
        mTocallPhonePermissionSuccessPop = new ToCallPhonePermissionSuccessPop(this);
        mSharePopupWindow = new SharePopupWindow(this, this);
        mSettingContactPop.setSettingCallContactCallback(this);
        mTocallPhonePermissionSuccessPop.setOnDialogClickListener(this);
        mSettingCallPermissionPop = new SettingCallPermissionPop(this);
        mSettingCallPermissionPop.setOnDialogClickListener(this);
        // Downloads go through this helper. Each caller sets the video id and then checks
        // read/write permission with the url, and the finished file comes back to onLoadFinished.
        mLoadVideoFileUtils = new LoadVideoFileUtils<>(this, this);
        mRemindPhonePermissionPop = new RemindPhonePermissionPop(this);
        mRemindPhonePermissionPop.setOnDialogClickListener(this);
        mSettingSuccessPop = new SettingSuccessPop(this);
        mSettingSuccessPop.setOnDialogClickListener(this);
    }

    @Override
    public void initClick() {

    }

    @Override
    public String getLoggerTag() {
        return null;
    }

    /**
     * Playback resumes only on restart; the first start is driven by startPlayer in initView.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        videoPlayerWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayerWrapper.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the system only when the wrapper returns true. When it returns false, the
        // wrapper has handled the press itself.
        if (videoPlayerWrapper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The wrapper is released and set to null, so the null check guards a second call. Each
        // popup still showing is dismissed so no window outlives the destroyed activity.
        super.onDestroy();
        if (videoPlayerWrapper != null) {
            videoPlayerWrapper.onDestroy();
            videoPlayerWrapper = null;
        }
        LoggerEventUtils.getInstance().onDestroy();

        if (mLoadVideoFileUtils != null) {
            mLoadVideoFileUtils.onDestroy();
        }
        if (mSettingContactPop != null && mSettingContactPop.isShowing()) {
            mSettingContactPop.dismiss();
        }
        if (mSettingVideoPop != null && mSettingVideoPop.isShowing()) {
            mSettingVideoPop.dismiss();
        }
        if (mTocallPhonePermissionSuccessPop != null && mTocallPhonePermissionSuccessPop.isShowing()) {
            mTocallPhonePermissionSuccessPop.dismiss();
        }
        if (mSharePopupWindow != null && mSharePopupWindow.isShowing()) {
            mSharePopupWindow.dismiss();
        }
        if (mVideoMorePopupWindow != null && mVideoMorePopupWindow.isShowing()) {
            mVideoMorePopupWindow.dismiss();
        }
        if (saveEditVideoPopupWindow != null && saveEditVideoPopupWindow.isShowing()) {
            saveEditVideoPopupWindow.dismiss();
        }
        if (mRemindPhonePermissionPop != null && mRemindPhonePermissionPop.isShowing()) {
            mRemindPhonePermissionPop.dismiss();
        }
        if (mSettingSuccessPop != null && mSettingSuccessPop.isShowing()) {
            mSettingSuccessPop.dismiss();
        }
    }

    @Override
    public void onLoading() {
    }

    //下载完成回调
    @Override
    public void onLoadFinished(String videoUri) {
        // callRingType picks what a finished download does. It is 1 or 2 for call video, 3 for
        // wallpaper, and -1 (as at start, and set again by onToSystemSave) for a plain save, which
        // only toasts the path.
        if (callRingType == 1) {
            toSettingShow(videoUri);
        } else if (callRingType == 2) {
            toSettingShow(videoUri);
        } else if (callRingType == 3) {
            AutoWallPaperActivity.startActivity(this, mVideoListBean, videoUri);
        } else {
            ToastsKt.toast(this, "下载成功" + videoUri);
        }
    }

    /**
     * 检查作品审核
     */
    private void checkProduceVideo() {
        // Only the first returned entry is checked, and state 1 counts as approved. An empty list
        // also gives the "未审核通过" toast, so no download starts.
        MineRequest.INSTANCE.userVideoList(this, 1, 1, mVideoListBean.getId()).observe(this, list -> {
            if (!list.isEmpty() && list.get(0).getState() == 1) {
                //下载视频
                mLoadVideoFileUtils.setVideoID(mVideoListBean.getId());
                mLoadVideoFileUtils.checkReadWritePermission(mVideoListBean.getUrl(), 2);
            } else {
                ToastsKt.toast(this, "未审核通过");
            }
        });

    }

    /**
     * 设置来电视频
     * @param url
     */
    private void toSettingShow(String url) {
        // The phone's contacts are read on the calling thread before branching, because both
        // branches need the list.
        ArrayList<SubmitAddressbookBean> contactList = ContactUtils.INSTANCE.getContactList(this);

        if (cType == 1) {
            // A shared static flag is set before the contact list opens, so that screen can read
            // it.
            Constants.OPEN_PHONE_PERMISSION_TYPE = 4;
            ContactListActivity.startActivity(this, callRingType, cType, contactList, mVideoListBean, url);
            // The contacts are stored on a background thread while the contact-list screen is
            // already starting. The two steps do not wait for each other.
            new Thread(() -> {
                LaiDianDatabase.getInstance(getApplicationContext()).getContactPhoneDao().insertContact(contactList);
            }).start();
        } else {
            setAllCallTelegram(url, contactList, mVideoListBean.getId(), cType, callRingType, mVideoListBean.getType());
        }
    }

    /**
     * Only callRingType 1 does local work after the server call: store contacts, store the
     * all-call video, set the default ring. The dialog shown here is dismissed in that path's
     * success callback, and for other types once the server answers.
     */
    private void setAllCallTelegram(String url, List<SubmitAddressbookBean> contactList, int id, int cType, int callRingType, int type) {
        showDialog(false);
        // The request carries the video id, the contact scope, the ring type and the video type.
        // The observer runs once the server answers, and this dialog is closed there.
        HomeRequest.INSTANCE.settingCallUserSet(this, id, cType, callRingType, type, "", false).observe(this, data -> {
            if (callRingType == 1) {
                new Thread(() -> {
                    //插入本地
                    LaiDianDatabase database = LaiDianDatabase.getInstance(getApplicationContext());
                    database.getContactPhoneDao().insertContact(contactList);
                    AllCallVideoDao allCallVideoDao = database.getAllCallVideoDao();
                    // The all-call row with key 1 is inserted the first time and updated
                    // afterwards, so at most one row exists under that key.
                    if (allCallVideoDao.getAllCallVideo(1) == null) {
                        allCallVideoDao.insertAllCallVideo(new AllCallVideoEntity(url, 1));
                    } else {
                        allCallVideoDao.updateAllCallVideo(url, 1);
                    }
                    //设置默认来电视频
                    SettingCallToneVolumeUtils.setDefaultRing(this, String.copyValueOf(url.toCharArray()), result -> {
                        if (result == -1) {
                            // Running on the UI thread means the dismiss touches views on the main
                            // thread. It also means the new Handler binds to the main looper,
                            // whatever thread the callback came on.
                            runOnUiThread(() -> {
                                dismissDialog();
                                new Handler().postDelayed(() -> {
                                    //设置成功弹窗
                                    if (mSettingSuccessPop != null && !mSettingSuccessPop.isShowing()) {
                                        mSettingSuccessPop.showPopupWindow("设置成功" + "，\n" +
                                                        "联系人给你打电话时，手机将显示此短视频！",
                                                "我知道了", false);
                                    }
                                }, 250);
                            });
                        }
                    });
                }).start();
            } else {
                // 去电秀：与通讯录页的全局去电秀一样，关闭设置中对话框，成功时弹出提示
                dismissDialog();
                // The 250 ms delay lets the loading dialog close first. The success popup appears
                // only if the server returned non-null data.
                new Handler().postDelayed(() -> {
                    if (data != null && mSettingSuccessPop != null && !mSettingSuccessPop.isShowing()) {
                        mSettingSuccessPop.showPopupWindow(" 设置成功，\n给通讯录其他来电达人用户打电话时，\n对方手机将显示此短视频！", "我知道了", false);
                    }
                }, 250);
            }
        });
    }

    /**
     * The bean comes from the more menu, which was opened with mVideoListBean. Type 1 leads to the
     * SAVE_PRODUCE navigation after the save.
     */
    @Override
    public void onPublishClick(VideoListBean videoListBean) {
        // 保存并发布
        if (!isVideoCreate) {
            saveProduceVideo(videoListBean.getId(), videoListBean.getUrl(), videoListBean.getImg(), videoListBean.getName(), musicId, 1);
        } else {
            saveProduceVideo(0, videoListBean.getUrl(), videoListBean.getImg(), videoListBean.getName(), musicId, 1);
        }
    }

    @Override
    public void onToSystemSave(VideoListBean videoListBean) {
        // -1 makes onLoadFinished only toast the saved path.
        callRingType = -1;
        //下载视频
        mLoadVideoFileUtils.setVideoID(videoListBean.getId());
        mLoadVideoFileUtils.setLoadText("下载中...");
        mLoadVideoFileUtils.checkReadWritePermission(videoListBean.getUrl(), 2);
    }

    @Override
    public void onClick(View view) {
        // Before a save, the click saves with type 3. That schedules setCallVideo one second after
        // the server answers, using the new id.
        if (isSaveVideo) {
            setCallVideo();
        } else {
            if (!isVideoCreate) {
                saveProduceVideo(mVideoListBean.getId(), mVideoListBean.getUrl(), mVideoListBean.getImg(), mVideoListBean.getName(), musicId, 3);
            } else {
                saveProduceVideo(0, mVideoListBean.getUrl(), mVideoListBean.getImg(), mVideoListBean.getName(), musicId, 3);
            }
        }
    }

    private void setCallVideo() {
        // Two device brands singled out by KeepAliveUtils get a brand-specific permission check
        // and the longer dialog chain. Every other device goes through the common check.
        if (KeepAliveUtils.isXiaomi() || KeepAliveUtils.isMeizu()) {
            //机型 检查权限
            if (CallPhoneUtils.INSTANCE.hasMiPermission(this)) {
                //选择来电视频
                showSettingVideoPop();
            } else {
                checkPermissionOfMi();
            }
        } else {
            if (CallPhoneUtils.INSTANCE.hasCommonPermission(this)) {
                showSettingVideoPop();
            } else {
                checkCommonPermission();
            }
        }
    }

    @Override
    public void cancel() {

    }


    /**
     * 为来电显示设置铃声
     */
    @Override
    public void setCallTelegram() {
        // This records the incoming-call type and then asks for contact scope. The scope choice
        // arrives as onAssignContact or onAllContact, both of which run checkProduceVideo.
        callRingType = 1;
        if (mSettingContactPop != null && !mSettingContactPop.isShowing()) {
            mSettingContactPop.showPopupWindow(1);
        }
    }


    /**
     * 为拨打电话设置铃声
     */
    @Override
    public void setToCallTelegram() {
        // Same flow as setCallTelegram, but type 2 also makes the "go to settings" confirm in
        // onConfirm show the outgoing-call success popup.
        callRingType = 2;
        if (mSettingContactPop != null && !mSettingContactPop.isShowing()) {
            mSettingContactPop.showPopupWindow(2);
        }
    }

    /**
     * 为自动壁纸设置铃声
     */
    @Override
    public void setAutoWall() {
        // Wallpaper skips the contact-scope choice and the review check and downloads at once.
        // onLoadFinished then opens AutoWallPaperActivity with the local file.
        callRingType = 3;
        //下载视频
        mLoadVideoFileUtils.setVideoID(mVideoListBean.getId());
        mLoadVideoFileUtils.checkReadWritePermission(mVideoListBean.getUrl(), 2);
    }

    /**
     * 指定电话簿
     *
     * @param type
     */
    @Override
    public void onAssignContact(int type) {
        // The scope is stored before the asynchronous review check, because toSettingShow reads it
        // only after the download finishes.
        cType = 1;
        //检查作品审核
        checkProduceVideo();

    }

    /**
     * 所有来电
     *
     * @param type
     */
    @Override
    public void onAllContact(int type) {
        cType = 2;
        checkProduceVideo();
    }

    /**
     * 消息按钮点击
     *
     * @param which 对话框对应的值
     */
    @Override
    public void onCancel(int which) {
        // Which 0 navigates according to Constant.SAVE_PRODUCE, without saving: 1 opens my works
        // and 2 goes home. Which -1 reopens the save dialog, and any other value does nothing.
        if (which == 0) {
            if (Constant.SAVE_PRODUCE == 1) {
                //进入我的作品
                startActivity(new Intent(this, MyProduceActivity.class));
                AppManager.Companion.getInstance().killAll(MainActivity.class);
            } else if (Constant.SAVE_PRODUCE == 2) {
                //返回首页
                AppManager.Companion.getInstance().killAll(MainActivity.class);
                finish();
            }
        } else if (which == -1) {
            if (saveEditVideoPopupWindow != null && !saveEditVideoPopupWindow.isShowing()) {
                saveEditVideoPopupWindow.showPopupWindow();
            }
            return;
        }
    }

    /**
     * 消息按钮点击
     *
     * @param which 对话框对应的值
     *              -1 退出
     *              0 ：退出弹窗保存视频
     *              2 ：前往手机设置
     *              3 ：分享弹窗
     *              -9修改手机系统设置：回调-9
     *              -8系统后台权限：回调-8
     *              -7悬浮框权限：回调-7
     *              -6锁屏权限：回调-6
     *              -4自启动权限：回调-4
     *              -3白名单权限：回调-3
     *              -2拨打电话权限：回调-2
     */
    @Override
    public void onConfirm(int which) {
        // Only the branches that return early skip requestPermission. The rest still reach it, but
        // it acts only on the negative codes, so 0, 2, 3 and -1 pass through with no effect.
        if (which == 0) {
            if (!isVideoCreate) {
                // Creation mode falls to the next line with id 0. This branch returns so only one
                // save request is sent.
                saveProduceVideo(mVideoListBean.getId(), mVideoListBean.getUrl(), mVideoListBean.getImg(), mVideoListBean.getName(), musicId, 1);
                return;
            }
            saveProduceVideo(0, mVideoListBean.getUrl(), mVideoListBean.getImg(), mVideoListBean.getName(), musicId, 1);
        } else if (which == 2) {
            //前往手机提示引导设置拨打权限
            MobileInfoUtils.jumpStartInterface(this);
            // Only the outgoing-call flow shows the success popup after the settings jump. Its
            // early return is taken only when that popup was actually shown.
            if (callRingType == 2) {
                //拨打电话成功
                if (mTocallPhonePermissionSuccessPop != null && !mTocallPhonePermissionSuccessPop.isShowing()) {
                    mTocallPhonePermissionSuccessPop.showPopupWindow();
                    return;
                }
            }
        } else if (which == 3) {
            //分享弹窗
            if (mSharePopupWindow != null && !mSharePopupWindow.isShowing()) {
                mSharePopupWindow.showPopupWindow();
                return;
            }
        } else if (which == -1) {
            //退出
            finish();
        }

        requestPermission(which);
    }

    /**
     * Each code opens a system screen or request, then queues the next dialog. -2 leads to
     * write-settings (-9), -9 leads to overlay (-7), and -7, once granted, leads to whitelist
     * (-3). -3 leads to lock (-6) on the lock-checked brand, otherwise auto-start (-4), and -4
     * reopens the video-type choice. The -9, -7 and -2 steps queue their next dialog only if that
     * permission is still missing.
     */
    private void requestPermission(int which) {
        if (which == -9) {
            SettingUtils.startSystemWriteActivity(this);
            if (!CallPhoneUtils.INSTANCE.checkFlowWindowPermission(this)) {
                new Handler().postDelayed(this::showFlowWindowPermission, DIALOG_DELAY_MILLIS);
            }
        } else if (which == -7) {
            CallPhoneUtils.INSTANCE.requestFlowWindowPermission(this, granted -> {
                if (granted) {
                    //点击了同意权限
                    if (!CallPhoneUtils.INSTANCE.checkWhiteMenuPermission(this)) {
                        new Handler().postDelayed(this::showWhiteMenuPermission, DIALOG_DELAY_MILLIS);
                    }
                }
            });
        } else if (which == -4) {
            KeepAliveUtils.startBroadSetting(this);
            new Handler().postDelayed(this::showSettingVideoPop, DIALOG_DELAY_MILLIS);
        } else if (which == -3) {
            CallPhoneUtils.INSTANCE.requestWhitePermission(this);
            if ((KeepAliveUtils.isXiaomi() && !LockPermissionUtils.canShowLockView(this))) {
                new Handler().postDelayed(this::showLockPermission, DIALOG_DELAY_MILLIS);
            } else {
                new Handler().postDelayed(this::showAutoPermission, DIALOG_DELAY_MILLIS);
            }
        } else if (which == -2) {
            CallPhoneUtils.INSTANCE.requestPhonePermission(this, granted -> {
                if (granted) {
                    //点击了同意权限
                    if (!CallPhoneUtils.INSTANCE.checkSystemWritePermission(this)) {
                        new Handler().postDelayed(this::showSystemWritingPermission, DIALOG_DELAY_MILLIS);
                    }
                }
            });
        }

        // The brand-only codes go through Settings: -6 leads to background start (-8), and -8
        // leads to auto-start (-4), which joins the common chain. Because the codes differ from
        // the ones above, at most one branch of the whole method runs.
        if (KeepAliveUtils.isXiaomi()) {
            //系统后台权限：回调-8 锁屏权限：回调-6
            if (which == -8) {
                SettingUtils.startSettingActivity(this);
                new Handler().postDelayed(this::showAutoPermission, DIALOG_DELAY_MILLIS);
            } else if (which == -6) {
                SettingUtils.startSettingActivity(this);
                new Handler().postDelayed(this::showBackgroundPermission, DIALOG_DELAY_MILLIS);
            }
        }
    }

    /**
     * The common check may already have shown the shared permission popup. The brand-specific
     * dialog then skips itself through that popup's isShowing guard, so only one appears at a
     * time.
     */
    private void checkPermissionOfMi() {
        checkCommonPermission();
        if (!LockPermissionUtils.canShowLockView(this)) {
            showLockPermission();
        } else if (!LockPermissionUtils.canBackgroundStart(this)) {
            showBackgroundPermission();
        }
    }

    /**
     * The checks run in a fixed order and only the first missing permission gets a dialog.
     * Auto-start is not queried from the system; it relies on a stored preference that defaults to
     * false.
     */
    private void checkCommonPermission() {
        if (!CallPhoneUtils.INSTANCE.checkSystemWritePermission(this)) {
            showSystemWritingPermission();
        } else if (!CallPhoneUtils.INSTANCE.checkFlowWindowPermission(this)) {
            showFlowWindowPermission();
        } else if (!CallPhoneUtils.INSTANCE.checkPhonePermission(this)) {
            showCallPhonePermission();
        } else if (!CallPhoneUtils.INSTANCE.checkWhiteMenuPermission(this)) {
            showWhiteMenuPermission();
        } else if (!SPUtils.Companion.instance().getBoolean(Constant.AUTO_PERMISSION, false)) {
            showAutoPermission();
        }
    }

    /**
     * 设置来电视频弹窗
     */
    private void showSettingVideoPop() {
        // A new pop is built on every call and shown through the fragment manager. Its choices
        // return as setCallTelegram, setToCallTelegram or setAutoWall.
        SettingVideoPop pop = new SettingVideoPop(this);
        pop.setSettingCallTelegramCallback(this);
        pop.showPopupWindow(getSupportFragmentManager());
    }

    /**
     * @param type 1 保存并发布，2：预览视频，3：设置来电视频
     */
    private void saveProduceVideo(int id, String url, String image, String title, int musicId, int type) {
        // A null cover address means the network url never arrived, so nothing is sent and the
        // loading dialog is never shown.
        if (image == null) {
            ToastsKt.toast(this, "视频创作失败");
            return;
        }
        showDialog(true);
        //保存
        HomeRequest.INSTANCE.produceVideo(this, id, url, image, title, musicId).observe(this, videoId -> {
            dismissDialog();
            // The try block keeps an exception from the event post or the logging from blocking
            // the finally block. That block marks the video saved and runs the type-specific
            // follow-up.
            try {
                //发布成功要刷新视频列表
                EventBus.getDefault().postSticky(new EventBusSubscribe(3, mVideoListBean));
                if (isVideoCreate) {
                    LoggerEventUtils.getInstance().operationLog(this, "视频创作成功", "创作视频");
                } else {
                    LoggerEventUtils.getInstance().operationLog(this, "音乐更改成功", "创作视频");
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The video is marked saved whatever id came back, so later taps no longer save
                // again.
                isSaveVideo = true;
                if (type == 1) { //1 保存并发布
                    if (Constant.SAVE_PRODUCE == 1) {
                        //进入我的作品
                        startActivity(new Intent(this, MyProduceActivity.class));
                        AppManager.Companion.getInstance().killAll(MainActivity.class);
                    } else if (Constant.SAVE_PRODUCE == 2) {
                        //返回首页
                        AppManager.Companion.getInstance().killAll(MainActivity.class);
                        finish();
                    }
                    // A zero id is treated as no new video created, so the success toast is
                    // skipped while the navigation above still happens.
                    if(videoId!=0) {
                        ToastsKt.toast(this, "创作成功");
                    }
                } else if (type == 2) { //2：预览视频
                    mVideoListBean.setId(videoId);
                    mVideoListBean.setType(2);
                    VideoReviewActivity.startActivity(this, mVideoListBean);
                } else if (type == 3) { //3：设置来电视频
                    // The id is written inside the delayed runnable, so the review check and
                    // download that setCallVideo leads to use the server id.
                    new Handler().postDelayed(() -> {
                        mVideoListBean.setId(videoId);
                        setCallVideo();
                    }, 1000);
                }
            }
        });
    }

    /**
     * 权限失败弹窗
     */

    private void showSystemWritingPermission() {
        // Each dialog passes its own negative code. The confirm button reports that code to
        // onConfirm, and from there requestPermission maps it to the matching system screen.
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>来电达人设置来电视频，需要开启<font/>"
                            + "<font color=#DC143C>“修改系统设置”<font/>" + "<font color=#333333>权限<font/>",
                    "开启", "取消", -9);
        }
    }

    /**
     * 自启动权限：回调-4
     */
    private void showAutoPermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>为了顺畅使用来电达人，请开启来电达人的<font/>"
                            + "<font color=#DC143C>“自启动”<font/>" + "<font color=#333333>权限<font/>",
                    "开启权限", "取消", -4);
        }
    }

    /**
     * 系统后台权限
     */
    private void showBackgroundPermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>为了顺畅使用来电达人，请开启来电达人的<font/>"
                            + "<font color=#DC143C>“后台开启页面”<font/>" + "<font color=#333333>权限<font/>",
                    "开启权限", "取消", -8);
        }
    }

    private void showLockPermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>为了顺畅使用来电达人，请开启来电达人的<font/>"
                            + "<font color=#DC143C>“锁屏”<font/>" + "<font color=#333333>权限<font/>",
                    "开启权限", "取消", -6);
        }
    }

    /**
     * 悬浮框权限：回调-7
     */
    private void showFlowWindowPermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>来电达人展示来电视频，需要开启<font/>"
                            + "<font color=#DC143C>“悬浮框”<font/>" + "<font color=#333333>权限<font/>",
                    "开启权限", "取消", -7);
        }
    }

    /**
     * 白名单权限：回调-3
     */
    private void showWhiteMenuPermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>为了顺畅使用，请开启来电达人的<font/>"
                            + "<font color=#DC143C>“白名单”<font/>" + "<font color=#333333>权限<font/>",
                    "开启权限", "取消", -3);
        }
    }

    /**
     * 拨打电话权限：回调-2
     */
    private void showCallPhonePermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>来电达人展示来电视频，需要开启<font/>"
                            + "<font color=#DC143C>“拨打电话”,“电话”<font/>" + "<font color=#333333>权限<font/>",
                    "开启权限", "取消", -2);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves the same as the back icon. Returning true consumes the key
        // event here in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSaveVideo) {
                //关闭窗口
                finish();
            } else {
                if (saveEditVideoPopupWindow != null && !saveEditVideoPopupWindow.isShowing()) {
                    saveEditVideoPopupWindow.showPopupWindow();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
