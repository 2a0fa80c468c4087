/*
 * Lets the user browse and search a paged music list, preview tracks with one shared MediaPlayer,
 * and pick a track, in one of two modes chosen by whether a VideoListBean came with the intent.
 * Without it, the screen picks background music: the chosen file is fetched through
 * LoadVideoFileUtils and its local path and track details go back to the caller through setResult.
 * With it, the screen replaces an existing video's music. The video file is loaded into the UGCKit
 * editor first, then the chosen track is fetched, fitted to the video length and applied, and the
 * editor's output is uploaded before the server is told of the new music. currentPosition ties the
 * preview player to one row of mMusicListRespBeans and is cleared whenever a first page replaces
 * the list.
 */
package com.garbenor.laidian.ui.video;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.activity.TitleActivity;

import com.google.gson.Gson;
import com.lzf.easyfloat.utils.DisplayUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.garbenor.laidian.R;
import com.garbenor.laidian.adapter.MusicListAdapter;
import com.garbenor.laidian.callback.ImageCallback;
import com.garbenor.laidian.callback.LoadProgressLocalCallback;
import com.garbenor.laidian.callback.MusicPlayerClickListener;
import com.garbenor.laidian.callback.UpdateLoadingProgressCallback;
import com.garbenor.laidian.views.recyclerview.WrapContentLinearLayoutManager;
import com.garbenor.laidian.network.entity.MusicListRespBean;
import com.garbenor.laidian.network.entity.VideoDraft;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.utils.ClickUtils;
import com.garbenor.laidian.utils.LoadVideoFileUtils;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.utils.OBSImageLoaderUtils;
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile;
import com.garbenor.laidian.views.dialog.LoadingSettingPopupWindow;
import com.garbenor.laidian.views.recyclerview.CommonItemDecoration;
import com.tencent.qcloud.ugckit.UGCKitVideoEdit;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.editer.IVideoEditKit;
import com.tencent.qcloud.ugckit.module.editer.UGCKitEditConfig;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.effect.bubble.TCBubbleViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.filter.TCStaticFilterViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.motion.TCMotionViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.paster.TCPasterViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.time.TCTimeViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.utils.DraftEditer;
import com.tencent.qcloud.ugckit.module.effect.utils.EffectEditer;
import com.tencent.qcloud.ugckit.module.record.MusicInfo;
import com.tencent.qcloud.ugckit.utils.DialogUtil;
import com.tencent.ugc.TXVideoEditer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.ToastsKt;

public class ChangeMusicActivity extends TitleActivity implements OnRefreshLoadMoreListener, MusicPlayerClickListener, LoadProgressLocalCallback {
    /**
     * Intent extra key for the video whose music is being changed; its presence alone switches the
     * screen into change-music mode.
     */
    private static final String VIDEO_BEAN = "video_bean";
    /**
     * Result extra key carrying the chosen track's remote URL back to the caller in add-music
     * mode.
     */
    public static final String SELECT_MUSIC_URL = "select_music_url";
    private ImageView mClearIv;
    private RecyclerView mMusicListRv;
    /**
     * The track chosen with the use action; onLoadFinished, saveChangeMusic, changeMusic and the
     * edit listener all read it after onUseMusic sets it.
     */
    private MusicListRespBean mMusicListRespBean;
    private Button mSearchBtn;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ImageView mTopIv;
    private VideoListBean mVideoListBean;
    /**
     * Next page number to request from musicList, starting at 1.
     */
    private int currentPage = 1;
    private EditText mSearchKeywordEtn;
    private MediaPlayer mMediaPlayer;
    /**
     * Row index whose track the preview player last handled, or -1 when no row is selected.
     */
    private int currentPosition = -1;
    private boolean isChangeMusic = false;
    private List<MusicListRespBean> mMusicListRespBeans = new ArrayList<>();
    private MusicListAdapter mMusicListAdapter;
    private LoadVideoFileUtils<ChangeMusicActivity> loadVideoFileUtils;
    private View mEmptyView;
    private String keyword = "";
    private LoadingSettingPopupWindow loadingSettingPopupWindow;

    /**
     * False until the video file has loaded in change-music mode; after that, onLoadFinished
     * treats each loaded file as the chosen music.
     */
    private boolean isLoadingMusic = false;
    private MusicInfo musicInfo;
    private UGCKitVideoEdit ugcKitVideoEdit;
    private boolean isRestart;
    private boolean isDraft = false;
    private int mCustomBitrate;
    private int mVideoResolution = -1;
    private boolean isPrepareMediaPlayer = false;

