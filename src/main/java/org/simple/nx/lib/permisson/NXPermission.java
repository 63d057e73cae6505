/*
 * Requests a fixed set of runtime permissions and reports the result to a PermissionCallback. When
 * nothing is missing, the callback hears about each permission and then onFinish at once.
 * Otherwise, a headless RequestFragment is added under a fixed tag after any earlier one is
 * removed. That fragment asks for the missing permissions; on the answer it either finishes or
 * shows a dialog that can ask again or close. Results are always read from checkSelfPermission,
 * never from the grantResults array.
 */
package org.simple.nx.lib.permisson;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.weyye.hipermission.PermissionCallback;

/**
 * Asks for the runtime permissions the app needs (location, phone state, camera, storage).
 */
public class NXPermission {
    /**
     * Order matters: the index passed to onDeny and onGuarantee is the position in this array, so
     * CAMERA is 3.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * The tag used to find and replace an earlier request fragment in the activity.
     */
    private static final String FRAGMENT_TAG = "org.simple.nx.lib.permisson.NXPermission";

    private NXPermission() {
    }

    /**
     * Asks the user for those of the permissions not granted yet, then reports each permission (by its index in the
     * list) through onGuarantee or onDeny, and onFinish once all are granted. When some are denied, a dialog in the
     * given style offers to ask again or to close, which reports onClose.
     */
    public static void getPermissionWithAndroidM(FragmentActivity activity, PermissionCallback callback, int style) {
        // With everything already granted, no fragment is added and report returns after six
        // onGuarantee calls.
        if (missing(activity).isEmpty()) {
            report(activity, callback);
            callback.onFinish();
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment old = manager.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            // Committing now removes the earlier fragment before the new one is added, so its
            // pending callback never reports.
            manager.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        RequestFragment fragment = new RequestFragment();
        // Both fields must be set before the add is committed, because the fragment's onCreate
        // checks callback.
        fragment.callback = callback;
        fragment.style = style;
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    /**
     * Returns the permissions not granted at this moment, in array order; an empty list means all
     * are granted.
     */
    private static List<String> missing(FragmentActivity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /** Reports every permission as granted or denied; returns whether all are granted. */
    private static boolean report(FragmentActivity activity, PermissionCallback callback) {
        // Grant state is read afresh on each call, so a permission granted elsewhere in the
        // meantime counts as granted.
        List<String> missing = missing(activity);
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (missing.contains(PERMISSIONS[i])) {
                callback.onDeny(PERMISSIONS[i], i);
            } else {
                callback.onGuarantee(PERMISSIONS[i], i);
            }
        }
        return missing.isEmpty();
    }

    /**
     * Maps a permission to the group name shown in the dialog. Both location permissions share one
     * name, and anything not listed, here the two storage permissions, falls to the default.
     */
    private static String label(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位";
            case Manifest.permission.READ_PHONE_STATE:
                return "电话";
            case Manifest.permission.CAMERA:
                return "相机";
            default:
                return "存储";
        }
    }

    /** A headless fragment that receives the answer to the permission request. */
    public static class RequestFragment extends Fragment {
        /**
         * Lets onRequestPermissionsResult ignore answers that belong to other requests.
         */
        private static final int REQUEST_CODE = 0x4e58;
        /**
         * Package-private so NXPermission can set these before adding the fragment. They are not
         * saved with the fragment's state, so a fragment recreated by the system has a null
         * callback.
         */
        PermissionCallback callback;
        int style;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system without its caller: nothing to report to.
                remove();
                return;
            }
            ask();
        }

        private void ask() {
            // Asks only for what is still missing, so a retry after a partial grant repeats just
            // the denied permissions.
            requestPermissions(missing(requireActivity()).toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // Answers that arrive after the fragment is detached are dropped, since there is no
            // activity to check against.
            if (requestCode != REQUEST_CODE || getActivity() == null) {
                return;
            }
            FragmentActivity activity = requireActivity();
            // Every answer reports all permissions again through onDeny or onGuarantee, so each
            // retry repeats the full set of calls.
            if (report(activity, callback)) {
                remove();
                callback.onFinish();
                return;
            }
            // A LinkedHashSet keeps array order and drops repeats; for example, two missing
            // location permissions produce one name.
            Set<String> names = new LinkedHashSet<>();
            for (String permission : missing(activity)) {
                names.add(label(permission));
            }
            // The dialog cannot be cancelled, so the user must either ask again, which loops back
            // to ask and then here, or close, which reports onClose and never onFinish.
            new AlertDialog.Builder(activity, style)
                    .setTitle("需要权限")
                    .setMessage("请允许以下权限，以便正常使用：" + TextUtils.join("、", names))
                    .setCancelable(false)
                    .setPositiveButton("重新授权", (dialog, which) -> ask())
                    .setNegativeButton("关闭", (dialog, which) -> {
                        remove();
                        callback.onClose();
                    })
                    .show();
        }

        private void remove() {
            // Removes only while attached, with a commit that may run after the state has been
            // saved.
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
