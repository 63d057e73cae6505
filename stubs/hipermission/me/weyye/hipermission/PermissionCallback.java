/*
 * Stand-in for HiPermission (me.weyye.hipermission): small working replacement.
 * The callback of a permission request; the app's own NXPermission asks for the permissions and
 * calls it.
 */
package me.weyye.hipermission;

public interface PermissionCallback {
    /** The user closed the request without deciding. */
    void onClose();

    /** Every permission was handled. */
    void onFinish();

    /** The permission at this position of the request was denied. */
    void onDeny(String permission, int position);

    /** The permission at this position of the request was granted. */
    void onGuarantee(String permission, int position);
}
