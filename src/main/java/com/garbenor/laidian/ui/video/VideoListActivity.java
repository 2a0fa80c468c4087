/*
 * Shows a vertically paged list of short videos, where each swipe snaps to one item and playback
 * starts in the snapped item through the shared VideoPlayerWrapper. The list comes in through the
 * Intent and then grows page by page, 20 items per request, from one of four sources chosen by
 * type. From an item's settings or more-menu callbacks, the chosen video is kept in mVideoListBean
 * and downloaded through LoadVideoFileUtils. callRingType and cType, set by the popup callbacks
 * before the download, decide in onLoadFinished what happens to the file. A single permission
 * popup walks the user through missing phone, overlay, system-write, whitelist and vendor
 * permissions, each confirm queueing the next check.
 */
package com.garbenor.laidian.ui.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.utils.SPUtils;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garbenor.laidian.R;
import com.garbenor.laidian.adapter.VideoDetailListRvAdapter;
import com.garbenor.laidian.callback.LoadProgressLocalCallback;
import com.garbenor.laidian.callback.LoadingProgressCallback;
import com.garbenor.laidian.callback.OnDialogClickListener;
import com.garbenor.laidian.callback.SettingCallContactCallback;
import com.garbenor.laidian.callback.SettingCallTelegramCallback;
import com.garbenor.laidian.callback.SettingVideoCallback;
import com.garbenor.laidian.callback.VideoMoreClickListener;
import com.garbenor.laidian.db.AllCallVideoDao;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.AllCallVideoEntity;
import com.garbenor.laidian.manager.Constant;
import com.garbenor.laidian.manager.VideoPlayerManager;
import com.garbenor.laidian.manager.VideoPlayerWrapper;
import com.garbenor.laidian.network.entity.SubmitAddressbookBean;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.entity.event.Constants;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.network.repository.mine.MineRequest;
import com.garbenor.laidian.service.KeepAliveUtils;
import com.garbenor.laidian.ui.TransparentStatusBarActivity;
import com.garbenor.laidian.utils.CallPhoneUtils;
import com.garbenor.laidian.utils.ContactUtils;
import com.garbenor.laidian.utils.LoadVideoFileUtils;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.utils.SettingCallToneVolumeUtils;
import com.garbenor.laidian.utils.SettingUtils;
import com.garbenor.laidian.utils.Utils;
import com.garbenor.laidian.utils.cache.PreloadManager;
import com.garbenor.laidian.utils.permission.AutoOpenPermissionUtils;
import com.garbenor.laidian.utils.permission.LockPermissionUtils;
import com.garbenor.laidian.views.component.CoverVideoView1;
import com.garbenor.laidian.views.dialog.RemindPhonePermissionPop;
import com.garbenor.laidian.views.dialog.SettingCallPermissionPop;
import com.garbenor.laidian.views.dialog.SettingContactPop;
import com.garbenor.laidian.views.dialog.SettingSuccessPop;
import com.garbenor.laidian.views.dialog.SettingVideoPop;
import com.garbenor.laidian.views.dialog.SharePopupWindow;
import com.garbenor.laidian.views.dialog.VideoMorePop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.anko.ToastsKt;

/**
 * 视频列表页
 */
