/*
 * Drives a video feed in which each bound row shows a cover, title, music name and like count, and
 * queues its video URL for preloading. When a row's index equals currentPosition, the bind also
 * starts the shared player wrapper in that row. Taps on like, more, set-video, preview and
 * individuation must first pass checkLogin. Likes go through collectVideo, which calls HomeRequest
 * and, on a non-null reply, flips the bean's like state and count via processVideoLike. The type
 * value hides the individuation controls for 3 and 4, and additionally hides the like controls and
 * the double-tap animation for 3.
 */
package com.garbenor.laidian.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.activity.BaseActivity;
import cn.sinata.xldutils.utils.SPUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.LoadingProgressCallback;
import com.garbenor.laidian.callback.SettingVideoCallback;
import com.garbenor.laidian.manager.Constant;
import com.garbenor.laidian.manager.VideoPlayerWrapper;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.entity.event.EventBusSubscribe;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.ui.account.LoginActivity;
import com.garbenor.laidian.ui.video.IndividuationActivity;
import com.garbenor.laidian.ui.video.VideoReviewActivity;
import com.garbenor.laidian.utils.cache.PreloadManager;
import com.garbenor.laidian.views.component.CoverVideoView1;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailListRvAdapter extends RecyclerView.Adapter<VideoDetailListRvAdapter.ViewHolder> {

    /**
     * Held by reference as passed in; the like handlers write isCollect and collectNumber back
     * into these beans.
     */
    private final List<VideoListBean> mVideoBeans;
    private final LayoutInflater mInflater;
    /**
     * Shared player: startPlayer is handed the bound row's cover view and player container.
     */
    private final VideoPlayerWrapper videoPlayerWrapper;
    /**
     * The entry row: binding this index again starts the player again. A refresh moves it to 0.
     */
    private int currentPosition;
    private LoadingProgressCallback mLoadingProgressCallback;
    private SettingVideoCallback mSettingVideoCallback;
    /**
     * Supplies the context for the preload manager, starts the preview and individuation screens,
     * and is finished by the back button.
     */
    final BaseActivity mActivity;
    /**
     * Scopes the observe call in collectVideo, so replies are delivered only while this owner is
     * active.
     */
    final LifecycleOwner mOwner;
    /**
     * Read on every bind: 3 and 4 hide the individuation controls, and 3 also hides the like
     * controls and skips the double-tap animation.
     */
    private final int type;

    public VideoDetailListRvAdapter(VideoPlayerWrapper videoPlayerWrapper, List<VideoListBean> videoBeans, BaseActivity activity, LifecycleOwner owner,int type, int currentPosition) {
        mVideoBeans = videoBeans;
        mActivity = activity;
        mOwner = owner;
        mInflater = LayoutInflater.from(activity);
        this.videoPlayerWrapper = videoPlayerWrapper;
        this.currentPosition = currentPosition;
        this.type = type;
    }

    /**
     * Does not notify the adapter; the new index only takes effect at the next bind of that row.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_video_list1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // This runs before the data lookup, so even a row whose entry is null or fails still
            // gets the hidden state for types 3 and 4.
            if (type == 3 || type == 4){
                holder.ivIndividuation.setVisibility(View.GONE);
                holder.tvIndividuation.setVisibility(View.GONE);
                if (type == 3) {
                    holder.ivLike.setVisibility(View.GONE);
                    holder.tvLikeNum.setVisibility(View.GONE);
                }
            }
            VideoListBean video = mVideoBeans.get(position);
            // A null entry returns early, leaving the holder's text and listeners from whatever
            // row it showed before.
            if (video == null) return;
            // Queues the URL keyed by position. Any recycle clears all queued tasks, so visible
            // rows queue again on their next bind.
            PreloadManager.getInstance(mActivity).addPreloadTask(video.getUrl(), position);
            //视频封面 (a row without a cover image skips it, as the next-row preload below does)
            if (video.getImg() != null) holder.coverVideoView.loadCoverImage(video.getImg());
            //视频标题
            if (video.getName().length() > 20) {
                // Names longer than 20 characters keep their first 20 plus three dots, so a
                // 25-character name shows 20 characters and an ellipsis. A null name throws into
                // the catch.
                holder.tvTitle.setText(video.getName().substring(0, 20) + "...");
            } else {
                holder.tvTitle.setText(video.getName());
            }
            holder.tvMusicName.setText(video.getMusicName());
            // Playback attaches to whichever view holder binds this index, through its cover view
            // and player container.
            if (position == currentPosition) {//从当前位置开始播放
                videoPlayerWrapper.startPlayer(holder.coverVideoView, holder.playerContainer, video.getUrl());
            }
            // Above 9999 the count is shown in ten-thousands, so 12345 gives 1.2W while 9999 stays
            // 9999. getFormatNum applies the same rule on later updates.
            if (video.getCollectNumber() > 9999) {
                holder.tvLikeNum.setText(String.format("%.1f", video.getCollectNumber() / 10000.0f) + "W");
            } else {
                //点赞的数量
                holder.tvLikeNum.setText(String.valueOf(video.getCollectNumber()));
            }
            // A value of 2 means liked; likeVideo and unlikeVideo write 2 and 1.
            if (video.getIsCollect() == 2) {
                holder.ivLike.setImageResource(R.mipmap.icon_heart_selected);
            } else {
                holder.ivLike.setImageResource(R.mipmap.icon_heart);
            }
            holder.coverVideoView.setVideoId(video.getId());
            //双击视频控件
            holder.coverVideoView.setVideoDoubleCallback(() -> {
                // The flag is set before the login check, so it stays set even when the user is
                // sent to log in.
                Constant.IS_CLICK_LIKE = true;
                if (!checkLogin(holder.coverVideoView.getContext())) {
                    return;
                }
                // The sticky event with code 7 is posted on every logged-in double tap, including
                // type 3, where nothing else follows.
                EventBus.getDefault().postSticky(new EventBusSubscribe(7));
                if (type != 3) {
                    // The heart overlay bounces to full opacity and 1.2 scale over 300 ms. The
                    // request with action 2 is sent only when that animation ends.
                    holder.ivCollectVideo.animate().alpha(1).setDuration(300)
                            .setInterpolator(new BounceInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // isCollect is read at animation end, so double-tapping an
                                    // already liked video unlikes it when the reply succeeds.
                                    collectVideo(mActivity, mOwner, video.getId(), 2, holder.ivLike,
                                            holder.ivCollectVideo, video.getIsCollect() == 2
                                            , video, holder.tvLikeNum);
                                }
                            }).scaleX(1.2f).scaleY(1.2f).start();
                }
            });
            /*布局内控件的点击事件*/
            //视频更多
            holder.ivMore.setOnClickListener(v -> {
                if (!checkLogin(v.getContext())) {
                    return;
                }
                if (mSettingVideoCallback != null) {
                    // Both callbacks receive the bind-time position captured by the lambda, not
                    // the adapter's current position.
                    mSettingVideoCallback.onSettingMoreCallback(position, video);
                }
            });
            //设置视频
            holder.tvCallVideo.setOnClickListener(v -> {
                if (!checkLogin(v.getContext())) {
                    return;
                }
                if (mSettingVideoCallback != null) {
                    mSettingVideoCallback.onSettingVideoCallback(position, video);
                }
            });
            //视频预览
            holder.ivPhone.setOnClickListener(v -> {
                if (!checkLogin(v.getContext())) {
                    return;
                }
                VideoReviewActivity.startActivity(mActivity, video);
            });
            //点赞视频
            holder.ivLike.setOnClickListener(v -> {
                Constant.IS_CLICK_LIKE = true;
                if (!checkLogin(v.getContext())) {
                    return;
                }
                EventBus.getDefault().postSticky(new EventBusSubscribe(7));
                // Action 1 shows the loading callback around the request and skips the overlay
                // animation.
                collectVideo(mActivity, mOwner, video.getId(), 1, holder.ivLike,
                        holder.ivCollectVideo, video.getIsCollect() == 2, video, holder.tvLikeNum);
            });
            //个性设置
            holder.ivIndividuation.setOnClickListener(v -> {
                if (!checkLogin(v.getContext())) {
                    return;
                }
                IndividuationActivity.startActivity(mActivity, video);
            });
            // Records the index this holder last bound, so code that reads the view's tag can find
            // the row.
            holder.position = position;
            // 返回按钮
            holder.ivBack.setOnClickListener(v -> mActivity.finish());
            if (position + 2 < mVideoBeans.size() && mVideoBeans.get(position + 1).getImg() != null) {
                if (mVideoBeans.get(position + 1).getImg().startsWith("http") || mVideoBeans.get(position + 1).getImg().startsWith("https://")) {
                    holder.sdvReload.setImageURI(mVideoBeans.get(position + 1).getImg());
                } else {
                    holder.sdvReload.setImageURI("http://" + mVideoBeans.get(position + 1).getImg());
                }
            }
        } catch (Exception e){
            // Any exception aborts the rest of the bind and is only logged, so later listeners and
            // fields keep values from the holder's previous row.
            e.printStackTrace();
        }
    }

    /**
     * Sends the like toggle for id and applies the result once HomeRequest's LiveData emits while
     * owner is active. Action 1 (tap) is wrapped in LDShowLoading and LDHideLoading; action 2
     * (double tap) shrinks the heart overlay away. isCollect is the state before the toggle and
     * decides its direction.
     */
    final void collectVideo(final BaseActivity activity, LifecycleOwner owner, int id, int action, ImageView mLikeIv, ImageView mCollectIv, boolean isCollect, VideoListBean videoBean, TextView tvLikeNum) {
        if (mLoadingProgressCallback != null && action == 1) {
            mLoadingProgressCallback.LDShowLoading();
        }
        HomeRequest.INSTANCE.collectVideo(activity, id).observe(owner, s -> {
            // A non-null reply counts as success. For action 2, the icon and count change only
            // after the 300 ms shrink has finished.
            if (s != null) {
                if (action == 2) {
                    // setListener replaces the bounce listener from the double tap; otherwise that
                    // listener would fire again at the end of this animation and send another
                    // request.
                    mCollectIv.animate().scaleY(0).scaleX(0).alpha(0).setDuration(300).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            processVideoLike(videoBean, isCollect, tvLikeNum, mLikeIv);
                        }
                    }).start();
                } else {
                    processVideoLike(videoBean, isCollect, tvLikeNum, mLikeIv);
                }
            } else {
                // On a null reply the bean and icons stay unchanged, and the overlay still
                // shrinks. Clearing the listener stops the bounce listener from re-sending the
                // request.
                if (action == 2) {
                    mCollectIv.animate().scaleY(0).scaleX(0).alpha(0).setDuration(300).setInterpolator(new LinearInterpolator()).setListener(null).start();
                }
            }
            // Hidden on both outcomes, so the loading shown for action 1 never stays up.
            if (mLoadingProgressCallback != null && action == 1) {
                mLoadingProgressCallback.LDHideLoading();
            }
        });
    }

    /**
     * Toggles relative to the state passed in rather than rereading the bean: true takes one from
     * the count and false adds one. For example, an unliked count of 9999 becomes 10000 and shows
     * 1.0W.
     */
    final void processVideoLike(VideoListBean videoBean, boolean isCollect, TextView tvLikeNum, ImageView mLikeIv) {
        int collectNumber = videoBean.getCollectNumber();
        if (isCollect) {
            unlikeVideo(collectNumber, videoBean, tvLikeNum, mLikeIv);
        } else {
            likeVideo(collectNumber, videoBean, tvLikeNum, mLikeIv);
        }
    }

    private void likeVideo(int collectNumber, VideoListBean videoBean, TextView tvLikeNum, ImageView mLikeIv) {
        videoBean.setIsCollect(2);
        // The bean keeps the new count, so a later toggle or rebind counts from it.
        videoBean.setCollectNumber(collectNumber + 1);
        mLikeIv.setImageResource(R.mipmap.icon_heart_selected);
        tvLikeNum.setText(getFormatNum(collectNumber + 1));
    }

    /**
     * Mirrors likeVideo: it stores state 1 and the count minus one on the bean, then updates the
     * icon and text.
     */
    private void unlikeVideo(int collectNumber, VideoListBean videoBean, TextView tvLikeNum, ImageView mLikeIv) {
        videoBean.setIsCollect(1);
        videoBean.setCollectNumber(collectNumber - 1);
        mLikeIv.setImageResource(R.mipmap.icon_heart);
        tvLikeNum.setText(getFormatNum(collectNumber - 1));
    }

    /**
     * Applies the same rule as the bind: 15000 gives 1.5W and 9999 gives 9999.
     */
    private String getFormatNum(int count) {
        if (count > 9999) {
            return String.format("%.1f", count / 10000.0f) + "W";
        } else {
            return count + "";
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    /**
     * A missing or empty stored phone counts as logged out: the login screen is started from the
     * given context and the caller abandons its action.
     */
    private boolean checkLogin(Context context) {
        String phone = SPUtils.Companion.instance().getString("phone", "");
        if (phone.isEmpty()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Looks up most views inside coverVideoView and sdvReload from the item root. It tags the item
     * view with the holder so the holder can be recovered from the view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CoverVideoView1 coverVideoView;
        public TextView tvTitle;
        public ImageView ivThumb;
        public FrameLayout playerContainer;
        public TextView tvMusicName;
        public TextView tvCallVideo;
        public ImageView ivMore;
        public ImageView ivPhone;
        public ImageView ivLike;
        public ImageView ivIndividuation;
        public TextView tvLikeNum;
        public ImageView ivCollectVideo;
        public ImageView ivBack;
        /**
         * Set in onBindViewHolder to the index of the last bind.
         */
        public int position;
        public SimpleDraweeView sdvReload;
        public TextView tvIndividuation;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverVideoView = itemView.findViewById(R.id.cover_video_view);
            tvTitle = coverVideoView.findViewById(R.id.tv_title);
            ivThumb = coverVideoView.findViewById(R.id.iv_thumb);
            playerContainer = coverVideoView.findViewById(R.id.rl_video_container);
            tvMusicName = coverVideoView.findViewById(R.id.tv_music_name);
            tvCallVideo = coverVideoView.findViewById(R.id.tv_call_video);
            ivMore = coverVideoView.findViewById(R.id.iv_more);
            ivPhone = coverVideoView.findViewById(R.id.iv_phone);
            ivLike = coverVideoView.findViewById(R.id.iv_like);
            ivIndividuation = coverVideoView.findViewById(R.id.iv_individuation);
            tvLikeNum = coverVideoView.findViewById(R.id.tv_like_num_video);
            ivCollectVideo = coverVideoView.findViewById(R.id.iv_collect_video);
            ivBack = coverVideoView.findViewById(R.id.iv_back_video);
            tvIndividuation = coverVideoView.findViewById(R.id.tv_individuation);
            sdvReload = itemView.findViewById(R.id.sdv_Reload);
            itemView.setTag(this);
        }
    }

    /**
     * Optional; when it is null, tap likes run without a loading indicator.
     */
    public void setLoadingProgressCallback(LoadingProgressCallback mLoadingProgressCallback) {
        this.mLoadingProgressCallback = mLoadingProgressCallback;
    }

    /**
     * Optional; when it is null, the more and set-video taps do nothing after the login check.
     */
    public void setSettingVideoCallback(SettingVideoCallback mSettingVideoCallback) {
        this.mSettingVideoCallback = mSettingVideoCallback;
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears every queued preload, not only this row's, whenever any holder is recycled.
        PreloadManager.getInstance(mActivity).removeAllPreloadTask();
    }
}
