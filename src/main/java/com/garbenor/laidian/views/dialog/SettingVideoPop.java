/*
 * Bottom dialog fragment offering three call-setting choices, each forwarded to an optional
 * SettingCallTelegramCallback before closing. Instead of the dialog's own dim, it dims the host
 * activity's window through setBackgroundAlpha. It applies 0.5 on resume and 1 on pause and
 * destroy, so the activity is restored whenever the fragment leaves the screen. Two of the choices
 * first show a one-time guide overlay, remembered by a boolean preference. In that case the
 * callback and the dismissal wait until the guide is removed.
 */
package com.garbenor.laidian.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import cn.sinata.xldutils.contract.BaseContract;
import cn.sinata.xldutils.fragment.AbsBottomDialogFragment;
import cn.sinata.xldutils.utils.SPUtils;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.SettingCallTelegramCallback;
import com.garbenor.laidian.databinding.PopupSettingVideoBinding;
import com.garbenor.laidian.manager.Constant;

public class SettingVideoPop extends AbsBottomDialogFragment {
    private PopupSettingVideoBinding binding;
    private Activity mActivity;
    private SettingCallTelegramCallback mSettingCallTelegramCallback;

    /**
     * The context must be an Activity because its window is dimmed later; any other Context fails
     * this cast.
     */
    public SettingVideoPop(Context mContext) {
        mActivity = (Activity) mContext;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog's own dim is zeroed so that only the activity-window dimming from
        // setBackgroundAlpha darkens the screen.
        getDialog().getWindow().setDimAmount(0.0f);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.popup_setting_video;
    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initialize() {
        binding = (PopupSettingVideoBinding) rootDataBinding;
        // The binding receives the fragment, so layout expressions can reach the public handlers
        // that take a View.
        binding.setFragment(this);
    }

    public void onIncomeTelegramClick(View view){
        // The first tap while GUIDE_SIX is unset shows the guide instead of acting, and
        // setCallTelegram then runs in the guide's onRemoved. Later taps act at once.
        if (!SPUtils.Companion.instance().getBoolean(Constant.GUIDE_SIX, false)) {
            showGuideSix(getActivity(), binding.mRootView);
        } else {
            if (mSettingCallTelegramCallback != null)
                mSettingCallTelegramCallback.setCallTelegram();
            setBackgroundAlpha(1f);
            dismiss();
        }
    }

    public void onToTelegramsClick(View view){
        // Follows the same one-time pattern as the incoming option, keyed on GUIDE_FIVE and ending
        // in setToCallTelegram.
        if (!SPUtils.Companion.instance().getBoolean(Constant.GUIDE_FIVE, false)) {
            showGuideFive(getActivity(), binding.mRootView);
        } else {
            if (mSettingCallTelegramCallback != null)
                mSettingCallTelegramCallback.setToCallTelegram();
            setBackgroundAlpha(1f);
            dismiss();
        }
    }

    /**
     * This choice has no guide step: it calls setAutoWall whenever a callback is set, restores
     * full alpha and dismisses.
     */
    public void onAutoWallWrapper(View view){
        if (mSettingCallTelegramCallback != null)
            mSettingCallTelegramCallback.setAutoWall();
        setBackgroundAlpha(1f);
        dismiss();
    }

    public void onCancelClick(View view){
        // Alpha is not reset here; onPause and onDestroy restore it as the dismissed fragment is
        // torn down.
        dismiss();
    }

    public void showPopupWindow(FragmentManager fm) {
        // Dims before show so the activity is darkened as the sheet appears; onResume applies the
        // same value again.
        setBackgroundAlpha(0.5f);
        show(fm);
    }

    public void setSettingCallTelegramCallback(SettingCallTelegramCallback settingCallTelegramCallback) {
        mSettingCallTelegramCallback = settingCallTelegramCallback;
    }

    protected void setBackgroundAlpha(float alpha) {
        // Writes the activity window's alpha attribute and keeps FLAG_DIM_BEHIND in step with it.
        // The flag is set for any value other than exactly 1 and cleared for 1, so 0.5 dims and 1
        // restores. The attributes are then written back with setAttributes so the change takes
        // effect.
        WindowManager.LayoutParams layoutParams = mActivity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        if (alpha == 1) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mActivity.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        setBackgroundAlpha(0.5f);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        setBackgroundAlpha(1f);
    }

    @Override
    public void onPause() {
        super.onPause();
        setBackgroundAlpha(1);
    }

    private void showGuideFive(Activity activity, View view) {
        // The flag is stored before the guide shows, so the guide is not offered again even if it
        // is interrupted.
        SPUtils.Companion.instance().put(Constant.GUIDE_FIVE, true).apply();
        NewbieGuide.with(activity).setLabel("guide5")
                .anchor(view)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.home_guide_mark5, R.id.tv_next))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        if (mSettingCallTelegramCallback != null)
                            mSettingCallTelegramCallback.setToCallTelegram();
                        setBackgroundAlpha(1f);
                        dismiss();
                    }
                })
                .show();
    }

    public boolean isShowing(){
        // Reports the isVisible flag of the base dialog fragment.
        return isVisible;
    }

    private void showGuideSix(Activity activity, View view) {
        SPUtils.Companion.instance().put(Constant.GUIDE_SIX, true).apply();
        NewbieGuide.with(activity).setLabel("guide6")
                .anchor(view)
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(0x30000000)
                        .setLayoutRes(R.layout.home_guide_mark6, R.id.tv_next))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        // The come-call view is hidden while the guide is showing. It is made
                        // visible again on removal, before the callback and the dismissal.
                        binding.mComeCallTv.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        binding.mComeCallTv.setVisibility(View.VISIBLE);
                        if (mSettingCallTelegramCallback != null)
                            mSettingCallTelegramCallback.setCallTelegram();
                        setBackgroundAlpha(1f);
                        dismiss();
                    }
                })
                .show();
    }

}
