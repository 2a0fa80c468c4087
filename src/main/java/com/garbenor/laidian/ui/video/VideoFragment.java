/*
 * Shows a vertically paged, full-screen list of videos loaded page by page from HomeRequest, plays
 * the item that snaps into view, and logs how much of a video was watched when the user scrolls
 * away. A pull-to-refresh layout drives paging: refresh resets to page one, load-more appends, and
 * a short page marks the end. An item's setting action leads through a chain of permission popups,
 * then downloads the video through LoadVideoFileUtils. Depending on mCallRingType and
 * mContactType, it then opens the contact picker, applies the video to all contacts through the
 * server and the local database, opens the auto wallpaper screen, or only reports the download.
 * Playback state (position, scroll direction, player views) is shared by the scroll listener,
 * startPlay and the lazy load and stop hooks, and a persisted counter times a few one-off guide
 * overlays.
 */
package com.garbenor.laidian.ui.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.activity.BaseActivity;
import cn.sinata.xldutils.utils.SPUtils;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garbenor.laidian.R;
import com.garbenor.laidian.adapter.VideoListRvAdapter;
import com.garbenor.laidian.callback.HomeRefreshCallback;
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
import com.garbenor.laidian.network.entity.SubmitAddressbookBean;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.entity.event.EventBusSubscribe;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.service.KeepAliveUtils;
import com.garbenor.laidian.service.MobileInfoUtils;
import com.garbenor.laidian.ui.BaseVideoFragment;
import com.garbenor.laidian.utils.CallPhoneUtils;
import com.garbenor.laidian.utils.ContactUtils;
import com.garbenor.laidian.utils.LoadVideoFileUtils;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.utils.SettingCallToneVolumeUtils;
import com.garbenor.laidian.utils.SettingUtils;
import com.garbenor.laidian.utils.permission.LockPermissionUtils;
import com.garbenor.laidian.views.component.CoverVideoView;
import com.garbenor.laidian.views.dialog.RemindPhonePermissionPop;
import com.garbenor.laidian.views.dialog.SettingCallPermissionPop;
import com.garbenor.laidian.views.dialog.SettingContactPop;
import com.garbenor.laidian.views.dialog.SettingSuccessPop;
import com.garbenor.laidian.views.dialog.SettingVideoPop;
import com.garbenor.laidian.views.dialog.SharePopupWindow;
import com.garbenor.laidian.views.dialog.ToCallPhonePermissionSuccessPop;
import com.garbenor.laidian.views.dialog.VideoMorePop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.ToastsKt;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own listener for the refresh layout, the adapter callbacks, the download helper and
 * the popups, so user actions come back into this one object and share its fields.
 */
