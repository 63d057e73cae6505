/*
 * Drives ClassDestailsActivity, opened with the extras Courses.courseIntent builds from the
 * backend state, mostly for a user that Session.signIn has registered. opened waits for the page's
 * subscription check to show its bar. The tests then tap buttons or call the WebView's "test" JS
 * interface directly, and check both the intents the page starts and the backend's CourseStore and
 * OrderStore. FREE, FREE_TOO and PAID are course ids from Courses. The push test starts from
 * MainActivity instead, and the last test replaces the device's token before the page opens.
 */
package com.minebex.jiu_minebex.courses;

import static com.minebex.jiu_minebex.courses.Courses.FREE;
import static com.minebex.jiu_minebex.courses.Courses.FREE_TOO;
import static com.minebex.jiu_minebex.courses.Courses.PAID;
import static com.minebex.jiu_minebex.courses.Courses.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.CourseStore;
import com.minebex.jiu_minebex.backend.OrderStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.pay.NXCourseOrderActivity;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.comment.NXCommentActivity;
import com.minebex.jiu_minebex.ui.lian_circle.ClassDestailsActivity;
import com.minebex.jiu_minebex.ui.lian_circle.NXCourseCatalogActivity;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The course page and its web page's JS bridge, subscribing to a free course, sharing to WeChat Moments for
 * access, buying a paid course and sharing a course, from ClassDestailsActivity opened
 * with the extras the course lists send.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    @Rule public final BackendRule backend = new BackendRule();

    /**
     * Returns without waiting for any answer, for the checks that must run before the subscription
     * check arrives: the guest and the stale-token cases.
     */
    private ClassDestailsActivity open(String course) {
        return Robolectric.buildActivity(ClassDestailsActivity.class, Courses.courseIntent(backend.state(), course)).setup().get();
    }

    /** The page once checkIsCollection has answered: the subscribed (or free) bar, or "立即订阅" on a paid one. */
    private ClassDestailsActivity opened(String course) {
        ClassDestailsActivity d = open(course);
        // Either state shows that the check has answered. If neither ever shows, waitUntil fails
        // the test after 10 s.
        BackendRule.waitUntil(() -> d.findViewById(R.id.linear_alread_buy).getVisibility() == View.VISIBLE
                || "立即订阅".equals(text(d, R.id.linst_tv)));
        return d;
    }

    private CourseStore courses() {
        return backend.state().part(CourseStore.class);
    }

    /** The web page's bridge object, as the page calls it ("test"). */
    private static ClassDestailsActivity.NXJavaScriptInterface bridge(ClassDestailsActivity d) {
        // Takes the object the activity registered under the name "test", so the tests call its
        // methods as the page's JS would, without running the page.
        return (ClassDestailsActivity.NXJavaScriptInterface) shadowOf((WebView) d.findViewById(R.id.content_webview)).getJavascriptInterface("test");
    }

    @Test
    public void thePagesBridgeAsksAGuestToLogInAndOpensCatalogCommentsAndLecturer() {
        ClassDestailsActivity guest = open(FREE);
        // For a guest, showList shows a popup and starts no activity.
        bridge(guest).showList(FREE);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(guest).getNextStartedActivity());

        User u = Session.signIn(backend.state(), "13900001711", 2000, "看课人");
        ClassDestailsActivity d = opened(FREE);
        String page = shadowOf((WebView) d.findViewById(R.id.content_webview)).getLastLoadedUrl();
        // The page URL carries the user's token as a query parameter, so the test also requires
        // https.
        assertTrue(page, page.startsWith("https://") && page.contains("&token=" + u.userToken)); // the login goes over TLS
        // needLogin starts no activity for a signed-in user: the next intent popped is the catalog
        // that showList starts.
        bridge(d).needLogin();
        bridge(d).showList(FREE);
        Intent list = shadowOf(d).getNextStartedActivity();
        assertEquals(NXCourseCatalogActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(FREE, list.getStringExtra("ids"));
        bridge(d).showComment(FREE);
        Intent comments = shadowOf(d).getNextStartedActivity();
        assertEquals(NXCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(FREE, comments.getStringExtra("ID"));
        // Course comments are opened with type 2.
        assertEquals(2, comments.getIntExtra("type", -1));
        bridge(d).callDetails(u.id);
        Intent lecturer = shadowOf(d).getNextStartedActivity();
        assertEquals(NXPartnerDestailActivitys.class.getName(), lecturer.getComponent().getClassName());
        assertEquals(u.id, lecturer.getStringExtra("ids"));
    }

    @Test
    public void subscribesToFreeCoursesAndThenStudiesThem() {
        User u = Session.signIn(backend.state(), "13900001712", 2000, "订阅人");
        for (String course : new String[] {FREE, FREE_TOO}) { // "限时免费" and a price of 0
            ClassDestailsActivity d = opened(course);
            assertEquals(View.VISIBLE, d.findViewById(R.id.linear_alread_buy).getVisibility());
            // The first tap subscribes, and the backend records it before the wait ends.
            d.findViewById(R.id.linst_tv).performClick(); // not subscribed yet: subscribes
            BackendRule.waitUntil(() -> courses().isSubscribed(u.id, course));
            // the page asks again once subscribed: then the button opens the lectures
            Intent lectures = Courses.clickUntilStarted(d, R.id.linst_tv);
            assertEquals(NXCourseCatalogActivity.class.getName(), lectures.getComponent().getClassName());
            assertEquals(course, lectures.getStringExtra("ids"));
            assertTrue(lectures.getBooleanExtra("isSub", false));
        }
        // The backend keeps subscriptions in the order they were made, which matches the loop's
        // order. FREE has exactly one subscriber, this user.
        assertEquals(java.util.List.of(FREE, FREE_TOO), courses().subscribed(u.id));
        assertEquals(1, courses().subscribers(FREE));
    }

    @Test
    public void sharingToMomentsUnlocksNothingAndAPaidCourseCannotBeSubscribed() {
        User u = Session.signIn(backend.state(), "13900001713", 2000, "分享人");
        ClassDestailsActivity d = opened(PAID);
        assertEquals(View.VISIBLE, d.findViewById(R.id.linear_no_buy).getVisibility());
        assertEquals("立即订阅", text(d, R.id.linst_tv));

        d.findViewById(R.id.linear_share_circle).performClick(); // WeChat isn't here: the share reports an error
        // Gives the share's error time to reach the main looper before the toast is read.
        Courses.idle(500);
        assertNotEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(courses().isSubscribed(u.id, PAID));

        d.findViewById(R.id.linst_tv).performClick(); // subscribing a paid course without buying it
        // A paid course that has not been bought is refused with this toast, and the no-buy bar
        // stays shown.
        BackendRule.waitUntil(() -> ShadowToast.showedToast("该课程需购买后学习"));
        assertFalse(courses().isSubscribed(u.id, PAID));
        assertEquals(View.VISIBLE, d.findViewById(R.id.linear_no_buy).getVisibility());
    }

    @Test
    public void buyingAPaidCourseEndsUnpaidAndTheCourseStaysLocked() {
        User u = Session.signIn(backend.state(), "13900001714", 2000, "买课人");
        ClassDestailsActivity d = opened(PAID);
        d.findViewById(R.id.tv_buy).performClick();
        Intent buy = shadowOf(d).getNextStartedActivity();
        assertEquals(NXCourseOrderActivity.class.getName(), buy.getComponent().getClassName());
        // Builds the order screen from the intent the page sent, as Android would start it.
        NXCourseOrderActivity order = Robolectric.buildActivity(NXCourseOrderActivity.class, buy).setup().get();
        assertEquals("活动策划实战", text(order, R.id.names));
        // The title and the 99.00 price come from the backend's PAID course.
        assertEquals("99.00元 确认支付", text(order, R.id.monery3));

        order.findViewById(R.id.linear_pay).performClick(); // WeChat pay (the default)
        Courses.idle(1000);
        order.findViewById(R.id.bb_type).performClick(); // then Alipay
        order.findViewById(R.id.linear_pay).performClick();
        // each attempt places an order of the course, and both stay unpaid
        BackendRule.waitUntil(() -> backend.state().part(OrderStore.class).orders(u.id).size() == 2);
        // Waits past any delayed success view, which must stay hidden because neither order is
        // paid.
        Courses.idle(3000);
        assertEquals(View.GONE, order.findViewById(R.id.linear_success_view).getVisibility());
        assertFalse(courses().isSubscribed(u.id, PAID));
        for (OrderStore.Order o : backend.state().part(OrderStore.class).orders(u.id)) {
            assertEquals(PAID, o.tid);
            assertEquals(OrderStore.UNPAID, o.state);
        }
        // A freshly opened page asks the backend again and still shows the no-buy bar.
        ClassDestailsActivity again = opened(PAID);
        assertEquals(View.VISIBLE, again.findViewById(R.id.linear_no_buy).getVisibility());
    }

    @Test
    public void sharingACourseReportsThatWeChatIsMissingAndCopiesTheLink() {
        Session.signIn(backend.state(), "13900001715", 2000, "转发人");
        ClassDestailsActivity d = opened(FREE);
        d.findViewById(R.id.fenxiangBtn).performClick();
        // The share button's bottom sheet is the latest dialog shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_share_weixin).performClick();
        Courses.idle(100);
        // Only checks that the error toast's text contains this code.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2008"));
        sheet.findViewById(R.id.tv_copoy_url).performClick();
        // The copy button puts the course's introduce page, with the course id, on the clipboard.
        ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://api.course-app.example/lian/introduce.html?id=" + FREE,
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aCoursePushOpensTheCoursePage() {
        // a tapped notification of type 6 reaches MainActivity, which asks for the course (project/queryJccThinkTankDetail)
        String msg = "{\"notification_type\":\"6\",\"notification_extra\":{\"ttid\":\"" + PAID + "\"}}";
        // The notification's JSON travels in the URI's msg query parameter, with the course id
        // under notification_extra.ttid.
        Intent push = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("xgscheme://com.xg.push/notify_detail")
                .buildUpon().appendQueryParameter("msg", msg).build());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // Courses.next returns the intent MainActivity starts for ClassDestailsActivity once the
        // course detail request has answered.
        Intent course = Courses.next(main, ClassDestailsActivity.class);
        assertEquals(PAID, course.getStringExtra("ids"));
        assertEquals("活动策划实战", course.getStringExtra("name"));
        assertEquals("99.00", course.getStringExtra("mon"));
        // name, mon and cls are filled from the backend's detail for PAID, as the course lists
        // would send them.
        assertEquals("2", course.getStringExtra("cls"));
    }

    @Test
    public void anOldTokenLogsTheUserOut() {
        User u = Session.signIn(backend.state(), "13900001716", 2000, "旧登录");
        backend.state().login(u); // a later login elsewhere replaces the token this device holds
        ClassDestailsActivity d = open(FREE);
        // The page's request with the replaced token makes the app clear its login.
        BackendRule.waitUntil(() -> !NXSharedPreferencesUntilTools.INSTANCE.isLogin());
        assertEquals("用户登录已经失效，请重新登录。", text(ShadowDialog.getLatestDialog(), R.id.message));
        // The subscribed bar stays hidden, because no subscription state was loaded for the
        // logged-out user.
        assertEquals(View.GONE, d.findViewById(R.id.linear_alread_buy).getVisibility());
    }
}
