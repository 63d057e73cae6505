/*
 * Walks the onboarding screens one activity at a time, each built with open() from the intent the
 * previous screen started, so a test checks both where the app goes and the extras it carries.
 * Pickers that return a result (school, industry labels, map) are separate activities, so
 * returnResult hands their result back to the form by hand. pickTag covers the tag page's
 * tap-then-confirm step that several tests share. Session.signIn seeds a logged-in user whose role
 * number is 0 before a role is chosen, 2000 for a student and 2001 for a merchant. The forms'
 * effect is checked at the end on the backend's User fields and the stored role type.
 */
package com.minebex.jiu_minebex.account;

import com.minebex.jiu_minebex.testing.Photos;
import com.minebex.jiu_minebex.testing.Views;
import static com.minebex.jiu_minebex.account.Screens.click;
import static com.minebex.jiu_minebex.account.Screens.clickItem;
import static com.minebex.jiu_minebex.account.Screens.nextStarted;
import static com.minebex.jiu_minebex.account.Screens.text;
import static com.minebex.jiu_minebex.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.guide.NXBusinessGuideStree;
import com.minebex.jiu_minebex.ui.guide.NXGuideFour;
import com.minebex.jiu_minebex.ui.guide.NXRoleGuideOne;
import com.minebex.jiu_minebex.ui.guide.NXRoleGuideStree;
import com.minebex.jiu_minebex.ui.guide.NXRoleGuideTwo;
import com.minebex.jiu_minebex.ui.industryLabel.NXSelectionLabelActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXChooseSchoollActivity;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.map.SelectAddressByMapActivity;
import com.minebex.jiu_minebex.ui.me.mine.RealNameAuthenticationActivity;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The onboarding after the first log-in: the role and its tag, the student's and the merchant's
 * profile with the school, industry, map and photo pickers, and the real-name verification; then changing the tags
 * from the picks tab's guide.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private static final String PHONE = "13800000001";

    @Rule public final BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Screens.freshDevice();
        Screens.cacheClassLabels();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the target first makes a wrong navigation fail here with both class names
        // rather than building a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Gives the new screen 100 ms of idle time for work it posts while starting, such as
        // requests whose answers fill it.
        Screens.idle(100);
        return activity;
    }

    /** Taps a tag of the guide's second page and confirms the dialog it shows; answers the next page's intent. */
    private static Intent pickTag(NXRoleGuideTwo two, int position) {
        // Tapping a tag only shows a confirmation; the guide starts the next screen after the
        // dialog's kaiqi button, so both steps are needed before nextStarted has an intent.
        clickItem((RecyclerView) two.findViewById(R.id.tags), position);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.kaiqi).performClick();
        return nextStarted(two);
    }

    /** Gives the screen the result the other screen set, for the intent it was started with. */
    private static void returnResult(Activity from, Activity to, Intent started) {
        ShadowActivity result = shadowOf(from);
        // The picker must have finished after setting its result, otherwise the result read next
        // would not be final.
        assertTrue(from.isFinishing());
        // Calls the form's onActivityResult with the code, data and request that belong to the
        // intent the form started.
        shadowOf(to).receiveResult(started, result.getResultCode(), result.getResultIntent());
    }

    @Test
    public void aNewUserChoosesARoleAndATag() {
        User user = Session.signIn(backend.state(), PHONE, 0, "新用户");
        MainActivity main = Screens.openMain();
        // checkMyInfo: no role chosen yet, so the guide opens
        NXRoleGuideOne one = open(NXRoleGuideOne.class, nextStarted(main));
        click(one, R.id.rll_student);
        NXRoleGuideTwo two = open(NXRoleGuideTwo.class, nextStarted(one));
        // Choosing the role is saved as soon as it is clicked, before any tag is picked.
        assertEquals(2000, user.roleType);
        assertEquals("您的身份是“学生”", text(two, R.id.titless));
        RecyclerView tags = two.findViewById(R.id.tags);
        // The student role offers four tags.
        assertEquals(4, tags.getAdapter().getItemCount());

        clickItem(tags, 0);
        // Dismissing the confirmation starts nothing, so the next started intent belongs to the
        // later pick.
        ShadowDialog.getLatestDialog().dismiss(); // thinks again
        Intent stree = pickTag(two, 2);
        assertEquals(NXRoleGuideStree.class.getName(), stree.getComponent().getClassName());
        // Tag ids run from 1 by position: position 2 sends categoryID "3"; the merchant's position
        // 1 later saves userTags "2" and the student's position 3 saves "4".
        assertEquals("3", stree.getStringExtra("categoryID"));
        // The default true makes a missing extra fail; the first-time flow sends false, while the
        // picks tab sends true.
        assertFalse(stree.getBooleanExtra("isswitch", true));
    }

    @Test
    public void aStudentFillsInTheProfileWithASchool() {
        // Another user holds the nickname typed next, so the nickname check must reject it.
        backend.state().addUser("13800000002", "小明同学");
        User user = Session.signIn(backend.state(), PHONE, 2000, "新用户");
        NXRoleGuideStree form = open(NXRoleGuideStree.class,
                new Intent().setClassName("com.minebex.jiu_minebex", NXRoleGuideStree.class.getName())
                        .putExtra("isswitch", false).putExtra("categoryID", "1"));
        EditText name = form.findViewById(R.id.name);
        name.setText("小明同学"); // someone has that nickname
        // The nickname is checked when the field loses focus, so the listener is called directly;
        // the error appears only after the backend answers.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        BackendRule.waitUntil(() -> "该昵称已被使用，请换一个".equals(String.valueOf(name.getError())));
        name.setText("小明");
        click(form, R.id.women);

        click(form, R.id.universityCode_label_all);
        Intent choose = nextStarted(form);
        NXChooseSchoollActivity schools = open(NXChooseSchoollActivity.class, choose);
        clickItem((RecyclerView) schools.findViewById(R.id.province), 1); // 样板省
        clickItem((RecyclerView) schools.findViewById(R.id.city), 0);     // 样板市
        RecyclerView universities = schools.findViewById(R.id.scholl);
        // Province index 1 and its first city list three universities; index 1 is the one saved as
        // 91010002.
        assertEquals(3, universities.getAdapter().getItemCount());
        clickItem(universities, 1);                                       // 样板医科大学
        returnResult(schools, form, choose);
        assertEquals("样板医科大学", text(form, R.id.choose_school));

        type(form, R.id.person_msg, "喜欢做家教，周末有空。");
        click(form, R.id.wancheng);
        // The form checks its fields in order and stops at the first empty one, here the major,
        // without sending.
        assertEquals("请填写专业", ShadowToast.getTextOfLatestToast()); // the major is still empty
        type(form, R.id.magro, "临床医学");
        click(form, R.id.wancheng);

        assertEquals(NXGuideFour.class.getName(), nextStarted(form).getComponent().getClassName());
        assertTrue(form.isFinishing());
        assertEquals("2000", NXSharedPreferencesUntilTools.INSTANCE.getRoleType());
        assertEquals("小明", user.nickname);
        // Choosing women saves sex as 1.
        assertEquals(1, user.sex);
        // categoryID "1" from the intent becomes userTags, and the province and city codes come
        // from the chosen school.
        assertEquals("1", user.userTags);
        assertEquals("91010002", user.universityCode);
        assertEquals("910000", user.provinceCode);
        assertEquals("910100", user.cityCode);
        assertEquals("临床医学", user.majorStudied);
        assertEquals("喜欢做家教，周末有空。", user.personalProfile);
    }

    @Test
    public void aMerchantFillsInTheCompanyWithIndustryPlaceAndPhotos() throws Exception {
        List<File> photos = Photos.takePhotos("shop-front", "shop-inside", "menu");
        User user = Session.signIn(backend.state(), PHONE, 0, "新用户");
        NXRoleGuideOne one = open(NXRoleGuideOne.class, new Intent().setClassName("com.minebex.jiu_minebex",
                NXRoleGuideOne.class.getName()));
        click(one, R.id.businesss);
        NXRoleGuideTwo two = open(NXRoleGuideTwo.class, nextStarted(one));
        assertEquals("您的身份是“商家”", text(two, R.id.titless));
        // Position 1 on the merchant's tag page opens the merchant form and later saves userTags
        // "2".
        NXBusinessGuideStree form = open(NXBusinessGuideStree.class, pickTag(two, 1));
        type(form, R.id.name, "青禾老板");
        type(form, R.id.company_name, "青禾咖啡有限公司");
        type(form, R.id.company_short, "一家街角的咖啡馆，招周末兼职店员。");

        // the industry: the labels come from the backend, picked on their own screen
        click(form, R.id.hangye);
        Intent labelsAsked = nextStarted(form);
        NXSelectionLabelActivity labels = open(NXSelectionLabelActivity.class, labelsAsked);
        click(labels, R.id.tv_finish);
        // Finishing with no label chosen keeps the picker open with this toast.
        assertEquals("你还没有选择标签.", ShadowToast.getTextOfLatestToast());
        ListView industries = labels.findViewById(R.id.lv_tag);
        assertEquals(3, industries.getAdapter().getCount());
        // The third industry; its first sub-label is 餐饮, whose id 301 is what the form sends.
        clickItem(industries, 2); // 餐饮零售
        ListView subs = labels.findViewById(R.id.lv_contetn);
        ((AppCompatCheckBox) subs.getAdapter().getView(0, null, subs).findViewById(R.id.accb_check)).setChecked(true);
        click(labels, R.id.tv_finish);
        returnResult(labels, form, labelsAsked);
        assertEquals("餐饮", text(form, R.id.hangye_value));

        // the place: a city from the city picker, then a place found by name on the map screen
        click(form, R.id.toufangweizhi);
        Intent mapAsked = nextStarted(form);
        SelectAddressByMapActivity map = open(SelectAddressByMapActivity.class, mapAsked);
        Screens.layout(map.findViewById(R.id.tvCity));
        Screens.idle(100);
        click(map, R.id.tvCity);
        Screens.idle(100);
        // The city picker is a dialog: typing 杭州 filters its list and the first entry is taken.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Views.find(picker, EditText.class).setText("杭州");
        clickItem(Views.find(picker, ListView.class), 0);
        assertEquals("杭州", text(map, R.id.tvCity));
        click(map, R.id.etAddress);
        PopupWindow search = Screens.latestPopup();
        type(search.getContentView(), R.id.etAddress, "咖啡");
        RecyclerView places = search.getContentView().findViewById(R.id.recyclerViewPop);
        // Typing searches places by name, and the results arrive asynchronously.
        BackendRule.waitUntil(() -> places.getAdapter().getItemCount() > 0);
        clickItem(places, 0);
        returnResult(map, form, mapAsked);
        assertEquals("青禾咖啡(湖滨店)", text(form, R.id.location_company));

        click(form, R.id.wancheng);
        // Without photos the form refuses to send; profileId still empty shows no profile was
        // saved.
        assertEquals("请选择公司图片", ShadowToast.getTextOfLatestToast());
        assertEquals("", user.profileId);

        // two photos from the image picker, compressed before they are sent
        Screens.layout(form.findViewById(R.id.gridView_advantage));
        // The first grid cell opens the image picker; Screens.pickPhotos returns two of the files
        // to the form.
        clickItem((android.widget.GridView) form.findViewById(R.id.gridView_advantage), 0);
        Screens.pickPhotos(form, photos.subList(0, 2));
        // The counter reads 2/5 only after both photos were processed, and five is the most the
        // form takes.
        BackendRule.waitUntil(() -> "2/5张".equals(text(form, R.id.tvPhotoSelect)));

        click(form, R.id.wancheng);
        assertEquals(NXGuideFour.class.getName(), nextStarted(form).getComponent().getClassName());
        assertEquals("2001", NXSharedPreferencesUntilTools.INSTANCE.getRoleType());
        assertEquals(2001, user.roleType);
        assertEquals("青禾老板", user.nickname);
        assertEquals("2", user.userTags);
        assertEquals("青禾咖啡有限公司", user.corporateName);
        // 301 is the 餐饮 sub-label; the area, city, coordinates and address all come from the map
        // screen's place.
        assertEquals("301", user.industryLabelId);
        assertEquals("330102", user.area);
        assertEquals("杭州市", user.city);
        assertEquals("30.25812", user.latitude);
        assertEquals("青禾咖啡(湖滨店)", user.address);
        assertEquals(2, user.corporateImg.size());
    }

    @Test
    public void verifiesTheRealNameWithThreeIdPhotos() throws Exception {
        List<File> photos = Photos.takePhotos("id-front", "id-back", "id-in-hand");
        User user = Session.signIn(backend.state(), PHONE, 2000, "小明");
        NXGuideFour done = open(NXGuideFour.class, new Intent().setClassName("com.minebex.jiu_minebex",
                NXGuideFour.class.getName()));
        click(done, R.id.torencheng); // "去认证"
        RealNameAuthenticationActivity form = open(RealNameAuthenticationActivity.class, nextStarted(done));
        BackendRule.waitUntil(() -> form.findViewById(R.id.status_no).getVisibility() == View.VISIBLE);

        int[] slots = {R.id.qianmian, R.id.fanmian, R.id.shouchi};
        // Each slot is clicked and then given its own photo, so front, back and hand-held get
        // photos 0, 1 and 2 in that order.
        for (int i = 0; i < 3; i++) {
            click(form, slots[i]);
            Screens.pickPhotos(form, photos.subList(i, i + 1));
        }
        // The form keeps the three paths only once the picked photos are processed, so it waits
        // for all three before submitting.
        BackendRule.waitUntil(() -> !form.getFrontCardPath().isEmpty() && !form.getBackCardPath().isEmpty()
                && !form.getHandCardPath().isEmpty());
        type(form, R.id.name, "张三");
        // Fourteen digits fail the app's 15-or-18 check, shown as the field's error;
        // realNameStatue keeps its starting -1 because nothing was sent.
        type(form, R.id.idcard, "11010119900101");
        click(form, R.id.status_no); // "提交"
        assertEquals("身份证号必须15位或者18位", String.valueOf(((EditText) form.findViewById(R.id.idcard)).getError()));
        assertEquals(-1, user.realNameStatue);

        // Eighteen characters ending in X pass the check.
        type(form, R.id.idcard, "11010119900101123X");
        click(form, R.id.status_no);
        // The backend sets status 0 when it accepts a submission, the state it then shows as under
        // review.
        BackendRule.waitUntil(() -> user.realNameStatue == 0);
        assertEquals("张三", user.actualName);
        assertEquals("11010119900101123X", user.idCard);
        assertTrue(user.idCardFront.endsWith(".jpg") && user.backIdCard.endsWith(".jpg") && user.frontHandPhoto.endsWith(".jpg"));
        BackendRule.waitUntil(() -> { // the confirmation closes the form 2 s after the answer arrives
            Screens.idle(100);
            return form.isFinishing();
        });

        // opened again: what was sent shows, under review, and can't be changed
        RealNameAuthenticationActivity again = open(RealNameAuthenticationActivity.class,
                new Intent().setClassName("com.minebex.jiu_minebex", RealNameAuthenticationActivity.class.getName()));
        // status_going appears once the saved submission is loaded, and the fields are then
        // disabled and the submit button hidden.
        BackendRule.waitUntil(() -> again.findViewById(R.id.status_going).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(again, R.id.name));
        assertEquals("11010119900101123X", text(again, R.id.idcard));
        assertFalse(again.findViewById(R.id.name).isEnabled());
        assertFalse(again.findViewById(R.id.qianmian).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.status_no).getVisibility());
    }

    @Test
    public void aStudentChangesTheTagFromThePicksTab() {
        // A complete student profile is seeded so the form opened later has saved values to fill
        // in.
        User user = Session.signIn(backend.state(), PHONE, 2000, "小明");
        user.sex = 1;
        user.userTags = "1";
        user.universityCode = "90010001";
        user.majorStudied = "软件工程";
        user.personalProfile = "会写代码";
        user.profileId = user.id;
        // the picks tab's "填写信息" opens the guide's tag page to change the tags
        Intent fromPicks = new Intent().setClassName("com.minebex.jiu_minebex", NXRoleGuideTwo.class.getName())
                .putExtra("isswitch", true).putExtra("type", NXRoleGuideOne.Companion.getSTU_TYPE());
        NXRoleGuideTwo two = open(NXRoleGuideTwo.class, fromPicks);
        // Position 3 saves userTags "4".
        Intent stree = pickTag(two, 3);
        assertTrue(stree.getBooleanExtra("isswitch", false));
        NXRoleGuideStree form = open(NXRoleGuideStree.class, stree);
        // what was saved shows again
        BackendRule.waitUntil(() -> "小明".equals(text(form, R.id.name)));
        // Saved sex 1 checks the women button again.
        assertEquals(R.id.women, ((RadioGroup) form.findViewById(R.id.sex_group)).getCheckedRadioButtonId());

        click(form, R.id.universityCode_label_all);
        Intent choose = nextStarted(form);
        NXChooseSchoollActivity schools = open(NXChooseSchoollActivity.class, choose);
        // Without picking a province or city the school list shows the first city's schools; the
        // first one is the saved 90010001.
        clickItem((RecyclerView) schools.findViewById(R.id.scholl), 0); // the first city's first school
        returnResult(schools, form, choose);
        type(form, R.id.magro, "软件工程");
        type(form, R.id.person_msg, "会写代码，也能做设计。");
        click(form, R.id.wancheng);
        assertEquals(NXGuideFour.class.getName(), nextStarted(form).getComponent().getClassName());
        assertEquals("4", user.userTags);
        assertEquals("90010001", user.universityCode);
        assertEquals("会写代码，也能做设计。", user.personalProfile);
    }
}
