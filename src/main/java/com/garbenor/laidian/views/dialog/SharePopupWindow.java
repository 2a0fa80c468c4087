/*
 * Bottom share sheet that previews a share image and sends its URL to WeChat, WeChat favourites or
 * QQ through ShareUtils. The preview starts from the stored share_image preference. setImageUrl,
 * called on each show, requests a fresh URL from MineRequest; when the URL arrives it replaces
 * both mImageUrl and the displayed image. A share button therefore sends whichever URL is current
 * at the tap. Every button, cancel included, also finishes the host when it is a
 * ContactListActivity, then dismisses. startAnimation and endAnimation stage a slide of the
 * container followed by a scale of the card.
 */
package com.garbenor.laidian.views.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import cn.sinata.xldutils.activity.BaseActivity;
import cn.sinata.xldutils.utils.SPUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.R;
import com.garbenor.laidian.network.repository.mine.MineRequest;
import com.garbenor.laidian.ui.video.ContactListActivity;
import com.garbenor.laidian.utils.ImageUtils;
import com.garbenor.laidian.utils.ShareUtils;

import java.util.Objects;

public class SharePopupWindow extends BasePopupWindow {
    private ConstraintLayout mShareContainerCl;
    private CardView mCardView;
    private SimpleDraweeView mSimpleDraweeView;
    private String mImageUrl;
    /**
     * Lifecycle owner for the image request. When it is null, the host activity is used instead.
     */
    private LifecycleOwner owner;

    public SharePopupWindow(LifecycleOwner owner, Context context) {
        super(context, false);
        this.owner = owner;
    }

    public void setImageUrl() {
        if(owner!=null) {
            // With an owner, results are observed on the owner's lifecycle, and a null URL makes
            // requireNonNull throw.
            MineRequest.INSTANCE.getShareImage((BaseActivity) mActivity).observe(owner, (imageUrl) -> {
                this.mImageUrl = imageUrl;
                ImageUtils.loadUri(mSimpleDraweeView, Objects.requireNonNull(imageUrl));
            });
        } else {
            // Without an owner the host activity observes instead, so it must be a BaseActivity
            // for both casts.
            MineRequest.INSTANCE.getShareImage((BaseActivity) mActivity).observe((BaseActivity) mActivity, (imageUrl) -> {
                this.mImageUrl = imageUrl;
                ImageUtils.loadUri(mSimpleDraweeView, imageUrl);
            });
        }
    }

    @Override
    public int resLayoutId() {
        return R.layout.popup_share;
    }

    @Override
    public int setAnimationStyle() {
        return R.style.Animation_Design_BottomSheetDialog;
    }

    @Override
    public void initView(View view) {
        mCardView = view.findViewById(R.id.mCardView);
        mSimpleDraweeView = view.findViewById(R.id.mSimpleDraweeView);
        mShareContainerCl = view.findViewById(R.id.mShareContainerCl);
        ImageView wechatIv = view.findViewById(R.id.mShareWechatIv);
        ImageView wechatFriendIv = view.findViewById(R.id.mShareWechatFriendIv);
        ImageView qqIv = view.findViewById(R.id.mShareQQIv);
        TextView cancelTv = view.findViewById(R.id.mCancelTv);
        // Gives an empty string when the preference is missing; this value is shown until the
        // request returns.
        mImageUrl = SPUtils.Companion.instance().getString("share_image", "");
        ImageUtils.loadUri(mSimpleDraweeView, mImageUrl);
        wechatIv.setOnClickListener(v -> {
            ShareUtils.INSTANCE.shareWeChatLink(view.getContext(), "分享图片", mImageUrl, ShareUtils.INSTANCE.getWECHAT_SHARE());
            // When the sheet is hosted by ContactListActivity, sharing also finishes that screen
            // before the sheet dismisses.
            if (mActivity instanceof ContactListActivity) mActivity.finish();
            dismiss();
        });
        wechatFriendIv.setOnClickListener(v -> {
            ShareUtils.INSTANCE.shareImage("分享图片", "", mImageUrl, ShareUtils.INSTANCE.getWECHAT_FAVORITE());
            if (mActivity instanceof ContactListActivity) mActivity.finish();
            dismiss();
        });
        qqIv.setOnClickListener(v -> {
            ShareUtils.INSTANCE.shareQQLink(view.getContext(), "分享图片", "", mImageUrl, ShareUtils.INSTANCE.getQQ_SHARE());
            if (mActivity instanceof ContactListActivity) mActivity.finish();
            dismiss();
        });
        cancelTv.setOnClickListener(v -> {
            if (mActivity instanceof ContactListActivity) mActivity.finish();
            dismiss();
        });
    }

    public void showPopupWindow() {
        setImageUrl();
        setBackgroundAlpha(0.5f);
        showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
    }

    public void startAnimation() {
        // These views exist only after initView, so a call before that does nothing.
        if (mShareContainerCl != null && mCardView != null) {
            // The container starts sliding up after 250 ms and slides for 250 ms. At 500 ms, just
            // as the slide ends, the card scales in.
            mShareContainerCl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(mShareContainerCl.getContext(), R.anim.base_slide_bottom_in);
                    animation.setDuration(250);
                    mShareContainerCl.startAnimation(animation);
                }
            }, 250);
            mShareContainerCl.postDelayed(() -> {
                Animation animation = AnimationUtils.loadAnimation(mShareContainerCl.getContext(), R.anim.scale_center_in_anim);
                mCardView.startAnimation(animation);
            }, 500);
        }
    }

    public void endAnimation() {
        if (mShareContainerCl != null && mCardView != null) {
            // Mirrors startAnimation with the out animations, using the same 250 ms and 500 ms
            // offsets.
            mShareContainerCl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(mShareContainerCl.getContext(), R.anim.base_slide_bottom_out);
                    animation.setDuration(250);
                    mShareContainerCl.startAnimation(animation);
                }
            }, 250);
            mShareContainerCl.postDelayed(() -> {
                Animation animation = AnimationUtils.loadAnimation(mShareContainerCl.getContext(), R.anim.scale_center_out_anim);
                mCardView.startAnimation(animation);
            }, 500);
        }
    }
}
