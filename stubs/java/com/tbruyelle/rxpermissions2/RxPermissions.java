// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2), which no registry serves:
// asks Android for the permissions and reports whether all of them were granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true when every permission is granted, else false. */
    public Observable<Boolean> request(final String... permissions) {
        // Called with no permissions, this stub emits true, unlike RxPermissions, which throws
        // IllegalArgumentException when it is given no permission.
        if (allGranted(permissions)) return Observable.just(true);
        return Observable.defer(() -> {
            RequestFragment fragment = requestFragment();
            PublishSubject<Boolean> result = PublishSubject.create();
            fragment.pending.put(fragment.nextCode, result);
            fragment.requestPermissions(permissions, fragment.nextCode++);
            return result.take(1);
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    /** Headless fragment that receives the permission result. */
    public static class RequestFragment extends Fragment {
        final java.util.Map<Integer, PublishSubject<Boolean>> pending = new java.util.HashMap<>();
        int nextCode = 42;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PublishSubject<Boolean> result = pending.remove(requestCode);
            if (result == null) return;
            boolean granted = grantResults.length == permissions.length;
            for (int grant : grantResults) granted &= grant == PackageManager.PERMISSION_GRANTED;
            result.onNext(granted);
            result.onComplete();
        }
    }
}