public class VideoListActivity extends TransparentStatusBarActivity implements OnRefreshLoadMoreListener,
        LoadingProgressCallback, SettingVideoCallback, LoadProgressLocalCallback,
        SettingCallTelegramCallback, SettingCallContactCallback,
        OnDialogClickListener, VideoMoreClickListener {

    /**
     * Backing data for the adapter, which receives this same instance at construction; it is
     * changed in place and then followed by notifyDataSetChanged, so it must not be reassigned.
     */
    private List<VideoListBean> mVideoList = new ArrayList<>();
    /**
     * Pull-to-refresh and load-more host; this activity is its listener and ends each refresh or
     * load in dealWithVideoData.
     */
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mVideoListRv;
    private int currentPage = 1, currentPosition;//当前页，当前位置
    private String classId = "";
    private VideoDetailListRvAdapter mVideoDetailListAdapter;
    /**
     * Source of the list: 1 category, 2 search, 3 the user's own works, 4 favourites; it picks
     * both the Intent keys read in initView and the request used in getVideoList.
     */
    private int type;
    private CoverVideoView1 coverVideoView;
    private FrameLayout container;
    private VideoPlayerWrapper videoPlayerWrapper;
    /**
     * URL of the video last started by startPlay, read from mVideoList at the snapped position.
     */
    private String url;

    /**
     * Downloads the chosen video with a read/write permission check and reports the local path
     * back through onLoadFinished.
     */
    private LoadVideoFileUtils<VideoListActivity> mLoadVideoFileUtils;

    //自定义来电权限弹窗
    private SettingCallPermissionPop mSettingCallPermissionPop;
    private SettingContactPop mSettingContactPop;
    private RemindPhonePermissionPop mRemindPhonePermissionPop;
    private SettingSuccessPop mSettingSuccessPop;
    private VideoMorePop mVideoMorePop;
    private boolean isReStart;
    private SharePopupWindow mSharePopupWindow;
    private AutoOpenPermissionUtils mAutoOpenPermissionUtils;
    private boolean isShowPermission;
    private FrameLayout mFlContainer;

    /**
     * Video picked from the item's settings or more-menu; the download, contact and wallpaper
     * steps that follow all read it from here.
     */
    private VideoListBean mVideoListBean;

    /**
     * Empty-state view added to mFlContainer only when the first page comes back empty, and
     * removed again when data arrives.
     */
    private View mEmptyView;
    /**
     * Search keyword, set only for type 2 and passed to searchVideoList.
     */
    private String content;
    /**
     * Adapter position of the item that last settled under the snap helper; it starts at 0 and is
     * updated after startPlay, so startPlay can compare against the previous value.
     */
    private int mCurPos;
    /**
     * True when the last scroll moved toward a lower position, for example from item 5 to item 4;
     * PreloadManager gets it with each pause and resume.
     */
    private boolean mIsReverseScroll;

    /**
     * Values used here: 0 save to gallery, 1 and 2 go through the contact flow, 3 opens the
     * wallpaper screen; set by the popup callbacks before the download starts.
     */
    private int callRingType = 1;//来电铃声
    /**
     * 1 means ContactListActivity is opened to pick contacts, 2 means the setting is submitted for
     * all contacts at once.
     */
    private int cType = 1;//联系人

    /**
     * Position that was snapped when a drag began; onScrolled compares against it to get the
     * scroll direction.
     */
    private int mCurItem = 0;

    /**
     * Delay before a follow-up permission popup or the settings popup is posted on a new Handler
     * after a confirm.
     */
    private final int DIALOG_DELAY_MILLIS = 500;

    /**
     * @param context
     * @param list       视频列表
     * @param classId    分类id
     * @param currentPos 当前位置
     * @param videoType  1分类短视频 2搜索短视频 3作品短视频 4收藏短视频
     */
    public static void startActivity(Context context, ArrayList<VideoListBean> list, String classId,
                                     int currentPos, int videoType) {
        // Keys written here are read back by initView for every type except 2; the whole list goes
        // into the Intent, so the screen opens with what the caller already loaded.
        Intent intent = new Intent(context, VideoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("videoListBean", list);
        bundle.putString("classId", classId);
        bundle.putInt("position", currentPos);
        bundle.putInt("type", videoType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Search entry point: it pairs with type 2 in initView, which reads content, videoBeans and
     * page, and starts at position 0 on page 2 because the caller already holds page 1.
     */
    public static void startActivity(Context context, String content, ArrayList<VideoListBean> list, int videoType) {
        Intent intent = new Intent(context, VideoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("type", videoType);
        bundle.putParcelableArrayList("videoBeans", list);
        bundle.putInt("page", 2);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public String getLoggerTag() {
        return null;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_category_video_detail;
    }

    /**
     * Must run before any scroll callback: it fills mVideoList from the Intent, builds the adapter
     * over that list, attaches a PagerSnapHelper so exactly one item settles per swipe, and
     * creates every popup the callbacks later show.
     */
    @Override
    public void initView() {
        videoPlayerWrapper = new VideoPlayerWrapper();
        videoPlayerWrapper.initVideoView(this, true);
        Bundle extras = getIntent().getExtras();
        // Types 3, 4 and any other value all fall into the last branch, which reads the same keys
        // as type 1.
        type = extras.getInt("type");
        if (type == 1) {
            mVideoList.addAll(extras.getParcelableArrayList("videoListBean"));
            classId = extras.getString("classId");
            currentPosition = extras.getInt("position");
            // The next page follows the pages already loaded: 20 items give 2, 22 give 3.
            currentPage = (mVideoList.size() + 19) / 20 + 1;

            LoggerEventUtils.getInstance().
                    operationLog(this, "\u67e5\u770b\u5206\u7c7b\u89c6\u9891\u5217\u8868",
                            "\u89c6\u9891\u5217\u8868\u9875");

        } else if (type == 2) {
            // Search results keep the page count sent by the caller instead of deriving it from
            // the list size, and always start at the top item.
            content = extras.getString("content");
            currentPosition = 0;
            currentPage = extras.getInt("page");
            mVideoList.addAll(Objects.requireNonNull(extras.getParcelableArrayList("videoBeans")));

            LoggerEventUtils.getInstance().
                    operationLog(this, "\u641c\u7d22\u7ed3\u679c",
                            "\u89c6\u9891\u5217\u8868\u9875");

        } else if (type == 3) {
            mVideoList.addAll(extras.getParcelableArrayList("videoListBean"));
            classId = extras.getString("classId");
            currentPosition = extras.getInt("position");
            currentPage = (mVideoList.size() + 19) / 20 + 1;

            LoggerEventUtils.getInstance().
                    operationLog(this, "\u67e5\u770b\u6211\u7684\u521b\u4f5c\u5217\u8868",
                            "\u89c6\u9891\u5217\u8868\u9875");

        } else {
            mVideoList.addAll(extras.getParcelableArrayList("videoListBean"));
            classId = extras.getString("classId");
            currentPosition = extras.getInt("position");
            currentPage = (mVideoList.size() + 19) / 20 + 1;

            LoggerEventUtils.getInstance().
                    operationLog(this, "\u67e5\u770b\u6211\u7684\u6536\u85cf\u5217\u8868",
                            "\u89c6\u9891\u5217\u8868\u9875");
        }
        // Inflated without a parent; it is attached to mFlContainer only by dealWithVideoData when
        // the first page is empty.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_my_video_no_empty, null);
        ImageView mBackIv = mEmptyView.findViewById(R.id.iv_back_video);
        TextView tvEmptySubscribe = mEmptyView.findViewById(R.id.tv_empty_subscribe);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mVideoListRv = findViewById(R.id.mVideoListRv);
        mFlContainer = findViewById(R.id.fl_container);
        mSwipeRefreshLayout.setOnRefreshLoadMoreListener(this);

        //初始化信息
        mBackIv.setVisibility(View.VISIBLE);
        tvEmptySubscribe.setText("\u6682\u65e0\u6570\u636e");
        mBackIv.setOnClickListener(v -> finish());
        // currentPosition is passed in so the adapter knows which item the screen opened on;
        // startPlay treats that position differently from all others.
        mVideoDetailListAdapter = new VideoDetailListRvAdapter(videoPlayerWrapper, mVideoList, this, this,
                type, currentPosition);
        mVideoListRv.setLayoutManager(new LinearLayoutManager(this));
        mVideoListRv.setAdapter(mVideoDetailListAdapter);
        mVideoDetailListAdapter.setLoadingProgressCallback(this);
        mVideoDetailListAdapter.setSettingVideoCallback(this);
        // PagerSnapHelper makes each fling settle on one full item, and findSnapView below reports
        // that item as the one to play.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mVideoListRv);
        // Keeps up to 20 offscreen holders attached instead of recycled, matching the 20-item page
        // size.
        mVideoListRv.setItemViewCacheSize(20);
        // Playback and preloading follow the scroll state: idle starts the snapped item and
        // resumes preloading, while dragging or settling pauses preloading and logs how far the
        // current video got.
        mVideoListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                View snapView = snapHelper.findSnapView(mVideoListRv.getLayoutManager());

                // startPlay is called before mCurPos is updated, because it skips the call when
                // the position equals the previous mCurPos.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (snapView != null) {
                        int position = recyclerView.getChildAdapterPosition(snapView);
                        startPlay(snapView, position);
                        mCurPos = position;
                        PreloadManager.getInstance(VideoListActivity.this).resumePreload(mCurPos, mIsReverseScroll);
                    }
                } else {
                    // Only the start of a drag records the snapped position; settling changes the
                    // snap view without updating mCurItem.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && snapView != null) {
                        mCurItem = recyclerView.getChildAdapterPosition(snapView);
                    }
                    // This branch runs on both the dragging and the settling state changes, so
                    // preload pause and percentage logging can each happen more than once per
                    // swipe.
                    PreloadManager.getInstance(VideoListActivity.this).pausePreload(mCurPos, mIsReverseScroll);

                    // Watch percentage of the video at mCurPos maps to a level: 60 to 79 gives 1,
                    // 80 to 94 gives 2, 95 and above gives 3, and below 60 logs nothing; for
                    // example 85 logs level 2.
                    if (videoPlayerWrapper.getVideoPlayPercent() >= 60 && videoPlayerWrapper.getVideoPlayPercent() < 80) {
                        LoggerEventUtils.getInstance().videoPercentRate(mVideoList.get(mCurPos).getId(), 1);

                    } else if (videoPlayerWrapper.getVideoPlayPercent() >= 80 && videoPlayerWrapper.getVideoPlayPercent() < 95) {
                        LoggerEventUtils.getInstance().videoPercentRate(mVideoList.get(mCurPos).getId(), 2);
                    } else if (videoPlayerWrapper.getVideoPlayPercent() >= 95) {
                        LoggerEventUtils.getInstance().videoPercentRate(mVideoList.get(mCurPos).getId(), 3);
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll frame; it only updates the direction flag once the snapped
                // item differs from the one recorded when the drag began.
                View snapView = snapHelper.findSnapView(Objects.requireNonNull(mVideoListRv.getLayoutManager()));

                // With mCurItem 5, snapping to 4 sets reverse to true, and snapping to 6 sets it
                // to false.
                if (snapView != null) {
                    int position = recyclerView.getChildAdapterPosition(snapView);
                    if (position == mCurItem) {
                        return ;
                    }
                    //recyclerview向下滑动dy为+，向上滑动dy为-，这里假设mCurItem为当前的position，位于屏幕中的item
                    mIsReverseScroll = position < mCurItem;
                }
            }
        });

        mSettingContactPop = new SettingContactPop(VideoListActivity.this);
        mVideoMorePop = new VideoMorePop(this);
        mSharePopupWindow = new SharePopupWindow(this, VideoListActivity.this);
        mSettingContactPop.setSettingCallContactCallback(this);
        mVideoMorePop.setOnVideoMoreClickListener(this);
        mLoadVideoFileUtils = new LoadVideoFileUtils<>(this, this);

        mRemindPhonePermissionPop = new RemindPhonePermissionPop(this);
        mRemindPhonePermissionPop.setOnDialogClickListener(this);
        mSettingSuccessPop = new SettingSuccessPop(VideoListActivity.this);
        mSettingSuccessPop.setOnDialogClickListener(this);
        mSettingCallPermissionPop = new SettingCallPermissionPop(this);
        mSettingCallPermissionPop.setOnDialogClickListener(this);

        mAutoOpenPermissionUtils = new AutoOpenPermissionUtils(this);

        // Search results always open at the top; other types scroll so the tapped item sits at the
        // top edge, where the snap helper treats it as current.
        if (type != 2 && currentPosition != 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mVideoListRv.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(currentPosition, 0);
            }
        }
    }

    /**
     * Starts playback for a newly snapped item; the early return means settling back on the same
     * item does not restart the player.
     */
    private void startPlay(View snapView, int position) {
        if (mCurPos == position) {
            return;
        }
        // Items other than the opening position get the player started here inside their holder's
        // cover view and container.
        if (position != currentPosition) {
            RecyclerView.ViewHolder viewHolder = mVideoListRv.getChildViewHolder(snapView);
            if (viewHolder != null && viewHolder instanceof VideoDetailListRvAdapter.ViewHolder) {
                VideoDetailListRvAdapter.ViewHolder holder = (VideoDetailListRvAdapter.ViewHolder) viewHolder;
                coverVideoView = holder.coverVideoView;
                container = holder.playerContainer;
                url = mVideoList.get(position).getUrl();

                // The player registered under the "seamless" tag is released first, so the wrapper
                // starts a fresh one in this item's container.
                VideoViewManager.instance().releaseByTag("seamless");
                videoPlayerWrapper.startPlayer(coverVideoView, container, url);
            }
        } else {
            // Settling back on the opening position does not start the wrapper here; the item is
            // rebound through the adapter instead, after the seamless player is released.
            VideoViewManager.instance().releaseByTag("seamless");
            mVideoDetailListAdapter.notifyItemChanged(currentPosition);
        }

    }

    @Override
    public void initClick() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void cancel() {

    }


    /**
     * Both callers pass false, so the loading dialog is shown here only when asked; every result
     * goes through dealWithVideoData, which closes the dialog.
     */
    private void getVideoList(boolean isShowLoading) {
        if (isShowLoading) {
            showDialog(true);
        }
        if (type == 1) {
            getVideoListData();

        } else if (type == 2) {
            getSearchVideoData();

        } else if (type == 3) {
            getMyProduceListData();
        } else if (type == 4) {
            getCollectVideoListData();
        }
    }

    private void getVideoListData() {
        // Requests 20 items of the current page for classId; the literal "3" is passed through
        // unchanged.
        HomeRequest.INSTANCE.getVideoList(this, 20, currentPage, classId, "3").observe(this, videos -> {
            dealWithVideoData(videos);
        });

    }

    private void getSearchVideoData() {
        HomeRequest.INSTANCE.searchVideoList(this, 20, currentPage, content).observe(this, videos -> {
            dealWithVideoData(videos);
        });

    }

    /**
     * Requests the signed-in user's own videos, 20 per page, with 0 as the last argument.
     */
    private void getMyProduceListData() {
        MineRequest.INSTANCE.userVideoList(this, 20, currentPage, 0).observe(this, videos -> {
            dealWithVideoData(videos);
        });

    }

    /**
     * Favourites are fetched like the other lists, but each item is marked with collect state 2
     * before the shared handling.
     */
    private void getCollectVideoListData() {
        MineRequest.INSTANCE.videoCollectList(this, 20, currentPage).observe(this, videos -> {
            // A null result skips the loop and reaches dealWithVideoData as null, where it counts
            // as an empty page.
            for (int i = 0; videos != null && i < videos.size(); i++) {
                VideoListBean videoListBean = videos.get(i);
                if (videoListBean != null) {
                    videoListBean.setIsCollect(2);
                    videos.set(i, videoListBean);

                }
            }
            dealWithVideoData(videos);
        });

    }


    @Override
    public void LDShowLoading() {
        showDialog(true);
    }

    @Override
    public void LDHideLoading() {
        dismissDialog();
    }

    /**
     * Single sink for every page response: it replaces or appends items, ends the refresh or
     * load-more state, shows the empty view when nothing came back on page 1, and then advances
     * currentPage.
     */
    private void dealWithVideoData(List<VideoListBean> videoListBeans) {
        if (videoListBeans != null && videoListBeans.size() > 0) {
            Utils.removeViewFormParent(mEmptyView);
            // Page 1 comes only from onRefresh, so the old list is replaced; any later page is
            // appended.
            if (currentPage == 1) {
                mVideoList.clear();
                mVideoList.addAll(videoListBeans);
                mVideoDetailListAdapter.notifyDataSetChanged();
                // A short page ends paging: 13 items give 13 % 20 = 13, so no more data; a full
                // page of 20 leaves load-more open, and the next request may then come back empty.
                if (videoListBeans.size() % 20 != 0) {
                    mSwipeRefreshLayout.finishRefreshWithNoMoreData();
                } else {
                    mSwipeRefreshLayout.finishRefresh();
                }
            } else {
                mVideoList.addAll(videoListBeans);
                mVideoDetailListAdapter.notifyDataSetChanged();
                if (videoListBeans.size() % 20 != 0) {
                    mSwipeRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mSwipeRefreshLayout.finishLoadMore();
                }
            }
            // Own-work lists set type 2 on every item in the whole list, including earlier pages,
            // after each response.
            if (type == 3) {
                for (int i = 0; i < mVideoList.size(); i++) {
                    VideoListBean videoListBean = mVideoList.get(i);
                    videoListBean.setType(2);
                    mVideoList.set(i, videoListBean);
                }
            }
        } else {
            if (currentPage == 1) {
                // Removed first because addView fails on a view that still has a parent, which
                // happens after a second empty refresh.
                Utils.removeViewFormParent(mEmptyView);
                mFlContainer.addView(mEmptyView);
                mSwipeRefreshLayout.finishRefreshWithNoMoreData();
            } else {
                mSwipeRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        dismissDialog();
        // Advances even when the response was empty or null, so a later load-more asks for the
        // page after it.
        currentPage++;

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The request runs 250 ms after the gesture; the page number is read when it runs, not
        // when the gesture fired.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getVideoList(false);
            }
        }, 250);

    }


    @Override
    public void onBackPressed() {
        // The wrapper decides whether back leaves the screen; when it returns false the activity
        // stays open.
        if (videoPlayerWrapper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Playback pauses before the activity's own pause handling, and resumes only after the
        // activity has resumed.
        videoPlayerWrapper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayerWrapper.onResume();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1 and position 0, and tells the adapter the opening position is now 0, so
        // the reload replaces the list in dealWithVideoData.
        mSwipeRefreshLayout.postDelayed(() -> {
            currentPage = 1;
            currentPosition = 0;
            mVideoDetailListAdapter.setCurrentPosition(currentPosition);
            getVideoList(false);

        }, 250);
    }

    @Override
    public void onSettingVideoCallback(int position, VideoListBean mVideoListBean) {
        // Playback is paused before any popup or permission prompt appears over the item.
        videoPlayerWrapper.onPause();

        // Kept for the steps that follow, since the popup callbacks do not pass the video back.
        this.mVideoListBean = mVideoListBean;
        // Xiaomi and Meizu devices are checked with their own permission test and go through the
        // longer chain that adds the lock-screen and background-start prompts.
        if (KeepAliveUtils.isXiaomi() || KeepAliveUtils.isMeizu()) {
            if (CallPhoneUtils.INSTANCE.hasMiPermission(this)) {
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
    protected void onDestroy() {
        super.onDestroy();
        // The logger and the player wrapper are released, and the popups still showing are
        // dismissed.
        LoggerEventUtils.getInstance().onDestroy();
        videoPlayerWrapper.onDestroy();
        if (mSettingContactPop != null && mSettingContactPop.isShowing())
            mSettingContactPop.dismiss();
        if (mSharePopupWindow != null && mSharePopupWindow.isShowing())
            mSharePopupWindow.dismiss();
        if (mVideoMorePop != null && mVideoMorePop.isShowing())
            mVideoMorePop.dismiss();
        if (mSettingSuccessPop != null && mSettingSuccessPop.isShowing())
            mSettingSuccessPop.dismiss();
    }


    /**
     * A new popup is built on each call; its callbacks are setCallTelegram, setToCallTelegram and
     * setAutoWall.
     */
    private void showSettingVideoPop() {
        SettingVideoPop pop = new SettingVideoPop(this);
        pop.setSettingCallTelegramCallback(this);
        pop.showPopupWindow(getSupportFragmentManager());
    }

    /**
     * Contact popup in mode 1; its answer comes back through onAssignContact or onAllContact with
     * callRingType already set to 1.
     */
    @Override
    public void setCallTelegram() {
        callRingType = 1;
        if (mSettingContactPop != null && !mSettingContactPop.isShowing())
            mSettingContactPop.showPopupWindow(1);

    }

    /**
     * Same as setCallTelegram in mode 2; callRingType 2 also makes onConfirm with action 3 open
     * the share popup.
     */
    @Override
    public void setToCallTelegram() {
        callRingType = 2;
        if (mSettingContactPop != null && !mSettingContactPop.isShowing())
            mSettingContactPop.showPopupWindow(2);

    }


    @SuppressLint("CheckResult")
    @Override
    public void setAutoWall() {
        // Type 3 makes onLoadFinished open AutoWallPaperActivity with the downloaded file instead
        // of going through contacts.
        callRingType = 3;
        mLoadVideoFileUtils.setLoadText("\u8bbe\u7f6e\u4e2d...");
        mLoadVideoFileUtils.setVideoID(mVideoListBean.getId());
        // Download of the chosen video starts only after the read/write permission check; the path
        // arrives in onLoadFinished.
        mLoadVideoFileUtils.checkReadWritePermission(mVideoListBean.getUrl(), 2);
    }

    /**
     * cType 1 makes toSettingShow open the contact picker once the download finishes.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onAssignContact(int contactType) {
        cType = 1;
        mLoadVideoFileUtils.setLoadText("\u8bbe\u7f6e\u4e2d...");
        mLoadVideoFileUtils.setVideoID(mVideoListBean.getId());
        mLoadVideoFileUtils.checkReadWritePermission(mVideoListBean.getUrl(), 2);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onAllContact(int contactType) {
        // cType 2 makes toSettingShow submit the setting for all contacts instead of opening the
        // picker.
        cType = 2;
        mLoadVideoFileUtils.setLoadText("\u8bbe\u7f6e\u4e2d...");
        mLoadVideoFileUtils.setVideoID(mVideoListBean.getId());
        mLoadVideoFileUtils.checkReadWritePermission(mVideoListBean.getUrl(), 2);
    }


    /**
     * Keeps the video for the more-menu actions, onChangeMusicClick and onToSystemSave, and shows
     * the menu only if it is not already up.
     */
    @Override
    public void onSettingMoreCallback(int position, VideoListBean mVideoListBean) {
        this.mVideoListBean = mVideoListBean;
        if (mVideoMorePop != null && !mVideoMorePop.isShowing())
            mVideoMorePop.showPopupWindow(mVideoListBean);
    }


    /**
     * Action -1 closes the screen; other cancels only dismiss the popup.
     */
    @Override
    public void onCancel(int action) {
        if (action == -1) {
            finish();
        }
    }

    @Override
    public void onConfirm(int action) {
        // When callRingType is 2, action 3 opens the share popup; otherwise -1 closes the screen.
        if (callRingType == 2 && action == 3) {
            if (mSharePopupWindow != null && !mSharePopupWindow.isShowing())
                mSharePopupWindow.showPopupWindow();
        } else {
            if (action == -1) {
                finish();
            }
        }

        // Runs for every confirm, so a code from the permission popup always triggers its matching
        // request.
        requestPermission(action);
    }

    /**
     * Handles the codes this class passes to mSettingCallPermissionPop and chains them: -9 leads
     * to -7, -7 to -3, -3 to -6 or -4, and -4 reopens the settings popup; -2 leads to -9.
     */
    private void requestPermission(int action) {
        switch (action) {
            case -9://请求系统写入权限
                SettingUtils.startSystemWriteActivity(this);
                //再弹出悬浮窗权限
                if (!CallPhoneUtils.INSTANCE.checkFlowWindowPermission(this)) {
                    // The next popup is posted on a new Handler after DIALOG_DELAY_MILLIS instead
                    // of being shown directly; it shows only if the permission popup is not still
                    // showing by then.
                    new Handler().postDelayed(this::showFlowWindowPermission, DIALOG_DELAY_MILLIS);
                }

                break;
            case -7://请求悬浮窗权限
                // The white-list prompt follows only when overlay permission was granted; a denial
                // ends the chain here.
                CallPhoneUtils.INSTANCE.requestFlowWindowPermission(this, hasPermission -> {
                    if (hasPermission) {
                        if (!CallPhoneUtils.INSTANCE.checkWhiteMenuPermission(this)) {
                            new Handler().postDelayed(this::showWhiteMenuPermission, DIALOG_DELAY_MILLIS);
                        }
                    }
                });
                break;
            case -4://自启动
                KeepAliveUtils.startBroadSetting(this);
                // End of the chain: after the auto-start settings screen opens, the video settings
                // popup is shown again so the user can continue.
                new Handler().postDelayed(this::showSettingVideoPop, DIALOG_DELAY_MILLIS);
                break;
            case -3://白名单
                CallPhoneUtils.INSTANCE.requestWhitePermission(this);
                // On Xiaomi without the lock-screen permission the lock prompt comes next;
                // everywhere else the auto-start prompt does.
                if (KeepAliveUtils.isXiaomi() && !LockPermissionUtils.canShowLockView(this)) {
                    new Handler().postDelayed(this::showLockPermission, DIALOG_DELAY_MILLIS);
                } else
                    new Handler().postDelayed(this::showAutoPermission, DIALOG_DELAY_MILLIS);

                break;
            case -2://申请手机和通话权限
                // After phone permission is granted, the chain continues to the system-write
                // prompt if that is still missing.
                CallPhoneUtils.INSTANCE.requestPhonePermission(this, hasPermission -> {
                    if (hasPermission) {
                        if (!CallPhoneUtils.INSTANCE.checkSystemWritePermission(this)) {
                            new Handler().postDelayed(this::showSystemWritingPermission, DIALOG_DELAY_MILLIS);
                        }
                    }
                });
                break;
        }
        // Codes -8 and -6 come only from showBackgroundPermission and showLockPermission, so they
        // are acted on only on Xiaomi.
        if (KeepAliveUtils.isXiaomi()) {
            switch (action) {
                case -8://后台开启页面
                    SettingUtils.startSettingActivity(this);
                    new Handler().postDelayed(this::showAutoPermission, DIALOG_DELAY_MILLIS);
                    break;
                case -6://锁屏显示
                    SettingUtils.startSettingActivity(this);
                    //再弹出后台开启页面权限
                    new Handler().postDelayed(this::showBackgroundPermission, DIALOG_DELAY_MILLIS);
                    break;
            }
        }
    }

    /**
     * Called when the download completes; the callRingType set by the last popup choice decides
     * the step: 1 or 2 go to contacts, 3 opens the wallpaper screen, 0 toasts the path.
     */
    @Override
    public void onLoadFinished(String videoPath) {
        if (callRingType == 1) {
            toSettingShow(videoPath);
        } else if (callRingType == 2) {
            toSettingShow(videoPath);

        } else if (callRingType == 3) {
            AutoWallPaperActivity.startActivity(this, mVideoListBean, videoPath);
        } else {
            // Values other than 0 to 3 do nothing with the file.
            if (callRingType == 0) {
                ToastsKt.toast(this, "\u4e0b\u8f7d\u5b8c\u6210" + videoPath);
            }
        }

    }

    private void toSettingShow(String videoPath) {
        // Contacts are read from the device on every call and passed both to the next screen and
        // to storage.
        ArrayList<SubmitAddressbookBean> contactPhoneBeanList = ContactUtils.INSTANCE.getContactList(this);
        if (cType == 1) {
            // Set to 5 before ContactListActivity opens; the value is written to Constants as is.
            Constants.OPEN_PHONE_PERMISSION_TYPE = 5;
            ContactListActivity.startActivity(this, callRingType, cType, contactPhoneBeanList, mVideoListBean, videoPath);
            // Contacts are written to the database on a separate thread, so the picker opens
            // without waiting for the insert.
            new Thread(() -> {
                LaiDianDatabase database = LaiDianDatabase.getInstance(getApplicationContext());
                database.getContactPhoneDao().insertContact(contactPhoneBeanList);
            }).start();
        } else {
            // All-contacts mode skips the picker and submits straight away with the video's id and
            // type.
            setAllCallTelegram(videoPath, contactPhoneBeanList, mVideoListBean.getId(), cType, callRingType, mVideoListBean.getType());
        }

    }

    /**
     * Submits the setting to the server. The local database and the default ringtone are updated
     * only when callRingType is 1; otherwise the dialog closes and the success popup shows. The all-call-video row with key 1 is inserted once and updated
     * on later settings.
     */
    private void setAllCallTelegram(String videoPath, List<SubmitAddressbookBean> list, int videoId, int cType, int callRingType, int videoType) {
        // The dialog stays up until the server answers; the parameters shadow the fields of the
        // same names, so the values captured when the call was made are used.
        showDialog(false);
        HomeRequest.INSTANCE.settingCallUserSet(this, videoId, cType, callRingType, videoType, "", false).observe(this, commonBean -> {
            // Runs only after the server response has arrived through the observer.
            if (callRingType == 1) {
                ExecutorService threadPool = Executors.newScheduledThreadPool(Integer.MAX_VALUE);
                if (!threadPool.isShutdown()) {
                    threadPool.execute(() -> {
                        LaiDianDatabase database = LaiDianDatabase.getInstance(getApplicationContext());
                        database.getContactPhoneDao().insertContact(list);
                        AllCallVideoDao callVideoDao = database.getAllCallVideoDao();
                        // getAllCallVideo(1) returning null means no row yet; for example the
                        // first setting inserts it, and a second one only replaces its path.
                        if (callVideoDao.getAllCallVideo(1) == null) {
                            callVideoDao.insertAllCallVideo(new AllCallVideoEntity(videoPath, 1));
                        } else {
                            callVideoDao.updateAllCallVideo(videoPath, 1);
                        }
                        // A copy of the path is passed; the result comes back through the
                        // callback.
                        SettingCallToneVolumeUtils.setDefaultRing(VideoListActivity.this, String.copyValueOf(videoPath.toCharArray()),
                                state -> {
                                    // Only state -1 closes the dialog and shows the success popup,
                                    // after a 250 ms delay on the main thread; other states leave
                                    // the dialog as it is.
                                    if (state == -1) {
                                        runOnUiThread(() -> {
                                            dismissDialog();
                                            new Handler().postDelayed(() -> {

                                                if (mSettingSuccessPop != null && !mSettingSuccessPop.isShowing())
                                                    mSettingSuccessPop.showPopupWindow("\u8bbe\u7f6e\u6210\u529f\uff0c\n\u8054\u7cfb\u4eba\u7ed9\u4f60\u6253\u7535\u8bdd\u65f6\uff0c\u624b\u673a\u5c06\u663e\u793a\u6b64\u77ed\u89c6\u9891\uff01", "\u6211\u77e5\u9053\u4e86", false);

                                            }, 250);
                                        });
                                    }
                                });
                    });
                    // The pool ends its thread once the task has run.
                    threadPool.shutdown();
                }
            } else {
                // 去电秀：与通讯录页的全局去电秀一样，关闭设置中对话框，成功时弹出提示
                dismissDialog();
                new Handler().postDelayed(() -> {
                    // The success popup needs a non-null response and shows only if it is not
                    // already visible.
                    if (commonBean != null && mSettingSuccessPop != null && !mSettingSuccessPop.isShowing()) {
                        mSettingSuccessPop.showPopupWindow(" 设置成功，\n给通讯录其他来电达人用户打电话时，\n对方手机将显示此短视频！", "我知道了", false);
                    }
                }, 250);
            }
        });

    }


    @Override
    public void onChangeMusicClick(VideoListBean mVideoListBean) {
        this.mVideoListBean = mVideoListBean;

        // Storage permission is requested on each tap; a denial does nothing, and errors in the
        // request are only printed.
        RxPermissions rxPermissions = new RxPermissions(VideoListActivity.this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    if (granted) {
                        // Duration is read from the playing player and stored on the bean before
                        // ChangeMusicActivity starts.
                        mVideoListBean.setDuration(videoPlayerWrapper.getDuration());
                        ChangeMusicActivity.startActivity(this, mVideoListBean);
                    }
                }, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onToSystemSave(VideoListBean mVideoListBean) {
        // callRingType 0 makes onLoadFinished toast the saved path instead of applying the video;
        // only the download settings are read from the passed bean.
        callRingType = 0;
        mLoadVideoFileUtils.setLoadText("\u4e0b\u8f7d\u4e2d...");
        mLoadVideoFileUtils.setVideoID(mVideoListBean.getId());
        mLoadVideoFileUtils.checkReadWritePermission(mVideoListBean.getUrl(), 2);
    }

    private void checkPermissionOfMi() {
        // The common check runs first; because every prompt uses the same popup guarded by
        // isShowing, a lock or background prompt appears only when the common check showed
        // nothing.
        checkCommonPermission();
        if (!LockPermissionUtils.canShowLockView(this)) {
            showLockPermission();
        } else if (!LockPermissionUtils.canBackgroundStart(this)) {
            showBackgroundPermission();
        }
    }


    /**
     * Shows only the first missing item, in this order: system write, overlay, phone, white list,
     * then the auto-start flag; confirming that popup leads through requestPermission to the next
     * one.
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
     * 申请修改系统写入的权限
     */
    private void showSystemWritingPermission() {
        // Every show method below uses the same popup and skips when it is already visible; the
        // last argument is the action code that onConfirm passes to requestPermission, here -9.
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>\u6765\u7535\u8fbe\u4eba\u8bbe\u7f6e\u6765\u7535\u89c6\u9891\uff0c\u9700\u8981\u5f00\u542f<font/><font color=#DC143C>\u201c\u4fee\u6539\u7cfb\u7edf\u8bbe\u7f6e\u201d<font/><font color=#333333>\u6743\u9650<font/>", "\u5f00\u542f", "\u53d6\u6d88", -9);
        }
    }

    /**
     * 申请自动启动的权限
     */
    private void showAutoPermission() {
        // Code -4: confirming opens the auto-start settings and then reopens the video settings
        // popup.
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>\u4e3a\u4e86\u987a\u7545\u4f7f\u7528\u6765\u7535\u8fbe\u4eba\uff0c\u8bf7\u5f00\u542f\u6765\u7535\u8fbe\u4eba\u7684<font/><font color=#DC143C>\u201c\u81ea\u542f\u52a8\u201d<font/><font color=#333333>\u6743\u9650<font/>", "\u5f00\u542f\u6743\u9650", "\u53d6\u6d88", -4);
        }
    }

    /**
     * 申请后台开启页面的权限
     */
    private void showBackgroundPermission() {
        // Code -8, handled only on Xiaomi: confirming opens the app settings and then asks for
        // auto-start.
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>\u4e3a\u4e86\u987a\u7545\u4f7f\u7528\u6765\u7535\u8fbe\u4eba\uff0c\u8bf7\u5f00\u542f\u6765\u7535\u8fbe\u4eba\u7684<font/><font color=#DC143C>\u201c\u540e\u53f0\u5f00\u542f\u9875\u9762\u201d<font/><font color=#333333>\u6743\u9650<font/>", "\u5f00\u542f\u6743\u9650", "\u53d6\u6d88", -8);
        }
    }


    /**
     * 申请锁屏显示的权限
     */
    private void showLockPermission() {
        // Code -6, handled only on Xiaomi: confirming opens the app settings and then asks for
        // background start.
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>\u4e3a\u4e86\u987a\u7545\u4f7f\u7528\u6765\u7535\u8fbe\u4eba\uff0c\u8bf7\u5f00\u542f\u6765\u7535\u8fbe\u4eba\u7684<font/><font color=#DC143C>\u201c\u9501\u5c4f\u201d<font/><font color=#333333>\u6743\u9650<font/>", "\u5f00\u542f\u6743\u9650", "\u53d6\u6d88", -6);
        }
    }

    /**
     * 申请悬浮窗的权限
     */
    private void showFlowWindowPermission() {
        // Code -7: confirming requests overlay permission, and a grant leads to the white-list
        // prompt.
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>\u6765\u7535\u8fbe\u4eba\u5c55\u793a\u6765\u7535\u89c6\u9891\uff0c\u9700\u8981\u5f00\u542f<font/><font color=#DC143C>\u201c\u60ac\u6d6e\u6846\u201d<font/><font color=#333333>\u6743\u9650<font/>", "\u5f00\u542f\u6743\u9650", "\u53d6\u6d88", -7);
        }

    }

    /**
     * 申请白名单的权限
     */
    private void showWhiteMenuPermission() {
        // Code -3: confirming requests the white list, then asks for the lock-screen or auto-start
        // permission.
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>\u4e3a\u4e86\u987a\u7545\u4f7f\u7528\uff0c\u8bf7\u5f00\u542f\u6765\u7535\u8fbe\u4eba\u7684<font/><font color=#DC143C>\u201c\u767d\u540d\u5355\u201d<font/><font color=#333333>\u6743\u9650<font/>", "\u5f00\u542f\u6743\u9650", "\u53d6\u6d88", -3);
        }
    }

    /**
     * 申请手机通话的权限
     */
    private void showCallPhonePermission() {
        // Code -2: confirming requests the phone permissions, and a grant leads to the
        // system-write prompt if that is still missing.
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>\u6765\u7535\u8fbe\u4eba\u5c55\u793a\u6765\u7535\u89c6\u9891\uff0c\u9700\u8981\u5f00\u542f<font/><font color=#DC143C>\u201c\u62e8\u6253\u7535\u8bdd\u201d,\u201c\u7535\u8bdd\u201d<font/><font color=#333333>\u6743\u9650<font/>", "\u5f00\u542f\u6743\u9650", "\u53d6\u6d88", -2);
        }
    }


}
