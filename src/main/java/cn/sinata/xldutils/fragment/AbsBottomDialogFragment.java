/*
 * Dialog fragment whose window sits at the bottom of the screen at full width. onCreateView
 * inflates the layout through data binding, then calls initPresenter and then initialize, so both
 * can use rootDataBinding. isVisible is true from onStart until onStop.
 */
package cn.sinata.xldutils.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.sinata.xldutils.contract.BaseContract;

/**
 * 从底部弹出的对话框，布局用数据绑定加载到 rootDataBinding 后调用 initialize()。
 */
public abstract class AbsBottomDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView, and null before that runs.
     */
    protected ViewDataBinding rootDataBinding;
    /** 正在显示 */
    protected boolean isVisible;

    public abstract int getLayoutResId();

    protected abstract BaseContract.BasePresenter initPresenter();

    protected abstract void initialize();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootDataBinding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false);
        // Runs before initialize, so initialize can rely on anything it sets up.
        initPresenter();
        initialize();
        return rootDataBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        isVisible = true;
        // Applied in onStart, once the dialog exists. getDialog can be null, for example when
        // showsDialog is false.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT replaces the default dialog width; the height follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }

    public void show(FragmentManager manager) {
        // The simple class name is used as the tag, so findFragmentByTag with that name finds the
        // dialog.
        show(manager, getClass().getSimpleName());
    }
}
