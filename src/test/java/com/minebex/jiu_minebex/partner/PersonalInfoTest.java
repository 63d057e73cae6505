/*
 * Follows a signed-in user with no personal information from a project's "立即沟通" through the
 * three-step personal information wizard and back to the project, where the same button then opens
 * a chat. The wizard's steps live in a ViewPager. The test reaches each step's views through the
 * activity's fragment list and switches steps with the tab rows, reading the third step's view
 * only after that step has been shown. Choices made on helper screens (place, labels, photos) land
 * in the activity's shared bean, and once the last step is submitted the test checks what the
 * store received.
 */
package com.minebex.jiu_minebex.partner;

import static com.minebex.jiu_minebex.partner.Screens.latestDialog;
import static com.minebex.jiu_minebex.partner.Screens.nextStarted;
import static com.minebex.jiu_minebex.partner.Screens.open;
import static com.minebex.jiu_minebex.partner.Screens.published;
import static com.minebex.jiu_minebex.partner.Screens.store;
import static com.minebex.jiu_minebex.partner.Screens.tapLabel;
import static com.minebex.jiu_minebex.partner.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.PartnerStore;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Photos;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.industryLabel.NXSelectionLabelActivity;
import com.minebex.jiu_minebex.ui.look_forward.NXLookForwardLabelActivity;
import com.minebex.jiu_minebex.ui.look_project.NXLookProjectDestail;
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity;
import com.minebex.jiu_minebex.ui.msg.NXChatActivity;
import java.io.File;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The legacy personal information in three steps (NXPerfectingPersonalActivity with PerfectPersonalFragment,
 * PerfectPersonalTwoFragment and PerfectPersonalThreeFragment, the label screens NXSelectionLabelActivity and
 * NXLookForwardLabelActivity, the map screen), reached from a project's "立即沟通" while it is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    /**
     * A fresh backend per test, so the signed-in user starts with no personal information stored.
     */
    @Rule public final BackendRule backend = new BackendRule();

    /** Lets the screens' late callbacks (image loads, requests) land in this test, not in the next one. */

    @Test
    public void aVisitorCompletesThePersonalInformationWithTheRealNameAndThenMayContactTheOwner() throws Exception {
        // The three files are picked one per ID card slot in the loop below, in this order.
        List<File> photos = Photos.takePhotos("id-front", "id-back", "id-in-hand");
        User owner = backend.state().addUser("13900000101", "创业者甲");
        PartnerStore.Project project = published(backend.state(), owner, "校园打印");
        User me = Session.signIn(backend.state(), "13900000102", 2000, "学生乙");
        NXLookProjectDestail detail = ProjectDetailTest.detail(project.id);
        detail.findViewById(R.id.lijigotong).performClick();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 去完善
        Views.idle();
        NXPerfectingPersonalActivity a = open(NXPerfectingPersonalActivity.class, nextStarted(detail));
        // The fragment views are read only after the adapter is set.
        BackendRule.waitUntil(() -> a.getNxNXFragmentAapter() != null);
        ViewPager pages = a.findViewById(R.id.nx_noScroll);
        // Only steps 1 and 2 are read here, because a ViewPager builds just the pages next to the
        // current one; step 3's view exists only after its tab is selected below.
        View one = a.getFrags().get(0).getView(), two = a.getFrags().get(1).getView();

        // submitting before anything is filled in: the place is missing, and the first step shows
        a.findViewById(R.id.linear_Qualifications).performClick();
        Views.idle();
        View three = a.getFrags().get(2).getView();
        // With nothing filled in, validation stops at the place, shows a toast and moves the pager
        // back to step 1, item 0.
        three.findViewById(R.id.linear_submit).performClick();
        assertEquals("无效通信地址！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pages.getCurrentItem());

        // step 1: name, sex, age, place, industry, who to meet, profile, own role
        ((EditText) one.findViewById(R.id.et_username)).setText("小乙");
        one.findViewById(R.id.rb_women).performClick();
        tapLabel(one.findViewById(R.id.ryview_age), 1);
        one.findViewById(R.id.lnear_adress).performClick();
        Screens.pickPlace(a, "杭州", "咖啡");
        assertFalse(text(one, R.id.tv_address).isEmpty());
        one.findViewById(R.id.linear_industrylabel).performClick();
        // The choice made on the label screen comes back to step 1 and shows in tv_industry; the
        // same choice is stored as industryLabelId below.
        Screens.pickLabels(a, NXSelectionLabelActivity.class, 0, 1);
        assertEquals("软件开发", text(one, R.id.tv_industry));
        one.findViewById(R.id.linear_looking).performClick();
        Screens.pickLabels(a, NXLookForwardLabelActivity.class, 0, 1);
        assertEquals("运营合伙人", text(one, R.id.tv_look));
        ((EditText) one.findViewById(R.id.et_personal_info)).setText("在校创业，做过两个小程序");
        // One targeting label out of a maximum of three, so the counter reads "可多选1/3".
        tapLabel((RecyclerView) one.findViewById(R.id.rclv_personal_location), 0);
        assertEquals("可多选1/3", text(one, R.id.tv_personal_num));

        // step 2: school and work
        a.findViewById(R.id.linear_project).performClick();
        ((EditText) two.findViewById(R.id.etUniversity)).setText("示例大学");
        ((EditText) two.findViewById(R.id.etStudyMajor)).setText("计算机");
        tapLabel((RecyclerView) two.findViewById(R.id.FixedRecyclerView), 0);

        // step 3: the real name with three ID photos; a wrong ID number is caught first
        a.findViewById(R.id.linear_Qualifications).performClick();
        int[] cards = {R.id.IDPhotoPositiveCard, R.id.IDPhotoBackCard, R.id.IDPhotoHoldCard};
        // Each card opens the picker for one photo, and the wait checks that card's own bean
        // field, so the next card is not tapped until the previous photo is set. n copies i
        // because the lambda needs an effectively final value.
        for (int i = 0; i < 3; i++) {
            three.findViewById(cards[i]).performClick();
            Screens.pickPhotos(a, photos.subList(i, i + 1));
            int n = i;
            BackendRule.waitUntil(() -> n == 0 ? a.getPersonalInfoBean().getImgFront() != null
                    : n == 1 ? a.getPersonalInfoBean().getBackimg() != null : a.getPersonalInfoBean().getFrontHandimg() != null);
        }
        ((EditText) three.findViewById(R.id.etRealName)).setText("李乙");
        ((EditText) three.findViewById(R.id.etIDNumber)).setText("110101199003078031");
        // This number differs from the accepted one only in its last character. It is refused on
        // the page, and nothing reaches the store.
        three.findViewById(R.id.linear_submit).performClick();
        assertTrue(Screens.shows(a, "身份证号码不合法"));
        assertNull(store(backend.state()).personalInfo(me.id));
        ((EditText) three.findViewById(R.id.etIDNumber)).setText("11010119900307803X");
        three.findViewById(R.id.linear_submit).performClick();
        BackendRule.waitUntil(() -> ShadowToast.showedToast("提交成功"));
        Views.idle();
        assertEquals(3, pages.getCurrentItem()); // the finish page, added after the three steps
        assertEquals("预览我的主页", text(a, R.id.PreviewProjectBtn));

        // The store keeps the submitted form as a map of field names; the checks tie each step's
        // inputs to their fields, and longitude comes from the picked place.
        PartnerStore.PersonalInfo info = store(backend.state()).personalInfo(me.id);
        Map<String, String> f = info.fields;
        assertEquals("1", f.get("sex"));
        assertEquals("102", f.get("industryLabelId"));
        assertEquals("2", f.get("lookingForwardMeetingId"));
        assertEquals("1", f.get("personalTargetingId"));
        assertEquals("在校创业，做过两个小程序", f.get("personalProfileId"));
        assertEquals("示例大学", f.get("graduateInstitutions"));
        assertEquals("李乙", f.get("actualName"));
        assertTrue(f.get("longitude").length() > 4);
        assertEquals(0, info.realName);

        // now the project's "立即沟通" opens the chat with its owner
        NXLookProjectDestail again = ProjectDetailTest.detail(project.id);
        again.findViewById(R.id.lijigotong).performClick();
        Intent chat = nextStarted(again);
        assertEquals(NXChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(owner.id, chat.getStringExtra("userId"));
    }
}
