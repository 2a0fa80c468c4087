/*
 * Lets the user preview and apply either an avatar frame (type 1) or a pair of call buttons (type
 * 2) over a looping preview video. initView binds the views, builds the adapter for the chosen
 * type, starts a pulsing animation and then calls initData. initData loads the saved styles from
 * the local database on a worker thread, starts the video, masks the phone number and requests the
 * option list. A list click stores the chosen ids and item in fields. The apply button sends those
 * ids to the server and, on a non-null reply, writes the local style row before showing the
 * success popup, whose confirm closes the screen.
 */
package com.garbenor.laidian.ui.video;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.utils.SPUtils;
import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.R;
import com.garbenor.laidian.adapter.AvatarBoxAdapter;
import com.garbenor.laidian.adapter.IndividuationButtonAdapter;
import com.garbenor.laidian.callback.OnDialogClickListener;
import com.garbenor.laidian.db.IndividuationAvatarStyleDao;
import com.garbenor.laidian.db.IndividuationButtonStyleDao;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.IndividuationAvatarStyleEntity;
import com.garbenor.laidian.db.entity.IndividuationButtonStyleEntity;
import com.garbenor.laidian.manager.VideoPlayerWrapper;
import com.garbenor.laidian.network.entity.UserIconSetBean;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.ui.TransparentStatusBarActivity;
import com.garbenor.laidian.utils.ImageUtils;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.views.component.CoverVideoView2;
import com.garbenor.laidian.views.dialog.SettingSuccessPop;
import com.garbenor.laidian.views.recyclerview.CommonItemDecoration;

import java.util.List;

import org.jetbrains.anko.ToastsKt;

public class IndividuationAvatarBoxOrButtonActivity extends TransparentStatusBarActivity implements OnDialogClickListener {
    /**
     * Extra keys shared by startActivity, which writes them, and initView, which reads them.
     */
    private static final String TYPE = "type";
    private static final String VIDEO_BEAN = "video_bean";
    /**
     * 1 selects avatar-frame mode; initData and initClick treat any other value as button mode,
     * but only 2 creates the button adapter and only 1 or 2 gets list data.
     */
    private int type;
    private SimpleDraweeView mIndividuationAvatarBoxSdv;
    private Button mAppBtn;
    private RecyclerView mIndividuationAvatarRv;
    private AvatarBoxAdapter mAvatarBoxAdapter;
    private IndividuationButtonAdapter mIndividuationBtnAdapter;
    /**
     * Id of the clicked frame; 0 means nothing chosen yet, which the apply button rejects.
     */
    private int headIconId;
    /**
     * Button ids; a click sets both to the same item id, and 0 in both means nothing chosen yet.
     */
    private int comeIconUpId;
    private int comeIconDownId;
    /**
     * Last clicked item; after a successful save its image URLs are written to the database. It is
     * set in the same click that makes an id non-zero, so apply never reaches the save with it
     * unset.
     */
    private UserIconSetBean mUserIconSetBean;
    private VideoListBean mVideoListBean;
    private VideoPlayerWrapper videoPlayerWrapper;
    private CoverVideoView2 mCoverVideoView;
    private ImageView mBackIv;
    private TextView mTitleTv;
    private TextView mCallPhoneTv;
    private SimpleDraweeView mIndividuationAvatarSdv;
    private FrameLayout mCoverContainerCl;
    private TextView mSelectAvatarTv;
    private SimpleDraweeView mHangDownPhoneIv;
    private SimpleDraweeView mCallPhoneIv;
    /**
     * Created once in initView; its confirm button calls onConfirm, which closes the activity.
     */
    SettingSuccessPop mSettingSuccessPop;

    public IndividuationAvatarBoxOrButtonActivity() {
        comeIconUpId = 0;
        comeIconDownId = 0;
    }