    /**
     * Opening the screen through this method puts it in change-music mode; an intent without
     * VIDEO_BEAN gives add-music mode.
     */
    public static void startActivity(Context context, VideoListBean videoListBean) {
        Intent intent = new Intent(context, ChangeMusicActivity.class);
        intent.putExtra(VIDEO_BEAN, videoListBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_music);

        setTitle("选择音乐");
        setStatusBarDark(true);
        if (getIntent().hasExtra(VIDEO_BEAN)) {
            isChangeMusic = true;
            mVideoListBean = getIntent().getParcelableExtra(VIDEO_BEAN);
            // Must run after setContentView because initVideoEditor looks up the video_edit view,
            // and before initView so the editor exists when the lists are wired.
            initVideoEditor();
        } else {
            isChangeMusic = false;
        }
        initView();
        if (isChangeMusic) {
            loadVideoFileUtils = new LoadVideoFileUtils<>(this, this, isLoadingMusic); // 为改音乐界面时不需要加载窗
            // Fetches the video's own file first. Because isLoadingMusic is still false, the first
            // onLoadFinished in this mode hands the result to the editor as the video path.
            loadVideoFileUtils.checkReadWritePermission(mVideoListBean.getUrl(), 0);
        } else {
            loadVideoFileUtils = new LoadVideoFileUtils<>(this, this, true); // 添加音乐界面时需要加载窗
        }
        mMusicListAdapter = new MusicListAdapter();

        mMusicListAdapter.setDiffCallback(new DiffUtil.ItemCallback<MusicListRespBean>() {
            @Override
            public boolean areItemsTheSame(MusicListRespBean oldItem, MusicListRespBean newItem) {
                // Rows are matched by object identity, so a reloaded list with equal but new
                // objects is treated as all new items.
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(MusicListRespBean oldItem, MusicListRespBean newItem) {
                // Reporting contents as always changed makes every matched row rebind, which keeps
                // the isPlayer and isVisibleUse toggles visible.
                return false;
            }
        });
        mMusicListRv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mMusicListRv.addItemDecoration(new CommonItemDecoration(0, 0, 0, 0,
                0, DisplayUtils.INSTANCE.dp2px(this, 40)));
        // The adapter is given the same list instance that getMusicListData later clears and
        // refills in place before calling notifyDataSetChanged.
        mMusicListAdapter.setDiffNewData(mMusicListRespBeans);
        mMusicListRv.setAdapter(mMusicListAdapter);
        // The adapter reports the use action through onUseMusic; onPlayMusic is left empty, so a
        // row tap, handled below, is what drives preview playback.
        mMusicListAdapter.setMusicClickListener(this);
        mMusicListAdapter.setOnItemClickListener((adapter, view, position) -> setChangeMusicData(mMusicListRespBeans.get(position), position));
        mTopIv.setOnClickListener(v -> mMusicListRv.scrollToPosition(0));
        mClearIv.setOnClickListener(v -> mSearchKeywordEtn.setText(""));
        if (loadingSettingPopupWindow == null) {
            loadingSettingPopupWindow = new LoadingSettingPopupWindow(this);
        }
        loadingSettingPopupWindow.setLoadText("音乐正在加载中，请耐心等待");
        initMediaPlayer();
        // The first load shows the blocking dialog; later refreshes and load-mores rely on the
        // refresh layout's own indicator instead.
        getMusicListData(keyword, true);
    }

    private void initMediaPlayer() {
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync in setChangeMusicData ends here, so playback starts only once the new
            // source is ready.
            mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
                isPrepareMediaPlayer = true;
                mMediaPlayer.start();
            });
            // The item's playing state is reset only when playback stopped exactly at the end. At
            // 29980 of 30000 the ratio is 0.9993 and the item stays marked as playing. A track that
            // ends after a search or reload dropped its row (currentPosition -1) marks no row.
            mMediaPlayer.setOnCompletionListener(mp -> {
                //当前的音频播放的进度position的百分比 是否等于1【100%】
                double playedRatio = (mp.getCurrentPosition() / (mp.getDuration() * 1.0d));
                if (playedRatio == 1.0d && currentPosition != -1) {
                    mMusicListRespBeans.get(currentPosition).isPlayer = false;
                    mMusicListAdapter.notifyItemChanged(currentPosition);
                    // After stop the player needs reset and prepare again, which
                    // setChangeMusicData does before any new source plays.
                    mMediaPlayer.stop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initVideoEditor() {
        VideoEditerSDK.getInstance().initSDK();
        // Editor setup happens only in change-music mode, so ugcKitVideoEdit stays null in
        // add-music mode and later uses are guarded by isChangeMusic.
        ugcKitVideoEdit = findViewById(R.id.video_edit);
        ugcKitVideoEdit.initPlayer();

        UGCKitEditConfig editConfig = new UGCKitEditConfig();
        editConfig.isPublish = false; //是否是发布入口,隐藏发布字样
        //设置编码码率
        if (mCustomBitrate != 0) {
            editConfig.videoBitrate = mCustomBitrate;
        }
        //设置分辨率
        if (mVideoResolution != -1) {
            editConfig.resolution = mVideoResolution;
        }
        editConfig.isCoverGenerate = true; //是否生成封面
        editConfig.isSaveToDCIM = false; //是否保存到相册
        ugcKitVideoEdit.setConfig(editConfig);
    }

    private void initView() {
        mSearchKeywordEtn = findViewById(R.id.mSearchKeywordEtn);
        mClearIv = findViewById(R.id.mClearIv);
        mSearchBtn = findViewById(R.id.mSearchBtn);
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mMusicListRv = findViewById(R.id.mMusicListRv);
        mTopIv = findViewById(R.id.mTopIv);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Inflated once with no parent and reused as the adapter's empty view whenever a first
        // page comes back empty.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_list, null);
        mSearchKeywordEtn.setOnTouchListener((v, event) -> {
            showInputMethod(mSearchKeywordEtn);
            // Returning false lets the EditText still handle the touch itself, so the cursor moves
            // as usual after the keyboard opens.
            return false;
        });
        mSearchKeywordEtn.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                currentPosition = -1;
                hideInputMethod();
                keyword = mSearchKeywordEtn.getText().toString().trim();
                // autoRefresh goes through onRefresh, which resets currentPage, so a new keyword
                // always starts from page 1.
                mSmartRefreshLayout.autoRefresh();
                return true;
            }
            return false;
        });
        mSearchBtn.setOnClickListener(v -> {
            hideInputMethod();
            // Same path as the keyboard search action: the selection is dropped before the
            // refresh, because the old row indexes will not match the new list.
            currentPosition = -1;
            keyword = mSearchKeywordEtn.getText().toString().trim();
            mSmartRefreshLayout.autoRefresh();
        });
    }

