/*
 * Walks an owner through the four-step project wizard, from the add button on the project list to
 * the preview of the saved project, and then through editing a published project from its row.
 * wizard opens the activity and waits until its adapter is set, and the test then reaches each
 * step's fragment view through the activity's getters. Submitting happens on step 3, and
 * validation can send the pager back to an earlier step. After a successful save the wizard holds
 * the new id, which the finish step uses to open the project; edits change the stored project in
 * place and put it back under review.
 */
package com.minebex.jiu_minebex.partner;

import static com.minebex.jiu_minebex.partner.Screens.nextStarted;
import static com.minebex.jiu_minebex.partner.Screens.open;
import static com.minebex.jiu_minebex.partner.Screens.personalInfo;
import static com.minebex.jiu_minebex.partner.Screens.published;
import static com.minebex.jiu_minebex.partner.Screens.store;
import static com.minebex.jiu_minebex.partner.Screens.tapLabel;
import static com.minebex.jiu_minebex.partner.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import com.minebex.jiu_minebex.ui.me.MeProjectDestailActivity;
import com.minebex.jiu_minebex.ui.me.project.MeProjectListActivity;
import com.minebex.jiu_minebex.ui.me.send.project.NXSendProjectActivity;
import java.io.File;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing a project in four steps (NXSendProjectActivity: NXBasesFragmentProject, AdvantageOfProjectFragment,
 * NXQualificationFragment, NXFinishFragment → MeProjectDestailActivity), from "add" on my projects,
 * and editing one from its row ("data" extra).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishProjectTest {
    /**
     * A fresh backend per test, so projectsOf starts empty for each owner.
     */
    @Rule public final BackendRule backend = new BackendRule();

    /** Lets the screens' late callbacks (image loads, requests) land in this test, not in the next one. */

    static NXSendProjectActivity wizard(Intent intent) {
        NXSendProjectActivity s = open(NXSendProjectActivity.class, intent);
        // An adapter that is set marks the wizard as ready, and idle then lets the pager build its
        // pages before callers read the step views.
        BackendRule.waitUntil(() -> s.getNxad() != null);
        Views.idle();
        return s;
    }

    @Test
    public void anOwnerPublishesAProjectInFourStepsAndSeesItUnderReview() throws Exception {
        // Two files, both picked at once for the project's pictures.
        List<File> photos = Photos.takePhotos("print-shop", "print-desk");
        User me = Session.signIn(backend.state(), "13900000111", 2000, "店主丙");
        personalInfo(backend.state(), me);
        MeProjectListActivity list = open(MeProjectListActivity.class,
                new Intent().setClassName("com.minebex.jiu_minebex", MeProjectListActivity.class.getName()));
        Screens.settle();
        list.findViewById(R.id.iv_add_project).performClick();
        NXSendProjectActivity s = wizard(nextStarted(list));
        ViewPager pages = s.findViewById(R.id.nx_noScroll);
        View one = s.getBaseFrag().getView(), two = s.getAdvantageOfProjectFragment().getView();
        View three = s.getNxQualificationFragment().getView();

        // step 1: name, place, industry, profile, the partners wanted, how many
        ((EditText) one.findViewById(R.id.et_project_name)).setText("校园打印店");
        one.findViewById(R.id.linear_project_location).performClick();
        Screens.pickPlace(s, "杭州", "咖啡");
        assertFalse(text(one, R.id.tv_project_location).isEmpty());
        one.findViewById(R.id.linear_industrylabel).performClick();
        // The chosen label shows as "便利零售" and is stored as industryLabelIds below.
        Screens.pickLabels(s, NXSelectionLabelActivity.class, 2, 1);
        assertEquals("便利零售", text(one, R.id.tv_industry));
        ((EditText) one.findViewById(R.id.et_project_profile)).setText("打印复印，送到宿舍");
        // Two targeting taps make the counter read "可多选2/3"; they are stored as "1,2".
        tapLabel((RecyclerView) one.findViewById(R.id.rclv_project_targeting), 0);
        tapLabel((RecyclerView) one.findViewById(R.id.rclv_project_targeting), 1);
        assertEquals("可多选2/3", text(one, R.id.tv_targeting_num));
        ((EditText) one.findViewById(R.id.et_recruitment_min)).setText("2");
        ((EditText) one.findViewById(R.id.et_recruitment_max)).setText("4");

        // submitting from step 3 before step 2: the phase is missing, and step 2 shows
        s.findViewById(R.id.linear_Qualifications).performClick();
        // Submitting from step 3 with step 2 still empty stops at the missing phase and moves the
        // pager to item 1.
        three.findViewById(R.id.submit_btn).performClick();
        assertEquals("项目所处阶段必选项！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pages.getCurrentItem());

        // step 2: phase, amount, honours, two pictures
        tapLabel((RecyclerView) two.findViewById(R.id.ProjectStageRecycler), 1);
        tapLabel((RecyclerView) two.findViewById(R.id.ProjectMoneyRecycler), 0);
        ((EditText) two.findViewById(R.id.etAptitudeHonor)).setText("校创业大赛二等奖");
        GridView grid = two.findViewById(R.id.gridView_advantage);
        // Tapping the first grid cell opens the picker, and both photos come back in one pick, so
        // the counter reads "2/5张".
        Screens.clickItem(grid, 0);
        Screens.pickPhotos(s, photos);
        BackendRule.waitUntil(() -> text(two, R.id.tvPhotoSelect).equals("2/5张"));

        // step 3: submit; step 4 shows, and previews the project
        s.findViewById(R.id.linear_Qualifications).performClick();
        three.findViewById(R.id.submit_btn).performClick();
        // The wait needs both the stored project and the id in the wizard, because the finish step
        // uses that id.
        BackendRule.waitUntil(() -> store(backend.state()).projectsOf(me.id).size() == 1 && s.getIds().length() > 0);
        Views.idle();
        // Item 3 is step 4, the finish page.
        assertEquals(3, pages.getCurrentItem());
        assertEquals("预览项目详情", text(s, R.id.PreviewProjectBtn));
        PartnerStore.Project p = store(backend.state()).projectsOf(me.id).get(0);
        assertEquals(p.id, s.getIds());
        assertEquals("校园打印店", p.name);
        assertEquals("打印复印，送到宿舍", p.profile);
        assertEquals("302", p.industryLabelIds);
        assertEquals("1,2", p.targetingIds);
        // The minimum and maximum are joined into one range, 2 and 4 giving "2-4".
        assertEquals("2-4", p.recruitmentNum);
        assertEquals("2", p.phase);
        assertEquals("1", p.amount);
        assertEquals("校创业大赛二等奖", p.aptitudeHonor);
        assertEquals(2, p.images.size());
        assertFalse(p.address.isEmpty());
        // A newly published project is stored under review.
        assertEquals(PartnerStore.REVIEW, p.auditStatus);

        // Preview closes the wizard and starts the owner's detail of the new project.
        s.findViewById(R.id.PreviewProjectBtn).performClick();
        assertTrue(s.isFinishing());
        MeProjectDestailActivity d = open(MeProjectDestailActivity.class, nextStarted(s));
        BackendRule.waitUntil(() -> text(d, R.id.project_name).equals("校园打印店"));
        assertEquals("该项目审核中", text(d, R.id.status));
        assertEquals("已上线", text(d, R.id.phcha));
        assertEquals("10万以下", text(d, R.id.monery));
        // The same stored range shows here as "寻找2-4位合伙人".
        assertEquals("寻找2-4位合伙人", text(d, R.id.nedd));
    }

    @Test
    public void anOwnerEditsAPublishedProjectWhichGoesBackToReview() {
        User me = Session.signIn(backend.state(), "13900000121", 2001, "店主丁");
        // The wizard prefills from this seeded project: its name, a minimum recruitment of 2 and
        // two targeting labels.
        PartnerStore.Project p = published(backend.state(), me, "奶茶店");
        MeProjectListActivity list = MyProjectsTest.myProjects(1);
        // The row's bottom-right button is the edit entry, and it starts the wizard with the
        // project in its "data" extra.
        MyProjectsTest.row(list, 0).findViewById(R.id.tvBottomRight).performClick(); // 修改
        NXSendProjectActivity s = wizard(nextStarted(list));
        View one = s.getBaseFrag().getView();
        assertEquals("奶茶店", text(one, R.id.et_project_name));
        assertEquals("2", text(one, R.id.et_recruitment_min));
        assertEquals("可多选2/3", text(one, R.id.tv_targeting_num));
        ((EditText) one.findViewById(R.id.et_project_name)).setText("奶茶店（新店）");

        s.findViewById(R.id.linear_Qualifications).performClick();
        s.getNxQualificationFragment().getView().findViewById(R.id.submit_btn).performClick();
        // p is the object the store holds, so this wait sees the edit because the store updates it
        // in place; an edit returns the project to REVIEW.
        BackendRule.waitUntil(() -> p.auditStatus == PartnerStore.REVIEW);
        assertEquals("奶茶店（新店）", p.name);
        // With no picture changed the single image is kept, and the edit does not add a second
        // project.
        assertEquals(1, p.images.size());
        assertEquals(1, store(backend.state()).projectsOf(me.id).size());
        // The id arrives with the server's answer, so this wait is placed after the store checks.
        BackendRule.waitUntil(() -> p.id.equals(s.getIds())); // the wizard keeps the id once the answer is back
    }
}
