/*
 * Shows a bottom dialog fragment offering three wallpaper targets, desktop, lock screen or both,
 * plus a cancel option. initialize casts the base class's rootDataBinding to this layout's binding
 * and wires each choice to the matching WallPaperCallback method before dismissing. A null
 * callback makes every choice simply close the dialog. Callers open it through showPopupWindow
 * with a FragmentManager.
 */
package com.garbenor.laidian.views.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.sinata.xldutils.contract.BaseContract;
import cn.sinata.xldutils.fragment.AbsBottomDialogFragment;

import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.WallPaperCallback;
import com.garbenor.laidian.databinding.PopupSettingAutoWallPhoneBinding;

/**
 * @描述 选择壁纸的设置位置（桌面、锁屏或全部）
 */
public class SettingAutoWallPhonePopupWindow extends AbsBottomDialogFragment {

    private PopupSettingAutoWallPhoneBinding binding;
    private WallPaperCallback mWallPaperCallback;

    @Override
    public int getLayoutResId() {
        return R.layout.popup_setting_auto_wall_phone;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // A dim amount of 0 leaves the screen behind the sheet undimmed. This relies on
        // getDialog() returning a dialog at this lifecycle point.
        super.onActivityCreated(savedInstanceState);
        //去除阴影
        getDialog().getWindow().setDimAmount(0f);
    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        // Returns null, so this dialog has no presenter.
        return null;
    }

    @Override
    protected void initialize() {
        // The cast assumes rootDataBinding was inflated from popup_setting_auto_wall_phone; a
        // binding from another layout would throw ClassCastException.
        binding = (PopupSettingAutoWallPhoneBinding) rootDataBinding;
        // Passes this fragment to the layout as its fragments variable.
        binding.setFragments(this);
        binding.deskTopWallTv.setOnClickListener(view -> {
            if (mWallPaperCallback != null) {
                mWallPaperCallback.onDesktopWallPaper();
            }
            dismiss();
        });
        binding.iconLockWallTv.setOnClickListener(view -> {
            if (mWallPaperCallback != null) {
                mWallPaperCallback.onLockScreenWallPaper();
            }
            dismiss();
        });
        // The third option calls onAllSettingWallPaper, the both-targets choice, then dismisses
        // like the other two.
        binding.iconAllWall.setOnClickListener(view -> {
            if (mWallPaperCallback != null) {
                mWallPaperCallback.onAllSettingWallPaper();
            }
            dismiss();
        });
        // Cancel only dismisses, and no callback fires.
        binding.mCancelTv.setOnClickListener(view -> {
            dismiss();
        });
    }

    public void setOnWallPaperCallback(WallPaperCallback wallPaperCallback) {
        mWallPaperCallback = wallPaperCallback;
    }

    /**
     * Wraps show so callers open it with a showPopupWindow call, like the other popups.
     */
    public void showPopupWindow(FragmentManager fragmentManager) {
        show(fragmentManager);
    }
}
