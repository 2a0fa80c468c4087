/*
 * Collects a feedback text and a set of pictures, uploads the pictures as soon as they are picked,
 * and then submits the text together with the returned picture URLs. The picture grid is backed by
 * mImageLists, whose last entry is a plus tile. Tapping that tile asks for storage permission and
 * opens the gallery; tapping a picked picture previews it from localMedias. Gallery results arrive
 * in onActivityResult, are inserted before the plus tile and uploaded at once through
 * OBSImageLoaderUtils, while a progress popup tracks the upload. The submit button sends the text
 * and the comma-joined mUrlImageLists through MineRequest and shows a success popup when a result
 * comes back.
 */
package com.garbenor.laidian.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sinata.xldutils.activity.TitleActivity;
import cn.sinata.xldutils.utils.ScreenUtilKt;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.garbenor.laidian.R;
import com.garbenor.laidian.adapter.PublishImageAdapter;
import com.garbenor.laidian.callback.ImageCallback;
import com.garbenor.laidian.callback.UpdateLoadingProgressCallback;
import com.garbenor.laidian.network.repository.mine.MineRequest;
import com.garbenor.laidian.utils.AppUtils;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.utils.OBSImageLoaderUtils;
import com.garbenor.laidian.utils.PictureFileUtil;
import com.garbenor.laidian.views.dialog.FeedbackSuccessPopupWindow;
import com.garbenor.laidian.views.dialog.LoadingSettingPopupWindow;
import com.garbenor.laidian.views.recyclerview.CommonItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.anko.ToastsKt;

/**
 * Relies on TitleActivity for setTitle, setStatusBarDark, hideInputMethod and the
 * showDialog/dismissDialog pair used around submission.
 */
public class FeedbackActivity extends TitleActivity {


    private EditText etn_feedback;
    private RecyclerView rv_picture;
    private Button btn_submit_feedback;


    /**
     * Request code passed to the gallery and matched again in onActivityResult; any other code is
     * ignored there.
     */
    private static final int REQUEST_GALLERY = 1;

    /**
     * Serves both as the grid's column count and as the cap on picked pictures in checkPermission.
     */
    public static final int IMAGE_ALL_COUNT = 3;

    /**
     * 图片适配器
     */
    private PublishImageAdapter mImageAdapter;
    /**
     * 上传到Obs服务器的本地磁盘图片集合
     */
    private List<String> mImageLists = new ArrayList<>();
    /**
     * obs服务器的图片地址集合
     */
    private List<String> mUrlImageLists = new ArrayList<>();

    /**
     * Created once in onCreate, shown after a successful submission and dismissed in onDestroy.
     */
    private FeedbackSuccessPopupWindow feedbackSuccessPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        setStatusBarDark(true);

        etn_feedback = findViewById(R.id.etn_feedback);
        // Rejects a whole insertion when its source text has any character outside ASCII letters,
        // digits, underscore and the CJK range U+4E00 to U+9FA5, so spaces and punctuation are
        // refused too.
        InputFilter feedbackFilter = new InputFilter() {
            private Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                // Returning "" drops the whole inserted chunk and returning null keeps it
                // unchanged. For example, pasting "ab!" inserts nothing and shows the toast, while
                // typing "ab" is kept.
                if (matcher.find()) {
                    ToastsKt.toast(FeedbackActivity.this, "只能输入汉字,英文，数字");
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters the field already had, so this is the only filter on the
        // field.
        etn_feedback.setFilters(new InputFilter[]{feedbackFilter});
        rv_picture = findViewById(R.id.rv_picture);
        btn_submit_feedback = findViewById(R.id.btn_submit_feedback);

        /**
         * 设置图片适配器
         */
        String plusIconUrl = getString(R.string.glide_plus_icon_string) + AppUtils.getPackageInfo(this).packageName + "/mipmap/2131623936";
        // The plus tile goes in first and later inserts go in front of it, so it always stays the
        // last entry; checkPermission recognises it by its content, not by its position.
        mImageLists.add(plusIconUrl);
        mImageAdapter = new PublishImageAdapter();
        mImageAdapter.setNewData(mImageLists);
        // One row holds IMAGE_ALL_COUNT tiles, so three pictures plus the plus tile wrap onto a
        // second row.
        rv_picture.setLayoutManager(new GridLayoutManager(this, IMAGE_ALL_COUNT, GridLayoutManager.VERTICAL, false));
        rv_picture.addItemDecoration(new CommonItemDecoration(ScreenUtilKt.dp(5), ScreenUtilKt.dp(5), ScreenUtilKt.dp(14), ScreenUtilKt.dp(5), ScreenUtilKt.dp(14), ScreenUtilKt.dp(5)));
        rv_picture.setAdapter(mImageAdapter);

        // Both popups are built once here and reused for every submission and upload; the loading
        // popup's label is set only here.
        feedbackSuccessPopupWindow = new FeedbackSuccessPopupWindow(this);
        loadingSettingPopupWindow = new LoadingSettingPopupWindow(this);
        loadingSettingPopupWindow.setLoadText("设置中...");
        // Every tile tap, including a tap on the plus tile, goes through the permission request
        // before anything opens.
        mImageAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            checkPermission(position);
        });

