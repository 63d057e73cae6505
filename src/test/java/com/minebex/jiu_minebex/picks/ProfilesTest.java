/*
 * Runs the profile screens under Robolectric against the in-process backend of BackendRule. Each
 * test seeds users, profiles and releases, then opens a screen one of two ways: directly, with the
 * extras a matching list would pass, or by clicking through the Me tab of the main screen. The
 * profile arrives asynchronously, so every test waits for the name field before reading anything.
 * Each also forces a layout and an idle pass before reading RecyclerView rows, since a
 * RecyclerView binds rows only when laid out. Buttons are judged by the intent they start, read
 * from the activity's shadow.
 */
package com.minebex.jiu_minebex.picks;

import static com.minebex.jiu_minebex.picks.Picks.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Releases;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.lightwound.NXBusinessInfoDestail;
import com.minebex.jiu_minebex.ui.lightwound.NXCommunityDestailActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXPersonalInfoDestail;
import com.minebex.jiu_minebex.ui.lightwound.me.NXChangeBusinessInfo;
import com.minebex.jiu_minebex.ui.lightwound.me.NXChangePersonInfo;
import com.minebex.jiu_minebex.ui.msg.NXChatActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Another user's profile (from the matching lists) and my own (from the Me tab). */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void aMerchantViewsAStudentsProfileWithTheirOffersAndChatsWithThem() {
        // Role 2000 is the student role and 2001 the merchant role, as the role switch in
        // MeSettingsTest shows.
        User zhou = Session.signIn(backend.state(), "13900000051", 2000, "小周");
        Picks.studentProfile(zhou, 1, "90010002", "英语", "英语专业八级");
        // The level is set on the seeded user before the page loads; the VISIBLE check on
        // R.id.huiyuan below is made with it at 1.
        zhou.memberLevel = 1;
        Releases.publishCampus(zhou, 0, "英语口语陪练课程", "90010002", 1, "80");
        // Kept so the detail intent's ID extra can be matched to this release; the course above is
        // published first and so is listed second.
        String club = Releases.publishCampus(zhou, 1, "英语角社团周末活动", "90010002", 4, "30");
        User shop = Session.signIn(backend.state(), "13900000052", 2001, "青禾咖啡");
        Picks.merchantProfile(shop, 1, "青禾咖啡", "301", Picks.HUBIN, "东坡路21号", 30.25812, 120.16524);

        // as NXFindStudentUserActivity opens it
        Activity page = Robolectric.buildActivity(NXPersonalInfoDestail.class, new Intent(
                RuntimeEnvironment.getApplication(), NXPersonalInfoDestail.class)
                .putExtra("other", true).putExtra("id", zhou.id)).setup().get();
        // The fields fill in only once the asynchronous fetch answers, so every read below depends
        // on this wait.
        BackendRule.waitUntil(() -> Picks.text(page, R.id.names).equals("小周"));
        // Category 1 given to studentProfile is shown as 家教辅导; the own-profile test below shows
        // category 2 as 设计美工.
        assertEquals("家教辅导", Picks.text(page, R.id.type_tag));
        assertEquals(View.VISIBLE, page.findViewById(R.id.huiyuan).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.yijingrenz).getVisibility());
        Views.layOut(page.getWindow().getDecorView());
        Views.idle();
        assertEquals("示例师范学院", Picks.text(page, R.id.stu));
        assertEquals("英语", Picks.text(page, R.id.zhuanye));
        assertEquals("英语专业八级", Picks.text(page, R.id.jianjie));
        RecyclerView offers = page.findViewById(R.id.recy);
        // Newest first: the club was published after the course and so heads the list.
        assertEquals(List.of("英语角社团周末活动", "英语口语陪练课程"), rows(offers, R.id.title));
        Picks.row(offers, R.id.title, "英语角社团周末活动").performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the later call after
        // the chat click sees only the chat intent.
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(NXCommunityDestailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(club, detail.getStringExtra("ID"));

        // Someone else's profile, opened with other=true, offers a chat; one's own profile shows
        // 去修改 here instead.
        assertEquals("立即沟通", Picks.text(page, R.id.bottom_btu));
        page.findViewById(R.id.bottom_btu).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(NXChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the user's id and titled with their display name.
        assertEquals(zhou.id, chat.getStringExtra("userId"));
        assertEquals("小周", chat.getStringExtra("name"));
    }

    @Test
    public void aStudentViewsAMerchantsProfileWithItsActivities() {
        User mall = Session.signIn(backend.state(), "13900000053", 2001, "文三数码");
        Picks.merchantProfile(mall, 1, "文三数码广场", "101", Picks.WENSAN, "文三路259号", 30.27805, 120.12902);
        mall.memberLevel = 1;
        mall.realNameStatue = 1; // the operator verified its real name
        Releases.publishMerchant(mall, "数码广场开业活动", 1, "300", Picks.WENSAN, 30.27805, 120.12902);
        Releases.publishMerchant(mall, "数码产品摄影拍摄", 3, "200", Picks.WENSAN, 30.27960, 120.13215);
        Session.signIn(backend.state(), "13900000054", 2000, "小林");

        // as NXFindBusinessUserActivity opens it
        Activity page = Robolectric.buildActivity(NXBusinessInfoDestail.class, new Intent(
                RuntimeEnvironment.getApplication(), NXBusinessInfoDestail.class)
                .putExtra("other", true).putExtra("id", mall.id)).setup().get();
        // Waits on the company name from the merchant profile, not the nickname passed to signIn.
        BackendRule.waitUntil(() -> Picks.text(page, R.id.names).equals("文三数码广场"));
        // Same category mapping as for students: category 1 shows as 家教辅导, here in R.id.usetga.
        assertEquals("家教辅导", Picks.text(page, R.id.usetga));
        // VISIBLE because realNameStatue is 1 above; the student page, with no such status set,
        // has it INVISIBLE.
        assertEquals(View.VISIBLE, page.findViewById(R.id.yijingrenz).getVisibility());
        Views.layOut(page.getWindow().getDecorView());
        Views.idle();
        assertEquals("电子商务", Picks.text(page, R.id.hangye));
        assertEquals("文三路259号", Picks.text(page, R.id.location_company));
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recy_class_news)).getAdapter().getItemCount());
        RecyclerView activities = page.findViewById(R.id.recy);
        // Newest first again, and each row's type follows the category passed to publishMerchant:
        // 3 shows as 摄影摄像, 1 as 家教辅导.
        assertEquals(List.of("数码产品摄影拍摄", "数码广场开业活动"), rows(activities, R.id.name));
        assertEquals(List.of("摄影摄像", "家教辅导"), rows(activities, R.id.type));
        assertEquals("立即沟通", Picks.text(page, R.id.bottom_btu));
    }

    @Test
    public void aStudentOpensTheirOwnProfileFromTheMeTabAndGoesOnToEditIt() {
        User lin = Session.signIn(backend.state(), "13900000055", 2000, "小林");
        Picks.studentProfile(lin, 2, "90010001", "工业设计", "喜欢画画");
        lin.memberLevel = 1;
        Releases.publishCampus(lin, 0, "海报设计接单服务", "90010001", 2, "100");

        FragmentActivity main = Session.start();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.me);
        // The click is made only once the Me tab has stored the user info; the last test shows the
        // same click can prompt for missing details instead of opening the page.
        BackendRule.waitUntil(() -> NXSharedPreferencesUntilTools.INSTANCE.getUserInfo() != null);
        main.findViewById(R.id.personalPage).performClick();
        Activity page = Picks.open(main, NXPersonalInfoDestail.class);
        BackendRule.waitUntil(() -> Picks.text(page, R.id.names).equals("小林"));
        assertEquals("设计美工", Picks.text(page, R.id.type_tag));
        Views.layOut(page.getWindow().getDecorView());
        Views.idle();
        assertEquals("工业设计", Picks.text(page, R.id.zhuanye));
        assertEquals(List.of("海报设计接单服务"), rows(page.findViewById(R.id.recy), R.id.title));
        assertEquals("去修改", Picks.text(page, R.id.bottom_btu));
        page.findViewById(R.id.bottom_btu).performClick();
        assertEquals(NXChangePersonInfo.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMerchantWithoutTagsIsAskedToFillThemBeforeItsProfileOpens() {
        // No profile is seeded for this merchant, so it has none of the details the prompt asks
        // for.
        Session.signIn(backend.state(), "13900000056", 2001, "新店");

        FragmentActivity main = Session.start();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.me);
        BackendRule.waitUntil(() -> NXSharedPreferencesUntilTools.INSTANCE.getUserInfo() != null);
        main.findViewById(R.id.personalPage).performClick();
        // The click opens a dialog instead of the profile, so the latest dialog is the prompt.
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("为了更好地获得资源推荐，请填写 【商家信息】 相关资料！",
                ((TextView) prompt.findViewById(R.id.title)).getText().toString());
        prompt.findViewById(R.id.tianxie).performClick();
        // No profile page was started, so the edit screen's intent comes from the main activity.
        assertEquals(NXChangeBusinessInfo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
