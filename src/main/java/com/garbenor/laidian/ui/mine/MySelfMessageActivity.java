/*
 * Lets the user view and change their own profile: avatar, nickname and a masked phone number.
 * onCreate fills the views from the UserInfoBean passed by startActivity and wires the click
 * handlers. Tapping the avatar asks for storage permission and opens the gallery. The chosen image
 * comes back through onActivityResult, is uploaded with progress shown in
 * loadingSettingPopupWindow, and the returned URL is sent to modifyUserInfo. A nickname change
 * comes back through onEditText and goes through the same modifyUserInfo call.
 */
package com.garbenor.laidian.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sinata.xldutils.activity.TitleActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzf.easyfloat.utils.DisplayUtils;
import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.EditInputListener;
import com.garbenor.laidian.callback.ImageCallback;
import com.garbenor.laidian.callback.UpdateLoadingProgressCallback;
import com.garbenor.laidian.network.entity.UserInfoBean;
import com.garbenor.laidian.network.repository.mine.MineRequest;
import com.garbenor.laidian.utils.ImageUtils;
import com.garbenor.laidian.utils.OBSImageLoaderUtils;
import com.garbenor.laidian.utils.PictureFileUtil;
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile;
import com.garbenor.laidian.views.dialog.EditInputPopupWindow;
import com.garbenor.laidian.views.dialog.LoadingSettingPopupWindow;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.anko.ToastsKt;
import org.jetbrains.annotations.NotNull;

public class MySelfMessageActivity extends TitleActivity implements EditInputListener{

    private TextView mClickChangeAvatar;
    private TextView mNicknameEtn;
    private TextView mPhoneEtn;

    private EditInputPopupWindow mEditInputPopupWindow;

    /**
     * Extra key written by startActivity and read in onCreate; the UserInfoBean only round-trips
     * because both use this same key.
     */
    private static final String USER_INFO_BEAN = "user_info_bean";
    /**
     * Last nickname submitted through onEditText. The url field below holds the last uploaded
     * avatar URL, set only by the upload callback.
     */
    private String nickname = "";
    private String url = "";
    private LoadingSettingPopupWindow loadingSettingPopupWindow;

    /**
     * onActivityResult ignores every result whose request code is not this value.
     */
    private static final int REQUEST_GALLERY = 1;
    private SimpleDraweeView mHeadImgSdv;