public class VideoFragment extends BaseVideoFragment implements OnRefreshLoadMoreListener,
        LoadingProgressCallback, SettingVideoCallback, SettingCallTelegramCallback, SettingCallContactCallback,
        LoadProgressLocalCallback, OnDialogClickListener, VideoMoreClickListener {

    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mVideoListRv;
    private VideoListRvAdapter mVideoListAdapter;

    /**
     * Video list category, sent to the server as a string; it is overwritten from the "type"
     * argument on first visibility, so this default holds only before that.
     */
    private int mType = 2;
    public static final int TYPE_PUSH = 2;
    /**
     * 完美
     */
    public static final int TYPE_PERFECT = 1;

    /**
     * Next page to request; set to 1 only in onRefresh and incremented after every response,
     * including an empty or null one.
     */
    private int mCurrentPage = 1; // 当前页数
    private int mContactType = 1; // 1.设置指定联系人 2.设置全部联系人
    /**
     * Read by onLoadFinished to decide what to do with the downloaded file, so it must be set
     * before checkReadWritePermission starts a download.
     */
    private int mCallRingType = 1; // 0.下载 1/2.联系人来电设置 3.自动壁纸
    /**
     * Item whose setting action was last tapped; setAutoWall, onAssignContact, onAllContact and
     * the finished download all read it, so they rely on onSettingVideoCallback having run first.
     */
    private VideoListBean mVideoListBean;
    private ToCallPhonePermissionSuccessPop mToCallPhonePermissionSuccessPop;// 手动开启权限引导浮窗
    private SharePopupWindow mSharePopupWindow;
    private final List<VideoListBean> mVideoList = new ArrayList<>();
    /**
     * Pause before the next permission popup is shown after a settings screen or system request
     * has been opened.
     */
    private final int DIALOG_DELAY_MILLIS = 500;


    private LoadVideoFileUtils<VideoFragment> mLoadVideoFileUtils;
    private CoverVideoView mCoverVideoView;
    private FrameLayout mFrameContainer;
    private String mUrl;
    /**
     * Adapter position of the item that last settled and is playing; it is updated only when
     * scrolling goes idle, so during a swipe it still names the video being left.
     */
    private int mCurPos;
    /**
     * Position that was snapped when the current drag began; onScrolled compares against it to set
     * mIsReverseScroll.
     */
    private int mCurItem = 0;
    /**
     * True when the user scrolls toward lower positions; passed to the preload pause and resume
     * calls.
     */
    private boolean mIsReverseScroll;
    private RemindPhonePermissionPop mRemindPhonePermissionPop;
    private SettingContactPop mSettingContactPop;
    private SettingSuccessPop mSettingSuccessPop;
    private VideoMorePop mVideoMorePop;
    private SettingCallPermissionPop mSettingCallPermissionPop;

    /**
     * Builds the fragment with its list category in the "type" argument, which
     * onFirstVisibleToUser requires to be present.
     */
    public static VideoFragment newInstance(int type) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int contentViewId() {
        return R.layout.fragment_video;
    }

    @Override
    public void onFirstVisibleToUser() {
        // Restores the persisted guide counter that startPlay advances.
        Constant.GUIDE_COUNT = SPUtils.Companion.instance().getInt(Constant.GUIDE_TEXT, 0);
        // The views come from onViewCreated; if they are not bound yet, all setup is skipped,
        // including the first refresh.
        if (mVideoListRv == null || mSwipeRefreshLayout == null) return;
        // requireNonNull throws when the fragment has no arguments, as happens when it was not
        // built through newInstance.
        mType = Objects.requireNonNull(getArguments()).getInt("type");
        VideoPlayerManager.initPreload();
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // Makes each fling settle on exactly one full-screen item, which the listener below treats
        // as the playing one.
        snapHelper.attachToRecyclerView(mVideoListRv);
        // Keeps up to 20 off-screen item views bound, so nearby items need not be rebound when the
        // user scrolls back to them.
        mVideoListRv.setItemViewCacheSize(20);
        mVideoListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Computed before the state check because both branches use it; it is null when no
                // child is attached.
                View snapView = snapHelper.findSnapView(Objects.requireNonNull(mVideoListRv.getLayoutManager()));
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (snapView != null) {
                        // 记录播放位置
                        int position = recyclerView.getChildAdapterPosition(snapView);
                        // Only a change of settled item starts a new video; settling back on the
                        // same item leaves playback alone.
                        if (mCurPos != position) {
                            startPlay(snapView, position);
                        }
                        mCurPos = position;
                        // Preloading resumes around the new position in the direction of the last
                        // swipe; for example, swiping from item 5 to item 6 resumes for 6 with
                        // reverse false.
                        VideoPlayerManager.resumePreload(mCurPos, mIsReverseScroll);
                    }
                } else { // 非闲置状态暂停预加载
                    // Only the start of a drag records the origin; the settling phase after a
                    // fling does not overwrite it.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && snapView != null) {
                        // 记录播放位置
                        mCurItem = recyclerView.getChildAdapterPosition(snapView);
                    }
                    // With no videos loaded, mVideoList.get below would throw, so nothing is
                    // paused or logged.
                    if(mVideoList.size() <= 0) return;
                    // mCurPos still names the video being left, because it is updated only at
                    // idle.
                    VideoPlayerManager.pausePreload(mCurPos, mIsReverseScroll);

                    // Watch-share buckets: 60 to 79 logs level 1, 80 to 95 logs level 2, above 95
                    // logs level 3, and below 60 logs nothing; for example, 85 logs level 2 for
                    // the video at mCurPos. This runs on each non-idle state change, both dragging
                    // and settling.
                    if (VideoPlayerManager.getVideoPlayPercent() >= 60 && VideoPlayerManager.getVideoPlayPercent() < 80) {
                        LoggerEventUtils.getInstance().videoPercentRate(mVideoList.get(mCurPos).getId(), 1);
                    } else if (VideoPlayerManager.getVideoPlayPercent() >= 80 && VideoPlayerManager.getVideoPlayPercent() <= 95) {
                        LoggerEventUtils.getInstance().videoPercentRate(mVideoList.get(mCurPos).getId(), 2);
                    } else if (VideoPlayerManager.getVideoPlayPercent() > 95) {
                        LoggerEventUtils.getInstance().videoPercentRate(mVideoList.get(mCurPos).getId(), 3);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll frame; once the snapped child differs from the drag origin,
                // the direction is recorded. For example, mCurItem 5 with snapped position 4 sets
                // reverse to true.
                View snapView = snapHelper.findSnapView(Objects.requireNonNull(mVideoListRv.getLayoutManager()));
                if (snapView != null) {
                    int position = recyclerView.getChildAdapterPosition(snapView);
                    // 没有移动位置
                    if (position == mCurItem) return;
                    mIsReverseScroll = position < mCurItem;
                }
            }
        });

        // Deferred by 250 ms; autoRefresh calls back into onRefresh, which loads page one.
        mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.autoRefresh(), 250);
    }

    /**
     * Hands the settled item's player views and URL to VideoPlayerManager, except for position 0,
     * which is rebound through the adapter and shows the first guide. Each call also advances the
     * guide counter while it is at most 20.
     */
    private void startPlay(View view, int position) {
        if (position != 0) {
            RecyclerView.ViewHolder holder = mVideoListRv.getChildViewHolder(view);
            // Other holder types carry no player views, so nothing is started for them, though the
            // guide counter below still advances.
            if(holder instanceof VideoListRvAdapter.ViewHolder) {
                VideoListRvAdapter.ViewHolder viewHolder = (VideoListRvAdapter.ViewHolder) holder;
                mCoverVideoView = viewHolder.coverVideoView;
                mFrameContainer = viewHolder.playerContainer;
                mUrl = mVideoList.get(position).getUrl();
                final int pos = position + 1;
                if (pos < mVideoList.size()) {
                    // Asks the adapter to bind the next item again before the user reaches it;
                    // this is skipped for the last item, where pos would be out of range.
                    mVideoListAdapter.notifyItemChanged(pos);
                }
                VideoPlayerManager.startPlayer(mCoverVideoView, mFrameContainer, mUrl);
            }
        } else {
            // Item 0 is played by rebinding it through the adapter rather than through
            // startPlayer, so mCoverVideoView and mUrl keep whatever they held before.
            mVideoListAdapter.notifyItemChanged(0);
            showGuideOne();
        }

        // Once the counter passes 20, every later call returns here and nothing is saved again.
        if (Constant.GUIDE_COUNT > 20) return;
        // Worked example: a stored 2 becomes 3 and shows guide two; 9 becomes 10 and shows guide
        // three; 19 becomes 20 and posts the sticky event with 4; 20 becomes 21 with no guide.
        Constant.GUIDE_COUNT++;

        if (Constant.GUIDE_COUNT == 3 && view != null) {
            showGuideTwo(mActivity);
        }

        if (Constant.GUIDE_COUNT == 10 && view != null) {
            showGuideThree(mActivity);
        }

        if (Constant.GUIDE_COUNT == 20 && view != null) {
            EventBus.getDefault().postSticky(new EventBusSubscribe(4));
        }

        // Caps the counter at 21 so the stored value stays fixed once all guides have run.
        if (Constant.GUIDE_COUNT > 20) Constant.GUIDE_COUNT = 21;

        // Persists the count so the guides are timed across launches; onFirstVisibleToUser reads
        // it back.
        SPUtils.Companion.instance().put(Constant.GUIDE_TEXT, Constant.GUIDE_COUNT).apply();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mVideoListRv = view.findViewById(R.id.mVideoListRv);
        mVideoListRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        mVideoListAdapter = new VideoListRvAdapter(mVideoList, (BaseActivity) requireActivity(), this);
        mLoadVideoFileUtils = new LoadVideoFileUtils<>(this, this);
        /*让adapter提前创建好viewholder*/
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Inflates one holder of view type 0 ahead of time and parks it in a fresh pool, set on
        // the list before the adapter is attached, so the first bind can reuse it instead of
        // inflating.
        pool.putRecycledView(mVideoListAdapter.createViewHolder(mVideoListRv, 0));
        mVideoListRv.setRecycledViewPool(pool);
        mVideoListRv.setAdapter(mVideoListAdapter);
        // The adapter reports loading progress and setting taps back to this fragment.
        mVideoListAdapter.setLoadingProgressCallback(this);
        mVideoListAdapter.setSettingVideoCallback(this);
        mSwipeRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The popups are built once here and reused; their call sites check isShowing before
        // showing them.
        mToCallPhonePermissionSuccessPop = new ToCallPhonePermissionSuccessPop(requireActivity());
        mRemindPhonePermissionPop = new RemindPhonePermissionPop(requireContext());
        mSettingCallPermissionPop = new SettingCallPermissionPop(requireActivity());

        mSettingContactPop = new SettingContactPop(requireActivity());
        mSettingSuccessPop = new SettingSuccessPop(requireActivity());
        mSharePopupWindow = new SharePopupWindow(this, requireActivity());
        mVideoMorePop = new VideoMorePop(requireActivity());

        // Popup buttons come back through onConfirm and onCancel with a code that selects the next
        // step.
        mToCallPhonePermissionSuccessPop.setOnDialogClickListener(this);
        mRemindPhonePermissionPop.setOnDialogClickListener(this);

        // The contact popup's choice lands in onAssignContact or onAllContact.
        mSettingContactPop.setSettingCallContactCallback(this);

        mSettingSuccessPop.setOnDialogClickListener(this);
        mSettingCallPermissionPop.setOnDialogClickListener(this);
        mVideoMorePop.setOnVideoMoreClickListener(this);
    }

    /**
     * Resumes playback when the fragment becomes active again: position 0 is rebound through the
     * adapter, and other positions restart the player with the views and URL that startPlay saved.
     */
    @Override
    protected void lazyLoad() {
        if (mCoverVideoView != null && mFrameContainer != null && mUrl != null) {
            if (mCurPos == 0) {
                mVideoListAdapter.notifyItemChanged(mCurPos);
                return;
            }
            VideoPlayerManager.startPlayer(mCoverVideoView, mFrameContainer, mUrl);
        } else if (mCurPos == 0 && mVideoListAdapter != null) {
            mVideoListAdapter.notifyItemChanged(mCurPos);
        }
    }

    @Override
    protected void stopLoad() {
        // Pauses the shared player when the fragment stops being active.
        VideoPlayerManager.onPause();
    }

    @Override
    public void onLoadMore(@NotNull RefreshLayout refreshLayout) {
        // Load-more keeps mCurrentPage, which the previous response has already advanced.
        mSwipeRefreshLayout.postDelayed(this::getVideoListData, 250);
    }

    @Override
    public void onRefresh(@NotNull RefreshLayout refreshLayout) {
        mSwipeRefreshLayout.postDelayed(() -> {
            // The reset happens inside the delayed task, right before the request, so page one is
            // the page fetched.
            mCurrentPage = 1;
            getVideoListData();
        }, 250);
    }

    /**
     * Requests 20 items of mType for mCurrentPage and merges the result: page one replaces the
     * list and scrolls back to the top, and later pages append. A page whose size is not a
     * multiple of 20 marks the end; for example, 13 items means no more data, while 20 leaves
     * load-more enabled.
     */
    private void getVideoListData() {
        HomeRequest.INSTANCE.getVideoList((BaseActivity) requireActivity(), 20, mCurrentPage, "", String.valueOf(mType)).observe(this, videoListModel -> {
            if (videoListModel != null && videoListModel.size() > 0) {
                if (mCurrentPage == 1) {
                    mVideoList.clear();
                    mVideoList.addAll(videoListModel);
                    mVideoListAdapter.notifyDataSetChanged();
                    mSwipeRefreshLayout.finishRefresh();
                    if (videoListModel.size() % 20 != 0) {
                        mSwipeRefreshLayout.finishRefreshWithNoMoreData();
                    }
                    mVideoListRv.scrollToPosition(0);
                    // Matches the scroll to the top, so the next idle state on item 0 does not
                    // call startPlay again.
                    mCurPos = 0;
                    // Tells the host that the refresh ended; this happens in both the data case
                    // and the empty case.
                    if (homeRefreshCallback != null) homeRefreshCallback.onRefreshFinished();

                } else {
                    mVideoList.addAll(videoListModel);
                    mVideoListAdapter.notifyDataSetChanged();
                    mSwipeRefreshLayout.finishLoadMore();
                    if (videoListModel.size() % 20 != 0) {
                        mSwipeRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            } else {
                // An empty or null first page ends refreshing and leaves the previous list in
                // place.
                if (mCurrentPage == 1) {
                    mSwipeRefreshLayout.finishRefreshWithNoMoreData();
                    if (homeRefreshCallback != null) homeRefreshCallback.onRefreshFinished();
                } else {
                    mSwipeRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            // Advances after every response, so the next load-more asks for the following page.
            mCurrentPage++;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void LDShowLoading() {
        showDialog("加载数据", true);
    }

    @Override
    public void LDHideLoading() {
        dismissDialog();
    }


    /**
     * Stores the tapped item, then opens the setting popup if the needed permissions are already
     * granted, or starts the permission popup chain. Devices matched by the two KeepAliveUtils
     * vendor checks use the vendor-specific checks.
     */
    @Override
    public void onSettingVideoCallback(int position, VideoListBean videoListBean) {
        mVideoListBean = videoListBean;
        if (KeepAliveUtils.isXiaomi() || KeepAliveUtils.isMeizu()) {// 小米、魅族机型
            if (CallPhoneUtils.INSTANCE.hasMiPermission(mActivity)) {
                showSettingVideoPop();
            } else checkPermissionOfMi();
        } else {// 其他机型
            if (CallPhoneUtils.INSTANCE.hasCommonPermission(mActivity)) {
                showSettingVideoPop();
            } else checkCommonPermission();
        }
    }

    /**
     * A new popup is built on each call; its three choices come back through setCallTelegram,
     * setToCallTelegram and setAutoWall.
     */
    private void showSettingVideoPop() {
        SettingVideoPop settingVideoPop = new SettingVideoPop(requireActivity());
        settingVideoPop.setSettingCallTelegramCallback(this);
        settingVideoPop.showPopupWindow(getChildFragmentManager());
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setCallTelegram() {
        // Types 1 and 2 differ only in the value handed to the contact popup, and later to the
        // server and to onLoadFinished.
        mCallRingType = 1;
        if (mSettingContactPop != null && !mSettingContactPop.isShowing()) {
            mSettingContactPop.showPopupWindow(mCallRingType);
        }
    }

    @Override
    public void setToCallTelegram() {
        mCallRingType = 2;
        if (mSettingContactPop != null && !mSettingContactPop.isShowing()) {
            mSettingContactPop.showPopupWindow(mCallRingType);
        }
    }

    @Override
    public void setAutoWall() {
        // Type 3 skips the contact popup and downloads straight away; onLoadFinished then opens
        // the wallpaper screen.
        mCallRingType = 3;
        mLoadVideoFileUtils.setLoadText("设置中...");
        mLoadVideoFileUtils.setVideoID(mVideoListBean.getId());
        // Starts the storage permission check and the download of the stored item's video; the
        // result arrives in onLoadFinished.
        mLoadVideoFileUtils.checkReadWritePermission(mVideoListBean.getUrl(), 2);
    }

    @Override
    public void onAssignContact(int position) {
        // Contact type 1 sends onLoadFinished to the contact picker after the download.
        mContactType = 1;
        mLoadVideoFileUtils.setLoadText("设置中...");
        mLoadVideoFileUtils.setVideoID(mVideoListBean.getId());
        mLoadVideoFileUtils.checkReadWritePermission(mVideoListBean.getUrl(), 2);
    }

    @Override
    public void onAllContact(int position) {
        // Contact type 2 applies the video to all contacts through setAllCallTelegram after the
        // download.
        mContactType = 2;
        mLoadVideoFileUtils.setLoadText("设置中...");
        mLoadVideoFileUtils.setVideoID(mVideoListBean.getId());
        mLoadVideoFileUtils.checkReadWritePermission(mVideoListBean.getUrl(), 2);
    }

    @Override
    public void onSettingMoreCallback(int position, VideoListBean data) {
        if (mVideoMorePop != null && !mVideoMorePop.isShowing()) {
            mVideoMorePop.showPopupWindow(data);
        }
    }

    @Override
    public void onLoadFinished(String filePathUri) {
        if (mCallRingType == 1 || mCallRingType == 2) {
            toSettingShow(filePathUri);
        } else if (mCallRingType == 3) {
            AutoWallPaperActivity.startActivity(requireActivity(), mVideoListBean, filePathUri);
        } else if (mCallRingType == 0) {
            ToastsKt.toast(mActivity, "下载完成" + filePathUri);
        }
    }

    private void toSettingShow(String fileUriPath) {
        // The device contacts are read fresh each time a download finishes.
        ArrayList<SubmitAddressbookBean> mDataList = ContactUtils.INSTANCE.getContactList(requireContext());
        if (mContactType == 1) {
            // Assigning to chosen contacts needs at least one contact, so an empty address book
            // stops here with a toast.
            if (mDataList.size() == 0) {
                ToastsKt.toast(requireContext(), "您的通讯录没有数据 请添加您的通讯录再来吧");
                return;
            }
            ContactListActivity.startActivity(requireActivity(), mCallRingType, mContactType, mDataList, mVideoListBean, fileUriPath);
            // The contacts are also written to the local database on a plain background thread
            // while the picker opens.
            new Thread(() -> LaiDianDatabase.getInstance(mActivity.getApplicationContext()).getContactPhoneDao().insertContact(mDataList)).start();
        } else {
            setAllCallTelegram(fileUriPath, mDataList, mVideoListBean.getId(), mContactType, mCallRingType, mVideoListBean.getType());
        }
    }

    /**
     * Sends the all-contacts setting to the server. For call ring type 1 it then stores the
     * contacts and the video path locally and sets the video as the default ring; other types only
     * show the success popup. The values arrive as parameters, so the observer uses those from
     * this call rather than later field changes.
     */
    private void setAllCallTelegram(String fileUriPath, List<SubmitAddressbookBean> mDataList, int videoID, int contactType, int callRingType, int videoType) {
        // runOnUiThread lets the dialog call work whether or not the caller is on the UI thread.
        mActivity.runOnUiThread(() -> showDialog("设置中...", false));
        HomeRequest.INSTANCE.settingCallUserSet((BaseActivity) mActivity, videoID, contactType, callRingType, videoType, "", false).observe(this, simpleStringModel -> {
            // Only type 1 does local work. For other types the dialog closes and the success popup
            // shows.
            if (callRingType == 1) {
                // The database work runs off the main thread on a new single-thread executor.
                Executors.newSingleThreadExecutor().execute(() -> {
                    LaiDianDatabase.getInstance(mActivity.getApplicationContext()).getContactPhoneDao().insertContact(mDataList);
                    AllCallVideoDao allCallVideoDao = LaiDianDatabase.getInstance(mActivity.getApplicationContext()).getAllCallVideoDao();
                    // Upserts the row keyed 1: it is inserted when missing, and otherwise its path
                    // is updated.
                    if (null == allCallVideoDao.getAllCallVideo(1)) {
                        allCallVideoDao.insertAllCallVideo(new AllCallVideoEntity(fileUriPath, 1));
                    } else {
                        allCallVideoDao.updateAllCallVideo(fileUriPath, 1);
                    }
                    // Passes a separate String with the same characters to setDefaultRing.
                    String localVideoPath = String.copyValueOf(fileUriPath.toCharArray());
                    SettingCallToneVolumeUtils.setDefaultRing(getActivity(), localVideoPath, state -> {
                        // Only state -1 triggers the UI follow-up below, which switches back to
                        // the UI thread.
                        if (state == -1) {
                            mActivity.runOnUiThread(() -> {
                                dismissDialog();
                                // After 250 ms, a missing phone permission shows the reminder
                                // popup; otherwise the success popup is shown.
                                new Handler().postDelayed(() -> {
                                    if (!CallPhoneUtils.INSTANCE.checkPhonePermission(mActivity)) {
                                        if (mRemindPhonePermissionPop != null && !mRemindPhonePermissionPop.isShowing()) {
                                            mRemindPhonePermissionPop.showPopupWindow();
                                        }
                                    } else {
                                        if (null != mSettingSuccessPop && !mSettingSuccessPop.isShowing()) {
                                            mSettingSuccessPop.showPopupWindow("设置成功，\n联系人给你打电话时，手机将显示此短视频！", "我知道了", false);
                                        }
                                    }
                                }, 250);
                            });
                        }
                    });
                });
            } else {
                // 去电秀：与通讯录页的全局去电秀一样，关闭设置中对话框，成功时弹出提示
                dismissDialog();
                // The success popup also needs a non-null server result; either way, the dialog is
                // already closed.
                new Handler().postDelayed(() -> {
                    if (simpleStringModel != null && mSettingSuccessPop != null && !mSettingSuccessPop.isShowing()) {
                        mSettingSuccessPop.showPopupWindow(" 设置成功，\n给通讯录其他来电达人用户打电话时，\n对方手机将显示此短视频！", "我知道了", false);
                    }
                }, 250);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the logger and the download helper, then dismisses each of the listed popups
        // that is still on screen.
        LoggerEventUtils.getInstance().onDestroy();
        if (mLoadVideoFileUtils != null)
            mLoadVideoFileUtils.onDestroy();
        if (null != mSettingContactPop && mSettingContactPop.isShowing()) {
            mSettingContactPop.dismiss();
        }
        if (null != mToCallPhonePermissionSuccessPop && mToCallPhonePermissionSuccessPop.isShowing()) {
            mToCallPhonePermissionSuccessPop.dismiss();
        }
        if (null != mSharePopupWindow && mSharePopupWindow.isShowing()) {
            mSharePopupWindow.dismiss();
        }
        if (null != mVideoMorePop && mVideoMorePop.isShowing()) {
            mVideoMorePop.dismiss();
        }
        if (null != mSettingSuccessPop && mSettingSuccessPop.isShowing()) {
            mSettingSuccessPop.dismiss();
        }

        if (mSettingCallPermissionPop != null && mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onConfirm(int code) {
        if (code == 2) {
            /*跳转系统权限*/
            MobileInfoUtils.jumpStartInterface(requireContext());
            if (mCallRingType == 2) {
                if (mToCallPhonePermissionSuccessPop != null && !mToCallPhonePermissionSuccessPop.isShowing()) {
                    mToCallPhonePermissionSuccessPop.showPopupWindow();
                }
            }
        } else if (code == 3) {
            if (mSharePopupWindow != null && !mSharePopupWindow.isShowing()) {
                mSharePopupWindow.showPopupWindow();
            }
        }
        requestPermission(code);
    }

    /**
     * Opens the system screen or request for a permission code, then schedules the popup for the
     * next missing permission. The chain runs: -2 phone, then -9 write settings, then -7 floating
     * window, then -3 whitelist, then -4 or the vendor path -6, -8, -4; -4 ends by reopening the
     * setting popup.
     */
    private void requestPermission(int code) {
        switch (code) {
            case -2:
                CallPhoneUtils.INSTANCE.requestPhonePermission(mActivity, granted -> {
                    // The write-settings popup follows only if the phone permission was granted
                    // and write access is still missing.
                    if (granted && !CallPhoneUtils.INSTANCE.checkSystemWritePermission(mActivity)) {
                        new Handler().postDelayed(this::showSystemWritingPermission, DIALOG_DELAY_MILLIS);
                    }
                });
                break;
            case -3:
                CallPhoneUtils.INSTANCE.requestWhitePermission(mActivity);
                // Devices outside the vendor check, or ones already allowed to show on the lock
                // screen, go straight to the auto-start popup after one second; the rest first get
                // the lock-screen popup.
                if (!KeepAliveUtils.isXiaomi() || LockPermissionUtils.canShowLockView(mActivity)) {
                    new Handler().postDelayed(this::showAutoPermission, 1000);
                } else new Handler().postDelayed(this::showLockPermission, DIALOG_DELAY_MILLIS);
                break;
            case -4:
                KeepAliveUtils.startBroadSetting(mActivity);
                // After the auto-start settings are opened, the setting popup is shown again
                // following the delay.
                new Handler().postDelayed(this::showSettingVideoPop, DIALOG_DELAY_MILLIS);
                break;
            case -7:
                CallPhoneUtils.INSTANCE.requestFlowWindowPermission(mActivity, granted -> {
                    if (granted && !CallPhoneUtils.INSTANCE.checkWhiteMenuPermission(mActivity)) {
                        new Handler().postDelayed(this::showWhiteMenuPermission, DIALOG_DELAY_MILLIS);
                    }
                });
                break;
            case -9:
                SettingUtils.startSystemWriteActivity(mActivity);
                // Write settings are opened without waiting for a result; the floating-window
                // popup is queued if that permission is missing.
                if (!CallPhoneUtils.INSTANCE.checkFlowWindowPermission(mActivity)) {
                    new Handler().postDelayed(this::showFlowWindowPermission, DIALOG_DELAY_MILLIS);
                }
                break;
            default:
                break;
        }

        // Codes -6 and -8 are acted on only when the KeepAliveUtils vendor check matches;
        // elsewhere they do nothing.
        if (KeepAliveUtils.isXiaomi()) {
            switch (code) {
                case -6:
                    SettingUtils.startSettingActivity(mActivity);
                    new Handler().postDelayed(this::showBackgroundPermission, DIALOG_DELAY_MILLIS);
                    break;
                case -8:
                    SettingUtils.startSettingActivity(mActivity);
                    new Handler().postDelayed(this::showAutoPermission, DIALOG_DELAY_MILLIS);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs the common checks first, then offers at most one of the lock-screen, background-start
     * and auto-start popups, in that order. Auto-start is offered only while the AUTO_PERMISSION
     * preference is false.
     */
    private void checkPermissionOfMi() {
        checkCommonPermission();
        //首先判断锁屏显示权限
        if (!LockPermissionUtils.canShowLockView(mActivity)) {
            showLockPermission();
        } else {
            //然后判断后台启动权限
            if (!LockPermissionUtils.canBackgroundStart(mActivity)) {
                showBackgroundPermission();
            } else {
                Boolean result = SPUtils.Companion.instance().getBoolean(Constant.AUTO_PERMISSION, false);
                if (!result) {
                    showAutoPermission();
                }
            }
        }
    }

    /**
     * Offers the popup for the first missing permission, in the order phone, write settings,
     * floating window, whitelist. On devices outside the vendor check it also offers auto-start
     * while the AUTO_PERMISSION preference is false. Each show helper does nothing while
     * mSettingCallPermissionPop is already showing.
     */
    private void checkCommonPermission() {
        if (!CallPhoneUtils.INSTANCE.checkPhonePermission(mActivity)) { // 检查来电权限
            showCallPhonePermission();
        } else if (!CallPhoneUtils.INSTANCE.checkSystemWritePermission(mActivity)) {
            //系统读写权限
            showSystemWritingPermission();
        } else if (!CallPhoneUtils.INSTANCE.checkFlowWindowPermission(mActivity)) {
            //浮窗权限
            showFlowWindowPermission();
        } else if (!CallPhoneUtils.INSTANCE.checkWhiteMenuPermission(mActivity)) {
            // 白名单权限
            showWhiteMenuPermission();
        }
        if (!KeepAliveUtils.isXiaomi()) {
            Boolean result = SPUtils.Companion.instance().getBoolean(Constant.AUTO_PERMISSION, false);
            if (!result) {
                showAutoPermission();
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onChangeMusicClick(VideoListBean data) {
        new RxPermissions(mActivity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    if (granted) {
                        data.setDuration(VideoPlayerManager.videoView.getDuration());
                        ChangeMusicActivity.startActivity(requireActivity(), data);
                    }
                }, error -> {
                });

    }

    @Override
    public void onToSystemSave(VideoListBean data) {
        // Type 0 makes onLoadFinished only toast the saved path.
        mCallRingType = 0;
        mLoadVideoFileUtils.setLoadText("下载中...");
        mLoadVideoFileUtils.setVideoID(data.getId());
        mLoadVideoFileUtils.checkReadWritePermission(data.getUrl(), 2);
    }

    /**
     * Starts a refresh from outside the fragment, which reaches onRefresh just as a pull does.
     */
    public void refreshData() {
        mSwipeRefreshLayout.autoRefresh();
    }

    /**
     * Notified when a page-one load ends; when it is null, nothing is notified.
     */
    private HomeRefreshCallback homeRefreshCallback;

    public void setOnRefreshFinished(HomeRefreshCallback callback) {
        homeRefreshCallback = callback;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void onCancel(int code) {

    }

    @Override
    public void onLoading() {

    }

    /**
     * Shown from startPlay when the first item plays; it is anchored to this fragment, while
     * guides two and three use the activity.
     */
    private void showGuideOne() {
        GuidePage guidePage = GuidePage.newInstance()
                .setBackgroundColor(mActivity.getResources().getColor(R.color.guide_mark))
                .setLayoutRes(R.layout.home_guide_mark1, R.id.tv_next);

        NewbieGuide.with(this)
                .setLabel("guide1")
                .addGuidePage(guidePage)
                .show();
    }

    /**
     * Shown when the guide counter reaches 3.
     */
    private void showGuideTwo(final Activity activity) {
        GuidePage guidePage = GuidePage.newInstance()
                .setBackgroundColor(activity.getResources().getColor(R.color.guide_mark))
                .setLayoutRes(R.layout.home_guide_mark2, R.id.iv_dismiss);

        NewbieGuide.with(activity)
                .setLabel("guide2")
                .addGuidePage(guidePage)
                .show();
    }

    /**
     * Shown when the guide counter reaches 10.
     */
    private void showGuideThree(final Activity activity) {
        GuidePage guidePage = GuidePage.newInstance()
                .setBackgroundColor(activity.getResources().getColor(R.color.guide_mark))
                .setLayoutRes(R.layout.home_guide_mark3, R.id.tv_next);

        NewbieGuide.with(activity)
                .setLabel("guide3")
                .addGuidePage(guidePage)
                .show();
    }

    /**
     * Each permission popup carries the code that onConfirm passes to requestPermission; this one
     * uses -9, which opens write settings and then checks the floating window.
     */
    private void showSystemWritingPermission() {
        if (null != mSettingCallPermissionPop && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>来电达人设置来电视频，需要开启<font/><font color=#DC143C>“修改系统设置”<font/><font color=#333333>权限<font/>", "开启", "取消", -9);
        }
    }

    /**
     * Code -4 opens the auto-start settings and then reopens the setting popup.
     */
    private void showAutoPermission() {
        if (null != mSettingCallPermissionPop && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>为了顺畅使用来电达人，请开启来电达人的<font/><font color=#DC143C>“自启动”<font/><font color=#333333>权限<font/>", "开启权限", "取消", -4);
        }
    }

    /**
     * Code -8 opens settings and then offers auto-start, on vendor-matched devices only.
     */
    private void showBackgroundPermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>为了顺畅使用来电达人，请开启来电达人的<font/><font color=#DC143C>“后台开启页面”<font/><font color=#333333>权限<font/>", "开启权限", "取消", -8);
        }
    }

    /**
     * Code -6 opens settings and then offers background start, on vendor-matched devices only.
     */
    private void showLockPermission() {
        if (mSettingCallPermissionPop != null && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>为了顺畅使用来电达人，请开启来电达人的<font/><font color=#DC143C>“锁屏”<font/><font color=#333333>权限<font/>", "开启权限", "取消", -6);
        }
    }

    /**
     * Code -7 requests the floating-window permission, then offers the whitelist if it was
     * granted.
     */
    private void showFlowWindowPermission() {
        if (null != mSettingCallPermissionPop && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>来电达人展示来电视频，需要开启<font/><font color=#DC143C>“悬浮框”<font/><font color=#333333>权限<font/>", "开启权限", "取消", -7);
        }
    }

    /**
     * Code -3 requests the whitelist, then offers lock-screen or auto-start.
     */
    private void showWhiteMenuPermission() {
        if (null != mSettingCallPermissionPop && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>为了顺畅使用，请开启来电达人的<font/><font color=#DC143C>“白名单”<font/><font color=#333333>权限<font/>", "开启权限", "取消", -3);
        }
    }

    /**
     * Code -2 starts the chain by requesting the phone permission.
     */
    private void showCallPhonePermission() {
        if (null != mSettingCallPermissionPop && !mSettingCallPermissionPop.isShowing()) {
            mSettingCallPermissionPop.showPopupWindow("<font color=#333333>来电达人展示来电视频，需要开启<font/><font color=#DC143C>“拨打电话”,“电话”,“联系人”<font/><font color=#333333>权限<font/>", "开启权限", "取消", -2);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getVideoViewManager().releaseByTag("list");//fragment detach时清空一下
        getVideoViewManager().releaseByTag("seamless");//fragment detach时清空一下
    }
}
