/*
 * Stand-in for HiPermission (me.weyye.hipermission): the callback interface the app's NXPermission reports through.
 */
package me.weyye.hipermission;

public interface PermissionCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