        btn_submit_feedback.setOnClickListener(view -> {
            // Hides the keyboard before validation, so it is gone even when the empty-text toast
            // is shown.
            hideInputMethod();
            String feedbackText = etn_feedback.getText().toString().trim();
            // The text is trimmed first, so input made only of spaces counts as empty; the input
            // filter already refuses spaces, though.
            if (feedbackText.isEmpty()) {
                ToastsKt.toast(this, "请您输入反馈意见的内容");
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Joins the URLs with commas and no trailing comma, for example ["u1","u2"] becomes
            // "u1,u2". With no uploaded pictures the string stays empty, and the feedback is still
            // sent.
            if (mUrlImageLists.size() > 0) {
                for (int i = 0; i < mUrlImageLists.size(); i++) {
                    if (mUrlImageLists.size() - 1 == i) {
                        stringBuilder.append(mUrlImageLists.get(i));
                    } else {
                        stringBuilder.append(mUrlImageLists.get(i)).append(",");
                    }
                }
            }
            // Only URLs whose upload has already returned are sent; a batch still uploading is not
            // included.
            addFeedback(feedbackText, stringBuilder.toString());
        });
    }

    @Override
    public String getLoggerTag() {
        return null;
    }

    /**
     * The position indexes mImageLists, so it decides between opening the gallery and previewing.
     */
    private void checkPermission(int position) {
        /**
         * 申请存储权限后进入相册或预览已选图片
         */
        RxPermissions rxPermission = new RxPermissions(this);
        // RxPermissions emits a single true only when both permissions are granted. On denial
        // nothing happens and no message is shown.
        rxPermission
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    if (granted) {
                        hideInputMethod();
                        // Only the plus tile contains the glide_plus_icon_string prefix; every
                        // picked picture is a file path.
                        if (mImageLists.get(position).contains(getString(R.string.glide_plus_icon_string))) {
                            // The trailing +1 leaves the plus tile out of the count. For example,
                            // with one picked picture mImageLists has size 2, so 3 - 2 + 1 = 2
                            // more pictures may be chosen.
                            PictureFileUtil.openGalleryPic(this, false, REQUEST_GALLERY, IMAGE_ALL_COUNT - mImageLists.size() + 1);
                        } else {
                            // The tapped position matches localMedias because both lists grow in
                            // the same selection order.
                            PictureSelector.create(this).externalPicturePreview(position, localMedias, 0);
                        }
                    }
                });
    }

    /**
     * 保存选择了的图片
     */
    private List<LocalMedia> localMedias = new ArrayList<>();

    /**
     * 结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery returns another result code and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GALLERY:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Kept in the same order as the paths inserted into mImageLists, which the
                    // preview in checkPermission depends on.
                    localMedias.addAll(selectList);
                    List<String> updatePicLists = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        // Each picked item gives exactly one upload path: the first non-empty one
                        // in the priority order for the running Android version, falling back to
                        // getPath.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            //如果是android Q以上的系统，优先使用 android Q 沙盒内的路径
                            if (!localMedia.getAndroidQToPath().isEmpty()) {
                                updatePicLists.add(localMedia.getAndroidQToPath());
                            } else if (!localMedia.getCompressPath().isEmpty()) {
                                updatePicLists.add(localMedia.getCompressPath());
                            } else if (!localMedia.getRealPath().isEmpty()) {
                                updatePicLists.add(localMedia.getRealPath());
                            } else {
                                updatePicLists.add(localMedia.getPath());
                            }
                        } else {
                            //如果先开启了压缩，则压缩路径的优先级最高 如果不是android Q以上的系统，一般处理upload file 为compressPath或realPath或path
                            if (!localMedia.getCompressPath().isEmpty()) {
                                updatePicLists.add(localMedia.getCompressPath());
                            } else if (!localMedia.getRealPath().isEmpty()) {
                                updatePicLists.add(localMedia.getRealPath());
                            } else {
                                updatePicLists.add(localMedia.getPath());
                            }
                        }
                    }
                    // j starts at the plus tile's index, so each new path is inserted in front of
                    // it. For example, [plus] plus a and b becomes [a, plus] and then [a, b,
                    // plus].
                    for (int i = 0, j = mImageLists.size() - 1; i < updatePicLists.size(); i++, j++) {
                        mImageLists.add(j, updatePicLists.get(i));
                    }

                    // Only the new batch is uploaded. Returned URLs are appended to
                    // mUrlImageLists, and the grid is redrawn when they arrive. A failed upload
                    // takes the batch off the grid again, so no tile stands for a missing URL.
                    OBSImageLoaderUtils.INSTANCE.loadImage(updatePicLists, new ImageCallback() {
                        // Removal uses equality, so it takes out this batch's paths and media
                        // entries and leaves earlier batches in place.
                        @Override
                        public void onError(String message) {
                            ToastsKt.toast(FeedbackActivity.this, message);
                            mImageLists.removeAll(updatePicLists);
                            localMedias.removeAll(selectList);
                            mImageAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void getImagesHttpUrls(List<String> imagesUrls) {
                            mUrlImageLists.addAll(imagesUrls);
                            mImageAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void getImageHttpUrl(String imageUrl) {

                        }
                    }, new UpdateLoadingProgressCallback() {
                        @Override
                        public void onProgressLoading(int progress) {
                            // Updates the popup's progress value as the upload reports it.
                            loadingSettingPopupWindow.setProgress(progress);
                        }

                        @Override
                        public void onStartProgress() {
                            // Shows the popup if it is not already up, then resets it, so a second
                            // batch starts from a fresh progress value.
                            if (loadingSettingPopupWindow != null && !loadingSettingPopupWindow.isShowing()) {
                                loadingSettingPopupWindow.showPopupWindow();
                            }
                            if (loadingSettingPopupWindow != null) {
                                loadingSettingPopupWindow.reset();
                            }
                        }

                        @Override
                        public void onErrorProgress(String errorMessage) {
                            // Both the error and the dismiss callbacks close the popup through
                            // runOnUiThread, so the popup is dismissed on the main thread
                            // whichever thread reports.
                            runOnUiThread(() -> {
                                loadingSettingPopupWindow.dismiss();
                            });
                        }

                        @Override
                        public void onDismissProgress() {
                            runOnUiThread(() -> {
                                loadingSettingPopupWindow.dismiss();
                            });
                        }
                    });
                    // Only REQUEST_GALLERY is handled; results for any other request code fall
                    // through without effect.
                    break;
            }
        }
    }


    /**
     * The loading dialog brackets the request. A null result only closes the dialog; any non-null
     * result logs the event and shows the success popup.
     */
    private void addFeedback(String inputValue, String imageLists) {
        showDialog(true);
        // Observed against this activity's lifecycle, so the callback does not run after the
        // activity is destroyed.
        MineRequest.INSTANCE.addFeedback(this, inputValue, imageLists).observe(this, aBoolean -> {
            dismissDialog();
            if (aBoolean != null) {
                LoggerEventUtils.getInstance().operationLog(this, "提交反馈成功", "反馈页面");
                feedbackSuccessPopupWindow.showPopupWindow();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses any popup still showing, so no popup window outlives its activity.
        super.onDestroy();
        if (feedbackSuccessPopupWindow != null && feedbackSuccessPopupWindow.isShowing()) {
            feedbackSuccessPopupWindow.dismiss();
        }
        if (loadingSettingPopupWindow != null && loadingSettingPopupWindow.isShowing()) {
            loadingSettingPopupWindow.dismiss();
        }

        // Lets the logger release what it holds for this screen.
        LoggerEventUtils.getInstance().onDestroy();
    }

    /**
     * Created in onCreate and shared by the upload progress callbacks and onDestroy; those
     * callbacks all run after onCreate has assigned it.
     */
    private LoadingSettingPopupWindow loadingSettingPopupWindow;

}
