/*
 * Walks the campus offer form from two starting points, the home tab and my releases, submitting
 * with PublishMerchantActivityTest.submit and then checking the stored Release fields. The private
 * fill helper drives the school picker by hand. It takes the picker's request intent, builds the
 * picker, taps the school and delivers the picker's result back to the form, so the form only
 * learns the school through that result. The picture test inserts the photo picker and the crop
 * from Pictures between filling the form and submitting it.
 */
package com.minebex.jiu_minebex.home;

import static com.minebex.jiu_minebex.home.Home.rows;
import static com.minebex.jiu_minebex.home.PublishMerchantActivityTest.submit;
import static com.minebex.jiu_minebex.testing.Views.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.ReleaseStore.Release;
import com.minebex.jiu_minebex.backend.ReleaseStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.lightwound.MeLightCoundActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXChooseSchoollActivity;
import com.minebex.jiu_minebex.ui.lightwound.SendCommunityNeedsActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A student who is a member publishes campus offers, a student's from the home tab's "发布" and a club's
 * from "我的发布"; a form without a school is refused on the form; the offer's picture goes through the picker and
 * the crop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishCampusOfferTest {
    /**
     * Each test starts from its own backend state, read back through backend.state().
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void memberPublishesAStudentOfferFromTheHomeTabAndAClubOfferFromMyReleases() {
        User lin = Session.signIn(backend.state(), "13800000001", 2000, "小林");
        // Membership is set before the home tab is opened, so the fabu button leads straight to
        // the form.
        lin.memberLevel = 1;

        FragmentActivity main = Session.start();
        // For this account fabu opens SendCommunityNeedsActivity, as asserted next.
        Home.homeTab(main).requireView().findViewById(R.id.fabu).performClick();
        Intent open = Views.nextActivity(main);
        assertEquals(SendCommunityNeedsActivity.class.getName(), open.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(SendCommunityNeedsActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("高数家教一对一");
        // With only a title filled in, the form refuses the submit, and the missing school is the
        // prompt the user sees.
        form.findViewById(R.id.submit).performClick();
        assertEquals("请选择所在学校", ShadowToast.getTextOfLatestToast());
        fill(form, "示例理工大学", "家教辅导", "80");
        ((RadioGroup) form.findViewById(R.id.price_unit)).check(R.id.ci);
        submit(form);

        // of(lin.id) lists the account's releases newest first, so index 0 is the offer just
        // submitted.
        Release maths = backend.state().part(ReleaseStore.class).of(lin.id).get(0);
        assertEquals("高数家教一对一", maths.title);
        assertEquals(ReleaseStore.STUDENT, maths.releaseType);
        assertEquals("90010001", maths.universityCode);
        assertEquals("1", maths.category);
        // No community_number was entered for this student offer, and the stored assnScale is 1.
        assertEquals("1", maths.assnScale);
        assertEquals("次", maths.priceUnit);

        // a club's offer from 我的发布
        ActivityController<MeLightCoundActivity> mine = Robolectric.buildActivity(MeLightCoundActivity.class).setup();
        ListView list = mine.get().findViewById(R.id.listview);
        // Waits for the first offer to appear, which confirms the earlier submit reached the store
        // before the second form is opened.
        BackendRule.waitUntil(() -> rows(list, R.id.light_title).size() == 1);
        mine.get().findViewById(R.id.tianjia).performClick();
        form = Robolectric.buildActivity(SendCommunityNeedsActivity.class, Views.nextActivity(mine.get())).setup().get();
        ((RadioGroup) form.findViewById(R.id.commnity_type)).check(R.id.commnity);
        ((EditText) form.findViewById(R.id.name)).setText("吉他社团商演");
        ((EditText) form.findViewById(R.id.community_number)).setText("30");
        fill(form, "示例师范学院", "活动执行", "300");
        submit(form);
        // Pausing and then resuming reloads the list, so the second offer appears in it.
        mine.pause().resume();
        BackendRule.waitUntil(() -> rows(list, R.id.light_title).size() == 2);
        assertEquals(List.of("吉他社团商演", "高数家教一对一"), rows(list, R.id.light_title));
        // The type text pairs the publisher kind with the chosen label, and the rows are newest
        // first.
        assertEquals(List.of("社团 · 活动执行", "学生 · 家教辅导"), rows(list, R.id.light_type));
        Release guitar = backend.state().part(ReleaseStore.class).of(lin.id).get(0);
        // Selecting the commnity choice in commnity_type makes this offer a CLUB release, and its
        // assnScale is taken from community_number, 30.
        assertEquals(ReleaseStore.CLUB, guitar.releaseType);
        assertEquals("30", guitar.assnScale);
        // The two schools store different codes: 示例理工大学 gives 90010001 and 示例师范学院 gives 90010002.
        assertEquals("90010002", guitar.universityCode);
    }

    @Test
    public void offerPictureGoesThroughThePickerAndTheCrop() throws Exception {
        User lin = Session.signIn(backend.state(), "13800000001", 2000, "小林");
        lin.memberLevel = 1;
        // The photo must exist in the device's Pictures folder before the picker screen lists its
        // files.
        Pictures.put("me.png");
        FragmentActivity main = Session.start();
        Home.homeTab(main).requireView().findViewById(R.id.fabu).performClick();
        Activity form = Robolectric.buildActivity(SendCommunityNeedsActivity.class, Views.nextActivity(main)).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("高数家教一对一");
        fill(form, "示例理工大学", "家教辅导", "80");
        // This click starts the picker for a result, and pickAndCrop reads that pending request,
        // so the click has to come first.
        form.findViewById(R.id.student_header).performClick();
        Pictures.pickAndCrop(form, "me.png");
        submit(form);
        String image = backend.state().part(ReleaseStore.class).of(lin.id).get(0).image;
        // Only the .png ending of the uploaded cropped file is checked; the full value is put in
        // the assertion message.
        assertTrue("the cropped picture was uploaded: " + image, image.endsWith(".png"));
    }

    /** The school picked in the school picker, a label, the price and the texts. */
    private static void fill(Activity form, String school, String label, String price) {
        // choose_school starts the school picker for a result, and getNextStartedActivityForResult
        // takes that pending request.
        form.findViewById(R.id.choose_school).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity schools = Robolectric.buildActivity(NXChooseSchoollActivity.class, pick).setup().get();
        // The school list loads asynchronously, so the test waits for a view with this exact text
        // before tapping it.
        BackendRule.waitUntil(() -> Views.withText(schools.getWindow().getDecorView(), school) != null);
        tap(schools, school);
        // Tapping a school finishes the picker. Robolectric does not pass results between
        // activities built separately, so the result is handed to the form by hand.
        assertTrue(schools.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        // The form shows the returned school on the same view that opened the picker.
        assertEquals(school, ((TextView) form.findViewById(R.id.choose_school)).getText().toString());
        // The label is chosen by tapping the view whose text equals it, so the label must be one
        // of the texts visible on the form.
        tap(form, label);
        ((EditText) form.findViewById(R.id.price)).setText(price);
        ((EditText) form.findViewById(R.id.oneshort)).setText("认真负责，经验丰富，时间灵活，欢迎同学们前来咨询和预约，价格可以商量。");
        ((EditText) form.findViewById(R.id.youshi)).setText("多年经验，耐心细致");
    }
}
