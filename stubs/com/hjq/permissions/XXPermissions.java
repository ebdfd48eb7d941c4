// Stand-in for XXPermissions: checks and requests permissions; MANAGE_EXTERNAL_STORAGE (Android 11+)
// through the system "all files access" page, the others through the runtime permission request.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    /** Request code of the settings page opened by startPermissionActivity. */
    public static final int REQUEST_CODE = 1025;
    private static boolean sScopedStorage;
    private final ComponentActivity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(ComponentActivity activity) {
        mActivity = activity;
    }

    /** Records that the app is adapted to scoped storage; the checks here do not depend on it. */
    public static void setScopedStorage(boolean scopedStorage) {
        sScopedStorage = scopedStorage;
    }

    public static XXPermissions with(Context context) {
        while (!(context instanceof ComponentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof ComponentActivity)) {
            throw new IllegalArgumentException("XXPermissions needs a ComponentActivity");
        }
        return new XXPermissions((ComponentActivity) context);
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(mPermissions, permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (isGranted(mActivity, mPermissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        new Request(mActivity, new ArrayList<>(mPermissions), callback).start();
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 30) {
                // The primary storage named explicitly: the no-argument form needs a registered
                // external dir, which a host without storage volumes (Robolectric) lacks.
                if (!Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())) return false;
            } else {
                for (String p : runtime(Collections.singletonList(permission))) {
                    if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
                }
            }
        }
        return true;
    }

    /** Opens the settings page for the permissions; the activity gets the return with REQUEST_CODE. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // Any list without all files access opens the app details page; XXPermissions opens the
        // matching page for other special permissions.
        boolean manage = Build.VERSION.SDK_INT >= 30 && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE);
        activity.startActivityForResult(manage ? manageIntent(activity) : detailsIntent(activity), REQUEST_CODE);
    }

    /** The runtime permissions behind the names: below Android 11 all files access means read + write. */
    private static List<String> runtime(List<String> permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (!Permission.MANAGE_EXTERNAL_STORAGE.equals(p)) {
                list.add(p);
            } else if (Build.VERSION.SDK_INT < 30) {
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        return list;
    }

    private static Intent manageIntent(Context context) {
        return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
    }

    private static Intent detailsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }

    /** One request: asks through the activity's result registry and reports once to the callback. */
    private static final class Request implements LifecycleEventObserver {
        private static final AtomicInteger sSeq = new AtomicInteger();
        private final ComponentActivity mActivity;
        private final List<String> mPermissions;
        private final OnPermissionCallback mCallback;
        private final ActivityResultLauncher<Intent> mManage;
        private final ActivityResultLauncher<String[]> mRuntime;
        private boolean mWaitManage;

        Request(ComponentActivity activity, List<String> permissions, OnPermissionCallback callback) {
            mActivity = activity;
            mPermissions = permissions;
            mCallback = callback;
            ActivityResultRegistry registry = activity.getActivityResultRegistry();
            String key = "XXPermissions#" + sSeq.incrementAndGet();
            mManage = registry.register(key + "m", new ActivityResultContracts.StartActivityForResult(), r -> afterManage());
            mRuntime = registry.register(key + "r", new ActivityResultContracts.RequestMultiplePermissions(), r -> report());
        }

        void start() {
            // Observed before launching: the catch-up events of addObserver must find nothing to do.
            mActivity.getLifecycle().addObserver(this);
            if (Build.VERSION.SDK_INT >= 30 && mPermissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)
                    && !isGranted(mActivity, Permission.MANAGE_EXTERNAL_STORAGE)) {
                mWaitManage = true;
                mManage.launch(manageIntent(mActivity));
            } else {
                requestRuntime();
            }
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME && mWaitManage && isGranted(mActivity, Permission.MANAGE_EXTERNAL_STORAGE)) {
                // Back from the settings page with access granted, even if no result was delivered.
                afterManage();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                release();
            }
        }

        private void afterManage() {
            if (!mWaitManage) return;
            mWaitManage = false;
            requestRuntime();
        }

        private void requestRuntime() {
            List<String> ask = new ArrayList<>();
            for (String p : runtime(mPermissions)) {
                if (!isGranted(mActivity, p)) ask.add(p);
            }
            if (ask.isEmpty()) {
                report();
            } else {
                mRuntime.launch(ask.toArray(new String[0]));
            }
        }

        private void report() {
            release();
            List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
            for (String p : mPermissions) {
                (isGranted(mActivity, p) ? granted : denied).add(p);
            }
            // Denied without a rationale right after asking means "don't ask again" was chosen.
            boolean never = false;
            for (String p : runtime(denied)) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, p)) never = true;
            }
            if (denied.isEmpty()) {
                mCallback.onGranted(granted, true);
            } else {
                if (!granted.isEmpty()) mCallback.onGranted(granted, false);
                mCallback.onDenied(denied, never);
            }
        }

        private void release() {
            mWaitManage = false;
            mManage.unregister();
            mRuntime.unregister();
            mActivity.getLifecycle().removeObserver(this);
        }
    }
}
