/*
 * Tests that a signed-in student or merchant can change their profile and then see the changes in
 * a reopened form. Each test seeds a profile through `Picks` and then goes through `openForm`: it
 * opens the profile page and follows its "去修改" button to the edit form. Changes made in pickers
 * (school, map, industry labels, image picker) go back to the form through `Picks.deliver`. Before
 * a valid submit, a deliberately empty field is submitted and must be rejected. After the form
 * finishes, the backend `User` fields are asserted, and a fresh form built with no intent must
 * load the same values.
 */
package com.minebex.jiu_minebex.picks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.testing.Views;
import com.minebex.jiu_minebex.ui.industryLabel.NXSelectionLabelActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXBusinessInfoDestail;
import com.minebex.jiu_minebex.ui.lightwound.NXChooseSchoollActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXPersonalInfoDestail;
import com.minebex.jiu_minebex.ui.lightwound.me.NXChangeBusinessInfo;
import com.minebex.jiu_minebex.ui.lightwound.me.NXChangePersonInfo;
import com.minebex.jiu_minebex.ui.map.SelectAddressByMapActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * From my own profile ("去修改") I change my student or merchant info; it is saved by the backend
 * and the form shows it when reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * The rule's state holds the users whose fields are asserted after the forms submit.
     */
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void aStudentChangesTheirInfoAndSeesItWhenReopened() {
        User lin = Session.signIn(backend.state(), "13900000061", 2000, "小林");
        // Seeds label category 1, university code 90010001 (shown as 示例理工大学) and major 数学, which
        // the first assertions read back.
        Picks.studentProfile(lin, 1, "90010001", "数学", "擅长高中数学辅导");
        // a tag, the school and the major change; a major left empty is caught first
        NXChangePersonInfo form = openForm(NXPersonalInfoDestail.class, NXChangePersonInfo.class);
        BackendRule.waitUntil(() -> text(form, R.id.magro).equals("数学"));
        assertEquals("示例理工大学", text(form, R.id.choose_school));
        assertEquals("1", form.getCategoryID());
        // Choosing 设计美工 changes the category id from "1" to "2", as asserted after submit and on
        // reopening.
        Views.tap(form.findViewById(R.id.recy_label), "设计美工");
        ((EditText) form.findViewById(R.id.name)).setText("林同学");
        ((RadioGroup) form.findViewById(R.id.sex_group)).check(R.id.women);
        form.findViewById(R.id.universityCode_label_all).performClick();
        // Takes the screen the school row started; `Picks.deliver` below returns its result to the
        // form. The chosen school is saved as code 90010002.
        Activity schools = Picks.openForResult(form, NXChooseSchoollActivity.class);
        BackendRule.waitUntil(() -> Views.withText(schools.getWindow().getDecorView(), "示例师范学院") != null);
        Views.tap(schools.getWindow().getDecorView(), "示例师范学院");
        Picks.deliver(form, schools);
        assertEquals("示例师范学院", text(form, R.id.choose_school));
        ((EditText) form.findViewById(R.id.magro)).setText(" ");
        form.findViewById(R.id.subimit).performClick();
        assertEquals("请填写专业", ((EditText) form.findViewById(R.id.magro)).getError().toString());
        // The rejected submit left the backend unchanged: the major is still the seeded 数学.
        assertEquals("数学", lin.majorStudied);

        ((EditText) form.findViewById(R.id.magro)).setText("工业设计");
        form.findViewById(R.id.subimit).performClick();
        // The form finishes only after the backend has accepted the submission, so the `User`
        // fields can be checked right after.
        BackendRule.waitUntil(form::isFinishing);
        assertEquals("提交资料成功", ShadowToast.getTextOfLatestToast());
        assertEquals("林同学", lin.nickname);
        assertEquals("2", lin.userTags);
        assertEquals("90010002", lin.universityCode);
        assertEquals("工业设计", lin.majorStudied);
        // The women radio button is saved as sex 1.
        assertEquals(1, lin.sex);

        // Built without an intent, this form loads its values from the backend, which shows they
        // were saved.
        NXChangePersonInfo again = Robolectric.buildActivity(NXChangePersonInfo.class).setup().get();
        BackendRule.waitUntil(() -> text(again, R.id.magro).equals("工业设计"));
        assertEquals("林同学", text(again, R.id.name));
        assertEquals("示例师范学院", text(again, R.id.choose_school));
        assertEquals("2", again.getCategoryID());
        assertEquals(R.id.women, ((RadioGroup) again.findViewById(R.id.sex_group)).getCheckedRadioButtonId());
    }

    @Test
    public void aMerchantMovesItsPlaceAndChangesItsLabelsAndSeesThemWhenReopened() throws Exception {
        User shop = Session.signIn(backend.state(), "13900000062", 2001, "青禾咖啡");
        // Seeds industry 301 (shown as 餐饮), the address 东坡路21号 and one corporate photo.
        Picks.merchantProfile(shop, 1, "青禾咖啡", "301", Picks.HUBIN, "东坡路21号", 30.25812, 120.16524);
        // Kept so the test can check later that this old photo was removed.
        String photo = shop.corporateImg.get(0);
        NXChangeBusinessInfo form = openForm(NXBusinessInfoDestail.class, NXChangeBusinessInfo.class);
        BackendRule.waitUntil(() -> text(form, R.id.company_name).equals("青禾咖啡"));
        assertEquals("餐饮", text(form, R.id.hangye_value));
        assertEquals("东坡路21号", text(form, R.id.location_company));
        assertEquals("1/5张", text(form, R.id.tvPhotoSelect));

        // the place: the map moved to 文三路, a place picked from those around its centre
        form.findViewById(R.id.toufangweizhi).performClick();
        Activity map = Picks.openForResult(form, SelectAddressByMapActivity.class);
        // Runs pending work so the map is ready before the camera moves.
        Views.idle();
        ((MapView) map.findViewById(R.id.mapView)).getMap()
                .moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.27805, 120.12902), 15));
        RecyclerView places = map.findViewById(R.id.recyclerView);
        // The list is refilled with places around the new camera centre; the test waits until
        // 文三数码广场 appears.
        BackendRule.waitUntil(() -> Picks.rows(places, R.id.tvAddressName).contains("文三数码广场"));
        Picks.row(places, R.id.tvAddressName, "文三数码广场").performClick();
        Picks.deliver(form, map);
        assertEquals("文三数码广场", text(form, R.id.location_company));

        // the industry: 互联网 › 软件开发 in place of 餐饮
        form.findViewById(R.id.hangye).performClick();
        Activity labels = Picks.openForResult(form, NXSelectionLabelActivity.class);
        // The industry picker is told the current industry id, 301.
        assertEquals("301", labels.getIntent().getStringExtra("Id"));
        check(labels.findViewById(R.id.lv_contetn), "软件开发");
        labels.findViewById(R.id.tv_finish).performClick();
        Picks.deliver(form, labels);
        assertEquals("软件开发", text(form, R.id.hangye_value));

        // the photos: two new ones from the image picker (compressed), the old one deleted
        GridView grid = form.findViewById(R.id.gridView_advantage);
        Views.layOut(grid);
        // Position 1, the cell after the one existing photo, is the cell whose click leads to the
        // image picker that `pickPhotos` then answers.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Picks.pickPhotos(form, "shop-front", "shop-inside");
        // One existing photo plus two picked ones gives 3 of at most 5.
        BackendRule.waitUntil(() -> text(form, R.id.tvPhotoSelect).equals("3/5张"));
        Views.layOut(grid);
        // Cell 0 holds the old photo; deleting it leaves 2, and the submit then stores just the
        // two new images.
        grid.getChildAt(0).findViewById(R.id.img_delete).performClick();
        assertEquals("2/5张", text(form, R.id.tvPhotoSelect));

        // the tag; an empty introduction is caught first
        Views.tap(form.findViewById(R.id.recy_label), "摄影摄像");
        ((EditText) form.findViewById(R.id.company_short)).setText("");
        // An empty introduction is rejected before anything is sent.
        form.findViewById(R.id.subimits).performClick();
        assertEquals("请填写公司简介", ((EditText) form.findViewById(R.id.company_short)).getError().toString());
        ((EditText) form.findViewById(R.id.company_short)).setText("文三路上的数码体验店");
        form.findViewById(R.id.subimits).performClick();
        BackendRule.waitUntil(form::isFinishing);
        assertEquals("提交资料成功", ShadowToast.getTextOfLatestToast());
        // The tag 摄影摄像 is saved as "3", the industry 软件开发 as "102", and the picked place as area
        // "330106".
        assertEquals("3", shop.userTags);
        assertEquals("102", shop.industryLabelId);
        assertEquals("330106", shop.area);
        assertEquals("文三数码广场", shop.address);
        assertEquals("文三路上的数码体验店", shop.corporateIntroduce);
        assertEquals(0, shop.sex); // still a man: the form keeps what it loaded
        assertEquals(2, shop.corporateImg.size());
        assertEquals(false, shop.corporateImg.contains(photo));

        NXChangeBusinessInfo again = Robolectric.buildActivity(NXChangeBusinessInfo.class).setup().get();
        BackendRule.waitUntil(() -> text(again, R.id.company_short).equals("文三路上的数码体验店"));
        assertEquals("软件开发", text(again, R.id.hangye_value));
        assertEquals("文三数码广场", text(again, R.id.location_company));
        assertEquals("3", again.getCategoryID());
        // The reopened form shows the loaded location without a validation error.
        assertNull(((TextView) again.findViewById(R.id.location_company)).getError());
    }

    /** My own profile page, opened as the Me tab opens it, and the form its "去修改" opens. */
    private static <T extends Activity> T openForm(Class<? extends Activity> profile, Class<T> form) {
        Session.start(); // the start caches the labels the forms offer
        // Built with an explicit intent to the profile screen itself.
        Activity page = Robolectric.buildActivity(profile, new Intent(RuntimeEnvironment.getApplication(), profile)).setup().get();
        // The button reads "去修改" only once the page has loaded the user's own profile, so the test
        // waits for that text before clicking.
        BackendRule.waitUntil(() -> Picks.text(page, R.id.bottom_btu).equals("去修改"));
        page.findViewById(R.id.bottom_btu).performClick();
        // The form is the activity that the click started.
        return Picks.open(page, form);
    }

    private static String text(Activity activity, int id) {
        return Picks.text(activity, id);
    }

    /** Ticks the label with this name in the picker's right-hand list. */
    private static void check(ListView list, String name) {
        // Only rows laid out as children are searched, so the list is laid out first. A name that
        // matches no visible row fails the test.
        Views.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().equals(name)) {
                row.findViewById(R.id.accb_check).performClick();
                return;
            }
        }
        throw new AssertionError("no label " + name);
    }
}
