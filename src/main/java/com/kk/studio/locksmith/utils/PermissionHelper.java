package com.kk.studio.locksmith.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells the listener the outcome. The answer is taken by a small
 * fragment without a view added to the activity, so the activity need not forward
 * onRequestPermissionsResult.
 */
public class PermissionHelper {

    private static final String FRAGMENT_TAG = "PermissionHelper";
    private static final int REQUEST_CODE = 0x51;

    private final FragmentActivity mActivity;

    public PermissionHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Calls doAfterGrand at once when every permission is already granted. Otherwise asks for the
     * missing ones; when the system says the user should first be told why, rationale is shown
     * in a dialog before asking, and "取消" there counts as denied.
     */
    public void requestPermissions(String rationale, final PermissionListener listener, final String... permissions) {
        final List<String> missing = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            }
        }
        if (missing.isEmpty()) {
            listener.doAfterGrand(permissions);
            return;
        }
        final String[] asked = missing.toArray(new String[missing.size()]);
        if (showRationale) {
            new AlertDialog.Builder(mActivity)
                    .setMessage(rationale)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask(asked, listener);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.doAfterDenied(asked);
                        }
                    })
                    .show();
        } else {
            ask(asked, listener);
        }
    }

    private void ask(String[] permissions, PermissionListener listener) {
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * Receives the system's answer and removes itself.
     */
    public static class RequestFragment extends Fragment {
        PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (listener == null) {
                return;
            }
            if (denied.isEmpty() && permissions.length > 0) {
                listener.doAfterGrand(permissions);
            } else {
                listener.doAfterDenied(denied.toArray(new String[denied.size()]));
            }
        }
    }

    public interface PermissionListener {
        void doAfterGrand(String... permission);

        void doAfterDenied(String... permission);
    }
}
