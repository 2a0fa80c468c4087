/*
 * Inflates contentViewId() and calls onFirstVisibleToUser once. That happens the first time the
 * fragment is resumed, has a view, has a true user visible hint and is not hidden. The check runs
 * again from onResume, setUserVisibleHint and onHiddenChanged, because any one of them can be the
 * last condition to become true.
 */
package cn.sinata.xldutils.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.sinata.xldutils.activity.BaseActivity;
import cn.sinata.xldutils.rxutils.RequestHelper;

/**
 * 碎片基类：加载 contentViewId() 的布局，第一次对用户可见时（视图已建好）调用一次 onFirstVisibleToUser()。
 */
public abstract class BaseFragment extends Fragment implements RequestHelper {
    protected Activity mActivity;
    /**
     * Set once the callback fires and never cleared, so a new view on the same fragment instance
     * does not trigger the callback again.
     */
    private boolean firstVisibleCalled;

    public abstract int contentViewId();

    public abstract void onFirstVisibleToUser();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity. It is kept so that dismissDialog can reach the
        // host.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(contentViewId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        // Example: if setUserVisibleHint(true) arrives before onResume, isResumed fails at that
        // point and the later onResume call fires the callback.
        if (!firstVisibleCalled && isResumed() && getView() != null && getUserVisibleHint() && !isHidden()) {
            // The flag is set before the callback so that a check triggered from inside the
            // callback cannot fire it twice.
            firstVisibleCalled = true;
            onFirstVisibleToUser();
        }
    }

    public void dismissDialog() {
        // Does nothing unless the host is a BaseActivity; before attach, mActivity is null and the
        // instanceof test fails.
        if (mActivity instanceof BaseActivity) ((BaseActivity) mActivity).dismissDialog();
    }
}
