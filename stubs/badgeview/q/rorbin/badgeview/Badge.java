/*
 * Stand-in for BadgeView (q.rorbin.badgeview): small working replacement.
 * A number badge bound to a view.
 */
package q.rorbin.badgeview;

public interface Badge {
    int getBadgeNumber();

    /** Shows the number over the bound view's corner; 0 (or less) hides the badge. */
    void setBadgeNumber(int badgeNumber);
}