    private void getMusicListData(String keyword, boolean isShowDialog) {
        if (isShowDialog) {
            showDialog(false);
        }
        // Pages hold 20 items; the same number is used below to decide whether more pages remain.
        HomeRequest.INSTANCE.musicList(this, 20, currentPage, keyword).observe(this, list -> {
            // A null list returns before currentPage advances, so the same page is requested again
            // next time. The dialog and the refresh or load-more still end.
            if (list == null) {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
                if (isShowDialog) {
                    dismissDialog();
                }
                mSmartRefreshLayout.finishRefresh(false);
                mSmartRefreshLayout.finishLoadMore(false);
                return;
            }
            // The first page replaces the whole list. Playback is paused and the selection is
            // dropped because positions in the old list no longer apply.
            if (currentPage == 1) {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
                currentPosition = -1;
                mMusicListRespBeans.clear();
                if (list.size() > 0) {
                    mMusicListRespBeans.addAll(list);
                    mMusicListAdapter.notifyDataSetChanged();
                } else {
                    mMusicListAdapter.setEmptyView(mEmptyView);
                }
                // A page size that is not a multiple of 20 means the server ran out: 13 items
                // gives 13 % 20 = 13 and disables load-more, while exactly 20 gives 0 and keeps it
                // on.
                if (list.size() % 20 != 0) {
                    mSmartRefreshLayout.finishRefreshWithNoMoreData();
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
            } else {
                if (list.size() > 0) {
                    mMusicListRespBeans.addAll(list);
                    mMusicListAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page ends loading here. Since 0 % 20 is 0, the check below
                    // then also calls finishLoadMore.
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                if (list.size() % 20 != 0) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
            }
            // currentPage holds the page number sent to musicList. It advances after every non-null
            // response, and onRefresh sets it back to 1.
            currentPage++;
            if (isShowDialog) {
                dismissDialog();
            }

        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getMusicListData(keyword, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the page before fetching makes the response take the first-page branch, which
        // replaces the list instead of appending to it.
        currentPage = 1;
        getMusicListData(keyword, false);
    }

    @Override
    public void onPlayMusic(boolean isPlayer, MusicListRespBean musicListRespBean, int position, View view) {

    }

    /**
     * notifyMusicItem runs first, so the isPlayer read below is already the toggled state.
     * Reselecting the same item resumes it. A new item is reset on the main thread, where the
     * player is started and paused too, and prepared asynchronously; the prepared listener starts
     * it. A fast double click skips the reload.
     */
    private void setChangeMusicData(MusicListRespBean musicListRespBean, int position) {
        notifyMusicItem(position);
        if (mMusicListRespBeans.get(position).isPlayer) {
            if (currentPosition != -1 && currentPosition == position) {
                mMediaPlayer.start();
            } else {
                if (!ClickUtils.INSTANCE.isFastDoubleClick()) {
                    try {
                        mMediaPlayer.reset();
                        // Tracks on the private bucket host cannot be streamed by their stored
                        // URL. The scheme and host prefix is stripped to leave the object key, and
                        // RemoteLoadFile turns that key and the bucket name into a download URL.
                        if (musicListRespBean.url.contains("media-bucket.storage.example")) {
                            String newUrl = RemoteLoadFile.getDownloadUrlFromPrivateBucket(musicListRespBean.url
                                            .replace("http://media-bucket.storage.example/",
                                                    "").replace("https://"
                                                    + "media-bucket.storage.example/",
                                                    ""),
                                    "media-bucket", 3600000);
                            mMediaPlayer.setDataSource(newUrl);
                        } else {
                            mMediaPlayer.setDataSource(musicListRespBean.url);
                        }
                        // Returns at once; the prepared listener set in initMediaPlayer starts
                        // playback when the source is ready.
                        mMediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Cleared even when setDataSource threw, so the flag tracks only whether the
                    // latest prepare has completed through the prepared listener.
                    isPrepareMediaPlayer = false;
                }
            }
        } else {
            mMediaPlayer.pause();
        }
        // Set on every tap, including a paused or skipped reload, so a later tap on the same row
        // resumes the current source with start instead of reloading it.
        currentPosition = position;
        // Records a play event for the track's id on every tap, whether the tap started or paused
        // playback.
        LoggerEventUtils.getInstance().videoMusicPlay(musicListRespBean.id,
                2, 1);
    }

    /**
     * Only one row is marked at a time. With currentPosition 3 and a tap on row 5, row 3 loses
     * both flags, and row 5 becomes visible-use with isPlayer flipped to true; a second tap on row
     * 5 flips it back to false, which pauses.
     */
    private void notifyMusicItem(int position) {
        if (currentPosition != position && currentPosition != -1) {
            mMusicListRespBeans.get(currentPosition).isVisibleUse = false;
            mMusicListRespBeans.get(currentPosition).isPlayer = false;
            mMusicListAdapter.notifyItemChanged(currentPosition);
        }
        mMusicListRespBeans.get(position).isVisibleUse = true;
        mMusicListRespBeans.get(position).isPlayer = !mMusicListRespBeans.get(position).isPlayer;
        mMusicListAdapter.notifyItemChanged(position);
    }

    // release() ends playback in any state; stop() would throw for a player that never played.
    private void releaseMediaplayer() {
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isRestart is recorded in onPause, so playback resumes only if a track was playing when
        // the screen left the foreground; on the first resume it is false.
        if (isRestart) {
            mMediaPlayer.start();
        }
        if (isChangeMusic) {
            //重置OnVideoEditListner
            ugcKitVideoEdit.setOnVideoEditListener(mOnEditListener);
        }
    }

    /**
     * Runs when editing starts. It stores the editors' current state as JSON alongside the video
     * and cover paths, reads the background music name, and stops the preview so it does not play
     * over the editor's output.
     */
    private void saveDraft() {
        VideoDraft draft = new VideoDraft();
        draft.isSaveDraft = isDraft;
        draft.videoPath = VideoEditerSDK.getInstance().getVideoPath();
        draft.coverPath = mVideoListBean.getImg();

        VideoDraft.CacheConfig cacheConfig = new VideoDraft.CacheConfig();
        cacheConfig.draftEditer = DraftEditer.getInstance();
        cacheConfig.effectEditer = EffectEditer.getInstance();
        cacheConfig.tcBubbleViewInfo = TCBubbleViewInfoManager.getInstance();
        cacheConfig.tcPasterViewInfo = TCPasterViewInfoManager.getInstance();
        cacheConfig.tcMotionViewInfo = TCMotionViewInfoManager.getInstance();
        cacheConfig.tcTimeViewInfo = TCTimeViewInfoManager.getInstance();
        cacheConfig.tcStaticFilterViewInfo = TCStaticFilterViewInfoManager.getInstance();

        Gson gson = new Gson();
        // The singleton editors and view-info managers are serialized together, so the draft
        // captures whatever state they hold at this moment.
        draft.cacheConfig = gson.toJson(cacheConfig);
        draft.saveOrUpdateAsync();
        bgmName = DraftEditer.getInstance().getBgmName();
        mMediaPlayer.stop();
    }

    private IVideoEditKit.OnEditListener mOnEditListener = new IVideoEditKit.OnEditListener() {
        //视频合成失败或者取消合成
        @Override
        public void onEditCanceled() {
            finish();
        }

        //保存草稿
        @Override
        public void onEditStart() {
            saveDraft();
        }

        //视频合成成功
        @Override
        public void onEditCompleted(UGCKitResult result) {
            // Uploads the edited video. The URL it returns is the one changeMusic sends with the
            // new video record.
            OBSImageLoaderUtils.INSTANCE.loadVideo(result.outputPath, new ImageCallback() {
                @Override
                public void onError(String msg) {
                    ToastsKt.toast(ChangeMusicActivity.this, msg);
                }

                @Override
                public void getImageHttpUrl(String url) {
                    // The music id comes from the music applied with 使用.
                    changeMusic(mVideoListBean.getId(), mMusicListRespBean.id,
                            url);
                }

                @Override
                public void getImagesHttpUrls(List<String> urls) {

                }
            }, new UpdateLoadingProgressCallback() {
                @Override
                public void onProgressLoading(int progress) {
                    // Progress updates go straight to the popup that onStartProgress showed and
                    // reset.
                    loadingSettingPopupWindow.setProgress(progress);
                }

                @Override
                public void onStartProgress() {
                    if (!loadingSettingPopupWindow.isShowing()) {
                        loadingSettingPopupWindow.showPopupWindow();
                    }
                    loadingSettingPopupWindow.reset();
                }

                @Override
                public void onErrorProgress(String msg) {
                    // Both error and dismissal callbacks switch to the main thread before touching
                    // the toast and popup.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastsKt.toast(ChangeMusicActivity.this, msg);
                            loadingSettingPopupWindow.dismiss();
                        }
                    });
                }

                @Override
                public void onDismissProgress() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Swaps the progress popup for the activity's dialog; changeMusic
                            // dismisses that dialog once the server answers.
                            ChangeMusicActivity.this.showDialog(true);
                            loadingSettingPopupWindow.dismiss();
                        }
                    });
                }
            });
        }
    };
    /**
     * Holds the draft editor's background music name as it stood when the draft was saved.
     */
    private String bgmName;

    @Override
    protected void onPause() {
        super.onPause();
        if (isChangeMusic) {
            // Detached while paused so editor events that fire in the background do not run this
            // screen's save and upload steps.
            ugcKitVideoEdit.setOnVideoEditListener(null);
        }
        // Read before pausing: once paused, isPlaying is false and onResume would never restart
        // playback.
        isRestart = mMediaPlayer.isPlaying();
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onUseMusic(MusicListRespBean musicListRespBean) {
        // Kept for the later steps: onLoadFinished, saveChangeMusic and changeMusic all read this
        // track.
        mMusicListRespBean = musicListRespBean;
        loadVideoFileUtils.setShowDialogEnable(true);
        loadVideoFileUtils.setVideoID(musicListRespBean.id);
        // Mode 1 here versus mode 0 for the video file in onCreate. In change-music mode
        // isLoadingMusic is already true, so the result goes to saveChangeMusic.
        loadVideoFileUtils.checkReadWritePermission(musicListRespBean.url, 1);
    }

    private void changeMusic(int videoId, int musicId, String url) {
        // Whatever the request emits closes the dialog and moves on. The new record copies the old
        // video's fields but takes the new music's name and id and the uploaded URL.
        HomeRequest.INSTANCE.changeMusic(this, videoId, musicId).observe(this, result -> {
            dismissDialog();
            VideoListBean videoListBean = new VideoListBean();
            videoListBean.setName(mVideoListBean.getName());
            videoListBean.setMusicName(mMusicListRespBean.name);
            videoListBean.setImg(mVideoListBean.getImg());
            videoListBean.setId(mVideoListBean.getId());
            videoListBean.setType(mVideoListBean.getType());
            videoListBean.setAddTime(mVideoListBean.getAddTime());
            videoListBean.setCollectNumber(mVideoListBean.getCollectNumber());
            videoListBean.setMusicId(mMusicListRespBean.id);
            videoListBean.setUrl(url);
            ProduceVideoActivity.startActivity(ChangeMusicActivity.this, videoListBean,
                    mMusicListRespBean.id);
            // Finishing removes this screen, so going back from ProduceVideoActivity skips the
            // music list.
            finish();
        });
    }

    @Override
    public String getLoggerTag() {
        return null;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void cancel() {

    }

    @Override
    protected void onDestroy() {
        // The player is released whatever its state (onPause has already paused it).
        if (mMediaPlayer != null) {
            releaseMediaplayer();
        }
        if (loadingSettingPopupWindow != null && loadingSettingPopupWindow.isShowing()) {
            loadingSettingPopupWindow.dismiss();
        }
        // loadVideoFileUtils is created in both modes, so it is always shut down here; the editor
        // exists only in change-music mode.
        loadVideoFileUtils.onDestroy();
        LoggerEventUtils.getInstance().onDestroy();
        if (isChangeMusic) {
            ugcKitVideoEdit.release();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(String out) {
        if (isChangeMusic) {

            if (!isLoadingMusic) {
                // Hands the video file to the editor and clears its background music so only the
                // new track is applied later, then flips isLoadingMusic so the next loaded file is
                // taken as music.
                ugcKitVideoEdit.setVideoPath(out);
                VideoEditerSDK.getInstance().getEditer().setBGM(null);
                isLoadingMusic = true;
            } else {
                saveChangeMusic(out);
            }
        } else {
            // Add-music mode: returns the remote URL, the local path, the id, the name and a fixed
            // bgm_position of 1 to the caller, then closes.
            Intent intent = new Intent();
            intent.putExtra(SELECT_MUSIC_URL, mMusicListRespBean.url);
            intent.putExtra("bgm_path", out);
            intent.putExtra("music_id", mMusicListRespBean.id);
            intent.putExtra("bgm_name", mMusicListRespBean.name);
            intent.putExtra("bgm_position", 1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void saveChangeMusic(String out) {
        musicInfo = new MusicInfo();
        musicInfo.path = out;
        musicInfo.name = mMusicListRespBean.name;
        musicInfo.position = 0;
        TXVideoEditer bgmEditer = VideoEditerSDK.getInstance().getEditer();
        try {
            int code = bgmEditer.setBGM(musicInfo.path);
            // A non-zero code shows the unsupported-format dialog, but the steps below still run
            // on the same editor.
            if (code != 0) {
                DialogUtil.showDialog(ChangeMusicActivity.this, getResources().getString(R.string.tc_bgm_setting_fragment_video_edit_failed),
                        getResources().getString(R.string.tc_bgm_setting_fragment_background_sound_only_supports_mp3_or_m4a_format), null);
            }
            try {
                // A throwaway player is prepared synchronously only to read the track length, then
                // released straight away.
                MediaPlayer tempPlayer = new MediaPlayer();
                tempPlayer.setDataSource(musicInfo.path);
                tempPlayer.prepare();
                musicInfo.duration = tempPlayer.getDuration();
                tempPlayer.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Fits the music to the video: with a video of 15000 and a track of 30000, the track
            // is cut to 0–15000; with a track of 10000, it plays 0–10000 and loops.
            if (mVideoListBean.getDuration() < musicInfo.duration) {
                bgmEditer.setBGMStartTime(0, mVideoListBean.getDuration());
            } else {
                bgmEditer.setBGMStartTime(0, musicInfo.duration);
                bgmEditer.setBGMLoop(true);
            }
            // The new track is mixed at half volume and the video's original sound is muted.
            bgmEditer.setBGMVolume(0.5f);
            bgmEditer.setVideoVolume(0f);
            DraftEditer.getInstance().saveRecordMusicInfo(musicInfo);
        } catch (Exception e) {
            e.printStackTrace();
            bgmEditer.setBGM(null);
        } finally {
            // Runs in every case, including after a failure cleared the background music, so the
            // user always reaches the editor's save step.
            ugcKitVideoEdit.showPublishDialog();
        }
    }
}