    /**
     * videoBean must not be null, because initData reads its id, cover and url without a check.
     */
    public static void startActivity(final Context context, final int type, final VideoListBean videoBean) {
        Intent intent = new Intent(context, IndividuationAvatarBoxOrButtonActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(VIDEO_BEAN, videoBean);
        context.startActivity(intent);
    }


    @Override
    public String getLoggerTag() {
        return null;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_individuation_avatar_box;
    }

    @Override
    public void initView() {
        // The wrapper must exist before initData calls startPlayer and before the lifecycle
        // methods below forward to it.
        videoPlayerWrapper = new VideoPlayerWrapper();
        videoPlayerWrapper.initVideoView(this, false);
        Intent intent = getIntent();
        // A missing extra falls back to 1, so the screen opens in avatar-frame mode.
        type = intent.getIntExtra(TYPE, 1); //个性化类型
        mVideoListBean = intent.getParcelableExtra(VIDEO_BEAN);
        mCoverVideoView = findViewById(R.id.rl_call_video_parent);
        mBackIv = findViewById(R.id.iv_back_video);
        mTitleTv = findViewById(R.id.mTitleTv);
        mAppBtn = findViewById(R.id.mAppBtn);
        mIndividuationAvatarBoxSdv = findViewById(R.id.sdv_individuation_avatar_box);
        mIndividuationAvatarSdv = findViewById(R.id.sdv_individuation_avatar);
        mCallPhoneTv = findViewById(R.id.mCallPhoneTv);
        mIndividuationAvatarRv = findViewById(R.id.mIndividuationAvatarRv);
        // Container is looked up inside the cover video view and later handed to startPlayer as
        // the player's parent.
        mCoverContainerCl = mCoverVideoView.findViewById(R.id.rl_video_container);
        mSelectAvatarTv = findViewById(R.id.mSelectAvatarTv);
        mHangDownPhoneIv = findViewById(R.id.sdv_hang_down_phone);
        mCallPhoneIv = findViewById(R.id.sdv_call_phone);
        mIndividuationAvatarRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (type == 1) {
            mAvatarBoxAdapter = new AvatarBoxAdapter();
            // Both checks return false, so setDiffNewData treats every old row as removed and
            // every new row as inserted, and each list update redraws all rows.
            mAvatarBoxAdapter.setDiffCallback(new DiffUtil.ItemCallback<UserIconSetBean>() {
                @Override
                public boolean areItemsTheSame(@NonNull final UserIconSetBean oldItem, @NonNull final UserIconSetBean newItem) {
                    return false;
                }

                @Override
                public boolean areContentsTheSame(@NonNull final UserIconSetBean oldItem, @NonNull final UserIconSetBean newItem) {
                    return false;
                }
            });
            // Frame rows use the 8dp and 11dp spacing values; the button rows below use 12dp and
            // 14dp.
            mIndividuationAvatarRv.addItemDecoration(new CommonItemDecoration(ScreenUtilKt.dp(8), ScreenUtilKt.dp(8)
                    , ScreenUtilKt.dp(11), 0, ScreenUtilKt.dp(11), 0));
            mIndividuationAvatarRv.setAdapter(mAvatarBoxAdapter);
            mAvatarBoxAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                //切换头像框
                List<UserIconSetBean> data = (List<UserIconSetBean>) adapter.getData();
                // Keeps a single selection: clear every flag, mark the clicked row, then redraw
                // all rows so the old mark disappears.
                for (int j = 0; j < data.size(); j++) {
                    data.get(j).isSelected = false;
                }
                data.get(position).isSelected = true;
                mAvatarBoxAdapter.notifyDataSetChanged();
                headIconId = data.get(position).id;
                //设置头像框
                ImageUtils.loadingGifImage(mIndividuationAvatarBoxSdv, data.get(position).imgOne);
                mUserIconSetBean = data.get(position);
            });
        } else if (type == 2) {
            mIndividuationBtnAdapter = new IndividuationButtonAdapter();
            mIndividuationBtnAdapter.setDiffCallback(new DiffUtil.ItemCallback<UserIconSetBean>() {
                @Override
                public boolean areItemsTheSame(@NonNull final UserIconSetBean oldItem, @NonNull final UserIconSetBean newItem) {
                    return false;
                }

                @Override
                public boolean areContentsTheSame(@NonNull final UserIconSetBean oldItem, @NonNull final UserIconSetBean newItem) {
                    return false;
                }
            });
            mIndividuationAvatarRv.addItemDecoration(new CommonItemDecoration(ScreenUtilKt.dp(12), ScreenUtilKt.dp(12)
                    , ScreenUtilKt.dp(14), 0, ScreenUtilKt.dp(14), 0));
            mIndividuationAvatarRv.setAdapter(mIndividuationBtnAdapter);
            mIndividuationBtnAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                //切换按钮
                List<UserIconSetBean> data = (List<UserIconSetBean>) adapter.getData();
                for (int j = 0; j < data.size(); j++) {
                    data.get(j).isSelected = false;
                }
                data.get(position).isSelected = true;
                mIndividuationBtnAdapter.notifyDataSetChanged();
                // One item carries both images, so both ids get its id: imgTwo goes to the hang-up
                // view and imgOne to the answer view.
                comeIconUpId = data.get(position).id;
                comeIconDownId = data.get(position).id;
                //设置按钮，一张是挂断的，一张是 来电的
                ImageUtils.loadUri(mHangDownPhoneIv, data.get(position).imgTwo);
                ImageUtils.loadUri(mCallPhoneIv, data.get(position).imgOne);
                mUserIconSetBean = data.get(position);
            });
        }
        mSettingSuccessPop = new SettingSuccessPop(this);
        mSettingSuccessPop.setOnDialogClickListener(this);

        CardView mCallPhoneContainer = findViewById(R.id.mCallPhoneContainer);
        // Pulses the call card without end: each 800 ms pass reverses back, and the overshoot
        // interpolator adds the bounce.
        Animation mHumpAnim = AnimationUtils.loadAnimation(this, R.anim.anim_call_phone);
        mHumpAnim.setRepeatCount(Animation.INFINITE);
        mHumpAnim.setRepeatMode(Animation.REVERSE);
        mHumpAnim.setDuration(800);
        mHumpAnim.setInterpolator(new AnticipateOvershootInterpolator());
        mCallPhoneContainer.startAnimation(mHumpAnim);

        // Runs last because the list callback it sets up writes to the adapter built above.
        initData();
    }

    private void initData() {
        if (type == 1) {
            mTitleTv.setText("个性头像");
            mSelectAvatarTv.setText("选择头像框");
        } else {
            mTitleTv.setText("个性按钮");
            mSelectAvatarTv.setText("选择按钮");
        }
        // Database reads run off the main thread; both rows are read whatever the type, so the
        // preview shows the current frame and current buttons together, and view updates are
        // posted back to the UI thread.
        new Thread(() -> {
            LaiDianDatabase laiDianDatabase = LaiDianDatabase.getInstance(getApplicationContext());
            IndividuationAvatarStyleEntity individuationAvatarStyleEntity = laiDianDatabase.getIndividuationAvatarStyleDao().queryIndividuationAvatar();
            IndividuationButtonStyleEntity individuationButtonStyleEntity = laiDianDatabase.getIndividuationButtonStyleDao().queryIndividuationButton();
            runOnUiThread(() -> {
                String userAvatar = SPUtils.Companion.instance().getString("user_avatar", "");
                // The avatar is loaded here only when a non-empty URL is stored; the loadUri call
                // later in this method loads the same key again without that check.
                if (userAvatar != null && !userAvatar.isEmpty()) {
                    //加载头像
                    ImageUtils.loadUri(mIndividuationAvatarSdv, userAvatar);
                }
                // A null row means no style has been saved yet, so the layout's default image
                // stays.
                if (individuationAvatarStyleEntity != null) {
                    //加载头像框
                    String headImg = individuationAvatarStyleEntity.getHeadImg();
                    ImageUtils.loadingGifImage(mIndividuationAvatarBoxSdv, headImg);
                }
                if (individuationButtonStyleEntity != null) {
                    //加载按钮
                    String hangDownImg = individuationButtonStyleEntity.getHangDownImg();
                    String hangUpImg = individuationButtonStyleEntity.getHangUpImg();
                    ImageUtils.loadUri(mHangDownPhoneIv, hangDownImg);
                    ImageUtils.loadUri(mCallPhoneIv, hangUpImg);

                }
            });
        }).start();
        //加载视频数据
        mCoverVideoView.setVideoId(mVideoListBean.getId());
        if (mVideoListBean.getImg().startsWith("http://") || mVideoListBean.getImg().startsWith("https://")) {
            mCoverVideoView.loadCoverImage(mVideoListBean.getImg());
        } else {
            mCoverVideoView.loadCoverImage("http://" + mVideoListBean.getImg());
        }
        videoPlayerWrapper.startPlayer(mCoverVideoView, mCoverContainerCl, mVideoListBean.getUrl());
        String phone = SPUtils.Companion.instance().getString("phone", "");
        String userUrl = SPUtils.Companion.instance().getString("user_avatar", "");
        // Only an 11-character number is masked: "13812345678" shows as "138 1234 XXXX"; other
        // lengths leave the text from the layout.
        if (phone.length() == 11) {
            StringBuilder sb = new StringBuilder();
            sb.append(phone.substring(0, 3)).append(" ").append(phone.substring(3, 7))
                    .append(" ").append("XXXX");
            mCallPhoneTv.setText(sb);
        }
        ImageUtils.loadUri(mIndividuationAvatarSdv, userUrl);
        //获取列表数据
        getIndividuationIconList(type);
    }

    @Override
    public void initClick() {
        //点击应用
        mAppBtn.setOnClickListener(v -> {
            // Mode decides which ids are sent; the unused ones go as 0.
            if (type == 1) {
                //头像框
                if (headIconId == 0) {
                    ToastsKt.toast(this, "请选择头像");
                    return;
                }
                setSaveIndividuationSet(headIconId, 0, 0);
            } else {
                //按钮
                if (comeIconUpId == 0 && comeIconDownId == 0) {
                    ToastsKt.toast(this, "请选择按钮");
                    return;
                }
                setSaveIndividuationSet(0, comeIconUpId, comeIconDownId);
            }


        });
        mBackIv.setOnClickListener(v -> {
            finish();
        });
    }

    private void getIndividuationIconList(int type) {
        // The observer is bound to this activity's lifecycle; each emission replaces the adapter
        // data for the matching mode.
        HomeRequest.INSTANCE.userIconSetList(this, Integer.MAX_VALUE, 1, type).observe(this, new Observer<List<UserIconSetBean>>() {
            @Override
            public void onChanged(@Nullable final List<UserIconSetBean> userIconSetBeans) {
                if (type == 1) {
                    mAvatarBoxAdapter.setDiffNewData(userIconSetBeans);
                } else if (type == 2) {
                    mIndividuationBtnAdapter.setDiffNewData(userIconSetBeans);
                }
            }
        });
    }

    private void setSaveIndividuationSet(int avatarFrameId, int comeIconUpId, int comeIconDownId) {
        // A loading dialog covers the request and is dismissed as soon as any reply arrives.
        showDialog(true);
        // A non-null reply counts as success and its text is shown; null shows the failure toast
        // and skips the local save.
        HomeRequest.INSTANCE.saveIndividuationSet(this, avatarFrameId, comeIconUpId, comeIconDownId, "").observe(this, s -> {
            dismissDialog();
            if (s != null) {
                ToastsKt.toast(this, s);
                // Type 2 updates the local button row; any other type updates the avatar row.
                if (type == 2) {
                    //按钮设置
                    LoggerEventUtils.getInstance().operationLog(this, "个性按钮设置", "个性化设置");
                    new Thread(() -> {
                        IndividuationButtonStyleDao individuationButtonStyleDao = LaiDianDatabase.getInstance(getApplicationContext()).getIndividuationButtonStyleDao();
                        IndividuationButtonStyleEntity individuationButtonStyleEntity = individuationButtonStyleDao.queryIndividuationButton();
                        // Upsert of the single local row: insert on the first save, update
                        // afterwards. comeIconUpId here is the method parameter, which hides the
                        // field of the same name.
                        if (individuationButtonStyleEntity == null) {
                            //第一次插入数据
                            individuationButtonStyleDao.insertIndividuationButton(new IndividuationButtonStyleEntity(mUserIconSetBean.imgOne, mUserIconSetBean.imgTwo, comeIconUpId));
                        } else {
                            individuationButtonStyleDao.updateHangupOrDownImg(mUserIconSetBean.imgOne, mUserIconSetBean.imgTwo, comeIconUpId);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The isShowing check keeps a second quick save from opening the
                                // popup twice.
                                if (mSettingSuccessPop != null) {
                                    if (!mSettingSuccessPop.isShowing()) {
                                        mSettingSuccessPop.showPopupWindow("设置成功", "知道了",false);
                                    }
                                }
                            }
                        });
                    }).start();
                } else {
                    LoggerEventUtils.getInstance().operationLog(this, "个性接挂设置", "个性化设置");
                    new Thread(() -> {
                        IndividuationAvatarStyleDao individuationAvatarStyleDao = LaiDianDatabase.getInstance(getApplicationContext()).getIndividuationAvatarStyleDao();
                        IndividuationAvatarStyleEntity individuationAvatarStyleEntity = individuationAvatarStyleDao.queryIndividuationAvatar();
                        // Same upsert as the button branch, storing the frame image with its id.
                        if (individuationAvatarStyleEntity == null) {
                            individuationAvatarStyleDao.insertIndividuationAvatar(new IndividuationAvatarStyleEntity(mUserIconSetBean.imgOne, avatarFrameId));
                            //第一次插入数据
                        } else {
                            individuationAvatarStyleDao.updateHeadImg(mUserIconSetBean.imgOne, avatarFrameId);
                        }
                        runOnUiThread(() -> {
                            if (mSettingSuccessPop != null) {
                                if (!mSettingSuccessPop.isShowing()) {
                                    mSettingSuccessPop.showPopupWindow("设置成功", "知道了",false);
                                }
                            }
                        });
                    }).start();
                }
            } else {
                ToastsKt.toast(this, "设置失败");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes what onPause paused. First playback is started by startPlayer in initData.
        videoPlayerWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayerWrapper.onPause();
    }

    @Override
    public void onBackPressed() {
        // The press is passed to the activity only when the wrapper returns true; on false the
        // wrapper keeps it.
        if (videoPlayerWrapper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Maps play percent to a log bucket: 60–79 gives 1, 80–94 gives 2, 95 and above gives 3,
        // and below 60 logs nothing; e.g. 85 logs 2. It has to run before the wrapper's onDestroy.
        if (videoPlayerWrapper.getVideoPlayPercent() >= 60 && videoPlayerWrapper.getVideoPlayPercent() < 80) {
            LoggerEventUtils.getInstance().videoPercentRate(mVideoListBean.getId(), 1);
        } else if (videoPlayerWrapper.getVideoPlayPercent() >= 80 && videoPlayerWrapper.getVideoPlayPercent() < 95) {
            LoggerEventUtils.getInstance().videoPercentRate(mVideoListBean.getId(), 2);
        } else if (videoPlayerWrapper.getVideoPlayPercent() >= 95) {
            LoggerEventUtils.getInstance().videoPercentRate(mVideoListBean.getId(), 3);
        }
        videoPlayerWrapper.onDestroy();
        // A popup still on screen is dismissed so it does not outlive its activity.
        if (mSettingSuccessPop != null && mSettingSuccessPop.isShowing()) {
            mSettingSuccessPop.dismiss();
        }
    }

    @Override
    public void onConfirm(final int id) {
        //弹框点击后返回
        finish();
    }

    @Override
    public void onCancel(final int id) {

    }
}