    public static void startActivity(Context context, UserInfoBean userInfoBean){
        Intent intent = new Intent(context,MySelfMessageActivity.class);
        intent.putExtra(USER_INFO_BEAN,userInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the activity is started without the extra; then the views keep their layout
        // defaults.
        UserInfoBean mUserInfoBean = getIntent().getParcelableExtra(USER_INFO_BEAN);
        setContentView(R.layout.activity_my_self_message);
        setTitle("个人信息");
        setStatusBarDark(true);
        // Each popup is built once and reused. Registering this activity as the edit listener is
        // what routes the entered text to onEditText.
        mEditInputPopupWindow = new EditInputPopupWindow(this);
        mEditInputPopupWindow.setOnEditListener(this);
        loadingSettingPopupWindow = new LoadingSettingPopupWindow(this);
        loadingSettingPopupWindow.setLoadText("设置中...");
        mClickChangeAvatar = findViewById(R.id.tv_click_change_avatar);
        mNicknameEtn = findViewById(R.id.et_nickname);
        mPhoneEtn = findViewById(R.id.et_phone);
        mHeadImgSdv = findViewById(R.id.cardview_container);

        if (mUserInfoBean != null){
            // Three cases: an empty headImg shows the bundled default drawable; a URL containing
            // the private bucket name gets a signed URL; anything else loads directly. headImg
            // must not be null here, since isEmpty is called on it.
            if (mUserInfoBean.headImg.isEmpty()){
                ImageUtils.loadDrawable(mHeadImgSdv,R.mipmap.moren);
            }else if (mUserInfoBean.headImg.contains("laidiandaren")){
                // Images in the private bucket need a signed download URL
                String downloadUrl = RemoteLoadFile.getDownloadUrlFromPrivateBucket(mUserInfoBean.headImg.replace("https://laidiandaren.cn-gd.ufileos.com/","").replace("http://laidiandaren.cn-gd.ufileos.com/",""), "laidiandaren", 60*60*1000);
                ImageUtils.loadUri(mHeadImgSdv,downloadUrl);
            } else {
                ImageUtils.loadUri(mHeadImgSdv,mUserInfoBean.headImg);
            }
            // The hints hold the full stored values, while the phone field's text may be the
            // masked form set just below.
            mNicknameEtn.setHint(mUserInfoBean.nickName);
            mPhoneEtn.setHint(mUserInfoBean.phone);
            // An 11-character number keeps its first four and last four characters, e.g.
            // "13812345678" becomes "1381****5678". Other non-null values are shown as-is, and
            // null becomes empty text.
            if (mUserInfoBean.phone != null && mUserInfoBean.phone.length() == 11){
                mPhoneEtn.setText(mUserInfoBean.phone.substring(0,4)+"****"+mUserInfoBean.phone.substring(mUserInfoBean.phone.length()-4));
            }else if (mUserInfoBean.phone != null){
                mPhoneEtn.setText(mUserInfoBean.phone);
            } else {
                mPhoneEtn.setText("");
            }
        }

        // The popup opens only if it is not already showing, so repeated taps never stack windows.
        mNicknameEtn.setOnClickListener((View v) -> {
            if (mEditInputPopupWindow != null && !mEditInputPopupWindow.isShowing()) {
                mEditInputPopupWindow.showPopWindow("请输入您的昵称",1);
            }
        });

        // The label and the avatar card (below) both lead to the same permission check and
        // gallery.
        mClickChangeAvatar.setOnClickListener((View v) -> {
            checkPermission();
        });

        findViewById(R.id.cardview).setOnClickListener((View v) -> {
            checkPermission();
        });
    }

    /**
     * Asks for storage read and write together. The gallery opens only when both are granted; a
     * denial does nothing, and no error consumer is given.
     */
    private void checkPermission(){
        new RxPermissions(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            PictureFileUtil.openGalleryPic(MySelfMessageActivity.this,false,1,1);
                        }
                    }
                });
    }

    /**
     * Local path of the last picked image. The upload success callback reads it to show the
     * picture without downloading it again.
     */
    String path = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_GALLERY is handled, and only the first selected item is
        // used.
        if (resultCode == RESULT_OK && requestCode == REQUEST_GALLERY) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            LocalMedia media = selectList.get(0);
            // From Android Q on, the sandbox-copied path is preferred. Then both branches fall
            // back through the compressed, real and raw path, taking the first that is non-empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!media.getAndroidQToPath().isEmpty()){
                    path = media.getAndroidQToPath();
                } else if (!media.getCompressPath().isEmpty()){
                    path = media.getCompressPath();
                } else if (!media.getRealPath().isEmpty()){
                    path = media.getRealPath();
                }else {
                    path = media.getPath();
                }
            } else {
                if (!media.getCompressPath().isEmpty()){
                    path = media.getCompressPath();
                } else if (!media.getRealPath().isEmpty()){
                    path = media.getRealPath();
                } else {
                    path = media.getPath();
                }
            }
            // Uploads the local file. The first callback gets the result, the second drives the
            // loading popup through start, progress, error and dismiss.
            OBSImageLoaderUtils.INSTANCE.loadImage(path, new ImageCallback() {
                @Override
                public void onError(@NonNull String err) {
                    ToastsKt.toast(MySelfMessageActivity.this,err);
                }

                @Override
                public void getImageHttpUrl(@NotNull String url) {
                    // The uploaded URL is sent with an empty nickname; onEditText does the
                    // reverse, sending a nickname with an empty image.
                    MySelfMessageActivity.this.url = url;
                    modifyUserInfo("",url);
                    // Shows the local file at 110dp square, so the new avatar appears as soon as
                    // the upload returns.
                    ImageUtils.loadFile(mHeadImgSdv, path, DisplayUtils.INSTANCE.dp2px(MySelfMessageActivity.this,110), DisplayUtils.INSTANCE.dp2px(MySelfMessageActivity.this,110));
                }

                @Override
                public void getImagesHttpUrls(@NotNull List<String> urls) {

                }
            }, new UpdateLoadingProgressCallback() {
                @Override
                public void onProgressLoading(int progress) {
                    loadingSettingPopupWindow.setProgress(progress);
                }

                @Override
                public void onStartProgress() {
                    // The popup is shown first and then reset, so every upload's progress starts
                    // fresh even if the popup was already visible.
                    if (loadingSettingPopupWindow != null && !loadingSettingPopupWindow.isShowing()){
                        loadingSettingPopupWindow.showPopupWindow();
                    }

                    if (loadingSettingPopupWindow != null){
                        loadingSettingPopupWindow.reset();
                    }
                }

                @Override
                public void onErrorProgress(@NonNull String errInfo) {
                    // Dismissal is posted to the UI thread, so it is correct even if this callback
                    // arrives on a background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingSettingPopupWindow.dismiss();
                        }
                    });
                }

                @Override
                public void onDismissProgress() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingSettingPopupWindow.dismiss();
                        }
                    });

                }
            });
        }
    }

    @Override
    public void onEditText(@NotNull String edit, int type) {
        nickname = edit;
        mNicknameEtn.setText(edit);
        // The dialog opened here is closed by the observer in modifyUserInfo when the request
        // emits.
        showDialog(true);
        modifyUserInfo(edit,"");
    }

    private void modifyUserInfo(String nickName, String headImg){
        // The result is observed with this activity as lifecycle owner. Its value is unused; any
        // emission just closes the dialog.
        MineRequest.INSTANCE.modifyUserInfo(MySelfMessageActivity.this,nickName, headImg).observe(MySelfMessageActivity.this, userInfoBean -> {
            dismissDialog();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading popup if it is still up, so it does not outlive the activity's
        // window.
        if (loadingSettingPopupWindow != null && loadingSettingPopupWindow.isShowing()){
            loadingSettingPopupWindow.dismiss();
        }
    }

    @Override
    public String getLoggerTag() {
        return null;
    }
}
