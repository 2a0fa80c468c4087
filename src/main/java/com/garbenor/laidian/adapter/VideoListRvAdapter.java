/*
 * Binds a scrolling list of video rows: each row gets a cover, a title, a music name, a like count
 * with a heart icon and action buttons, and the first row starts playing as soon as it is bound.
 * Every action first passes checkLogin, which opens the login screen when no phone number is
 * stored. Likes go from a tap or a double tap into collectVideo, which observes the request's
 * LiveData. On a non-null reply it calls processVideoLike to flip the bean's state and count and
 * redraw the label. Both callbacks are optional, set through setters and null-checked before use.
 */
package com.garbenor.laidian.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.LoadingProgressCallback;
import com.garbenor.laidian.callback.SettingVideoCallback;
import com.garbenor.laidian.manager.VideoPlayerManager;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.network.repository.home.HomeRequest;
import com.garbenor.laidian.ui.account.LoginActivity;
import com.garbenor.laidian.ui.video.IndividuationActivity;
import com.garbenor.laidian.ui.video.VideoReviewActivity;
import com.garbenor.laidian.utils.cache.PreloadManager;
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile;
import com.garbenor.laidian.views.component.CoverVideoView;

import java.util.List;

public class VideoListRvAdapter extends RecyclerView.Adapter<VideoListRvAdapter.ViewHolder> {
    /**
     * Shared with the caller; rows read it by position, and the like handlers change its beans in
     * place.
     */
    private final List<VideoListBean> mVideoBeans;
    private final LayoutInflater mInflater;
    final BaseActivity mActivity;
    /**
     * Used to observe the collect request's LiveData, so replies arrive only while this owner is
     * active.
     */
    final LifecycleOwner mOwner;
    private SettingVideoCallback mSettingVideoCallback;
    private LoadingProgressCallback mLoadingProgressCallback;

    public VideoListRvAdapter(List<VideoListBean> videoBeans,BaseActivity activity, LifecycleOwner owner) {
        this.mVideoBeans=videoBeans;
        this.mActivity = activity;
        this.mOwner = owner;
        // Taken from the activity, so rows inflate with the activity's context and theme.
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_video_list, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, which leaves the row partly bound
        // instead of crashing the list.
        try {
            //当前条目数据
            VideoListBean videoBean = mVideoBeans.get(position);
            //新建视频预加载
            PreloadManager.getInstance(mActivity).addPreloadTask(videoBean.getUrl(), position);

            //设置封面 (a row without a cover image skips it, as the next-row preload below does)
            if (videoBean.getImg() != null && videoBean.getImg().contains("media-bucket.storage.example")){
                // Removes the host prefix for either scheme to get the object key, then asks
                // RemoteLoadFile for a download URL for that key in the private bucket.
                String fileKey=videoBean.getImg().replace("http://media-bucket.storage.example/","").replace("https://media-bucket.storage.example/","");
                String privateUrl = RemoteLoadFile.getDownloadUrlFromPrivateBucket(fileKey, "media-bucket", 3600000);
                holder.coverVideoView.loadCoverImage(privateUrl);
            }else if (videoBean.getImg() != null) {
                holder.coverVideoView.loadCoverImage(videoBean.getImg());
            }


            // Titles longer than 20 characters keep their first 20 plus "...", so a 25-character
            // name shows 20 characters and the ellipsis.
            if (videoBean.getName().length()>20){
                holder.tvTitle.setText(videoBean.getName().substring(0,20)+"...");
            }else {
                holder.tvTitle.setText(videoBean.getName());
            }
            holder.tvMusicName.setText(videoBean.getMusicName());
            //第一个视频直接开始播放
            if (position==0) {
                // Binding row 0 releases the player registered under the "list" tag, then starts
                // playback in this row's container.
                VideoViewManager.instance().releaseByTag("list");
                VideoPlayerManager.startPlayer(holder.coverVideoView,holder.playerContainer,videoBean.getUrl());
            }

            //新建视频预加载
            PreloadManager.getInstance(mActivity).addPreloadTask(videoBean.getUrl(), position);

            // For example, 12345 is shown as "1.2W", and 9999 stays "9999".
            holder.tvLikeNum.setText(getFormatNum(videoBean.getCollectNumber()));
            Drawable drawable;
            // isCollect 2 means liked, the value likeVideo sets; any other value shows the plain
            // heart.
            if (videoBean.getIsCollect()==2){
                 drawable = holder.tvLikeNum.getContext().getResources().getDrawable(R.mipmap.icon_heart_selected);
            }else {
                 drawable = holder.tvLikeNum.getContext().getResources().getDrawable(R.mipmap.icon_heart);
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so its intrinsic
            // size is set first.
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            holder.tvLikeNum.setCompoundDrawables(null,drawable,null,null);
            holder.coverVideoView.setVideoId(videoBean.getId());
            // A double tap pops the heart in (alpha 1, scale 1.5 over 300 ms) and only then sends
            // the request with action 2, so the liked state is read when the animation ends. It
            // toggles like a tap does, so double-tapping a liked video unlikes it.
            holder.coverVideoView.setVideoDoubleCallback(()->{
                if (checkLogin(holder.coverVideoView.getContext())) {
                    ImageView targetImgView = holder.ivLikeVideo;
                    targetImgView.animate().alpha(1).setDuration(300).setInterpolator(new BounceInterpolator()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            collectVideo(mActivity, mOwner, videoBean.getId(), 2,
                                    holder.tvLikeNum, targetImgView, videoBean.getIsCollect() == 2, videoBean);
                        }
                    }).scaleX(1.5f).scaleY(1.5f).start();
                }
            });

            // More and call-video only forward the row's position and bean to the registered
            // callback. Without a callback, a logged-in tap does nothing. Call-video checks login
            // first, so a logged-out tap still opens login.
            holder.tvMore.setOnClickListener(v -> {
                if (checkLogin(v.getContext())){
                    if (mSettingVideoCallback!=null){
                        mSettingVideoCallback.onSettingMoreCallback(position,videoBean);
                    }
                }
            });

            holder.tvCallVideo.setOnClickListener(v -> {
                if (checkLogin(v.getContext())&&mSettingVideoCallback!=null){
                    mSettingVideoCallback.onSettingVideoCallback(position,videoBean);
                }
            });

            // Review and individuation open their screens with the whole bean.
            holder.tvReview.setOnClickListener(v -> {
                if (checkLogin(v.getContext())){
                    VideoReviewActivity.startActivity(mActivity,videoBean);
                }
            });

            // Tapping the count uses action 1, the only path that shows the loading indicator.
            holder.tvLikeNum.setOnClickListener(v -> {
                if (checkLogin(v.getContext())){
                    collectVideo(mActivity,mOwner,videoBean.getId(),1,holder.tvLikeNum,holder.ivLikeVideo,videoBean.getIsCollect()==2,videoBean);
                }
            });
            holder.tvIndividuation.setOnClickListener(v -> {
                if (checkLogin(v.getContext())){
                    IndividuationActivity.startActivity(mActivity,videoBean);
                }
            });



            if (position+2<mVideoBeans.size()){
                if (mVideoBeans.get(position+1).getImg()!=null&&!TextUtils.isEmpty(mVideoBeans.get(position+1).getImg())) {
                    if (mVideoBeans.get(position + 1).getImg().startsWith("http://") || mVideoBeans.get(position + 1).getImg().startsWith("https://")) {
                        holder.sdvReload.setImageURI(mVideoBeans.get(position + 1).getImg());
                    } else {
                        holder.sdvReload.setImageURI("http://" + mVideoBeans.get(position + 1).getImg());
                    }
                }
            }

            // Records the bound position on the holder, which is also the row view's tag.
            holder.position = position;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("DefaultLocale")
    private String getFormatNum(int num) {
        // Counts above 9999 are shown in ten-thousands with one decimal and a "W" suffix: 10000
        // becomes "1.0W" and 12345 becomes "1.2W".
        if (num>9999){
            return String.format("%.1f" ,(float) num/10000) +"W";
        }
        return String.valueOf(num);
    }

    //收藏视频
    final void collectVideo(BaseActivity activity, LifecycleOwner owner, int videoId, int action, TextView tvLikeNum, ImageView ivLikeVideo, boolean isLike, VideoListBean videoBean) {
        // Only action 1, a tap on the count, wraps the request in the loading indicator. Action 2,
        // a double tap, instead ends with the heart shrinking away.
        if (mLoadingProgressCallback!=null&&action==1){
            mLoadingProgressCallback.LDShowLoading();
        }
        // Each value emitted while owner is active runs this block.
        HomeRequest.INSTANCE.collectVideo(activity, videoId).observe(owner, t -> {
            // A non-null reply counts as success. For a double tap, the heart shrinks and fades
            // over 300 ms before the count changes; for a tap, the count changes at once.
            if (t != null) {
                if (action == 2) {
                    ivLikeVideo.animate().scaleY(0).scaleX(0).alpha(0).setDuration(300).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            processVideoLike(videoBean,isLike,tvLikeNum);
                        }
                    }).start();
                }else {
                    processVideoLike(videoBean,isLike,tvLikeNum);
                }
            } else {
                // On a null reply the like state stays unchanged, but the popped heart is still
                // hidden. setListener(null) drops the pop animation's listener, so its end
                // handler, which calls collectVideo, is not run again.
                if (action == 2) {
                    ivLikeVideo.animate().scaleY(0).scaleX(0).alpha(0).setDuration(300).setInterpolator(new LinearInterpolator()).setListener(null).start();
                }
            }

            // Hidden after either outcome, matching the show above.
            if (mLoadingProgressCallback!=null&&action==1){
                mLoadingProgressCallback.LDHideLoading();
            }
        });
    }

    /**
     * isLike is the state before the request: true unlikes and false likes, so a count of 10
     * becomes 9 or 11.
     */
    final void processVideoLike(VideoListBean videoBean,boolean isLike,TextView tvLikeNum) {
        int collectNumber = videoBean.getCollectNumber();
        if (isLike) {
            unlikeVideo(collectNumber, videoBean,tvLikeNum);
        } else {
            likeVideo(collectNumber, videoBean,tvLikeNum);
        }
    }

    //喜欢视频
    @SuppressLint("DefaultLocale")
    private void likeVideo(int collectNumber, VideoListBean videoBean, TextView tvLikeNum) {
        // The bean keeps the new count, so a later toggle or rebind counts from it.
        videoBean.setIsCollect(2);
        videoBean.setCollectNumber(collectNumber + 1);
        @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = tvLikeNum.getContext().getResources().getDrawable(R.mipmap.icon_heart_selected);
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        tvLikeNum.setCompoundDrawables(null,drawable,null,null);
        tvLikeNum.setText(getFormatNum(collectNumber+1));
    }

    //取消喜欢视频
    @SuppressLint("DefaultLocale")
    private void unlikeVideo(int collectNumber, VideoListBean videoBean, TextView tvLikeNum) {
        // The reverse of likeVideo: isCollect 1, the stored count minus one, and the plain heart.
        videoBean.setIsCollect(1);
        videoBean.setCollectNumber(collectNumber - 1);
        @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = tvLikeNum.getContext().getResources().getDrawable(R.mipmap.icon_heart);
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        tvLikeNum.setCompoundDrawables(null,drawable,null,null);
        tvLikeNum.setText(getFormatNum(collectNumber-1));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter.
        return mVideoBeans==null? 0 :mVideoBeans.size();
    }

    //未登录跳转登录页
    final private boolean checkLogin(Context context) {
        // Any non-empty stored phone counts as logged in. Otherwise the login screen starts from
        // the given context, and the caller drops the action.
        String phone = SPUtils.Companion.instance().getString("phone", "");
        if (!phone.isEmpty()) {
            return true;
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
    }

    /**
     * Optional; it is used only around action 1 requests.
     */
    public void setLoadingProgressCallback(LoadingProgressCallback loadingProgressCallback) {
        mLoadingProgressCallback = loadingProgressCallback;
    }

    /**
     * Looks up each row's views once. Nine of the twelve views are found inside coverVideoView
     * rather than the row root.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout playerContainer;
        public CoverVideoView coverVideoView;
        public TextView tvTitle;
        public TextView tvReview;
        public TextView tvLikeNum;
        public TextView tvIndividuation;
        public TextView tvCallVideo;
        public TextView tvMusicName;
        public TextView tvMore;
        public SimpleDraweeView sdvReload;
        public ImageView ivLikeVideo;
        public SimpleDraweeView sdvThumb;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            sdvReload = itemView.findViewById(R.id.sdv_Reload);
            coverVideoView = itemView.findViewById(R.id.cover_video_view);
            playerContainer = itemView.findViewById(R.id.container);

            // Tagging the row view with its holder lets code that holds only the view reach the
            // holder.
            itemView.setTag(this);
            tvMore=coverVideoView.findViewById(R.id.tv_more);
            tvTitle=coverVideoView.findViewById(R.id.tv_title);
            tvReview=coverVideoView.findViewById(R.id.tv_review);
            sdvThumb=coverVideoView.findViewById(R.id.iv_thumb);
            tvLikeNum=coverVideoView.findViewById(R.id.tv_like_num_video);
            ivLikeVideo=coverVideoView.findViewById(R.id.iv_collect_video);
            tvMusicName=coverVideoView.findViewById(R.id.tv_music_name);
            tvCallVideo=coverVideoView.findViewById(R.id.tv_call_video);
            tvIndividuation=coverVideoView.findViewById(R.id.tv_individuation);

        }
    }

    /**
     * Without it, a logged-in tap on More or call-video does nothing.
     */
    public void setSettingVideoCallback(SettingVideoCallback settingVideoCallback) {
        this.mSettingVideoCallback = settingVideoCallback;
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycling any single row removes every pending preload task; rows bound later add theirs
        // again.
        PreloadManager.getInstance(mActivity).removeAllPreloadTask();

    }
}
