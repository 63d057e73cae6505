/*
 * Walks the old personal-data wizard page by page and checks the single-choice lists of the
 * release wizard. Every screen is built by open; next takes the intent the previous page actually
 * started and builds the new screen from it, so the chain follows what the pages send. box reads a
 * row's check box by adapter position, which needs the rows laid out by the idle in open.
 */
package com.minebex.jiu_minebex.legacy;

import static com.minebex.jiu_minebex.testing.Views.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.ui.me.PersonalOneActivity;
import com.minebex.jiu_minebex.ui.me.PersonalPageFourActivity;
import com.minebex.jiu_minebex.ui.me.PersonalPageThreeActivity;
import com.minebex.jiu_minebex.ui.me.PersonalPageTwoActivity;
import com.minebex.jiu_minebex.ui.me.ReleaseProjectTwoActivity;
import com.minebex.jiu_minebex.ui.me.mine.PersonalHomeActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The old personal-data wizard (PersonalOneActivity -> PersonalPageTwo/Three/FourActivity) and the old
 * release-project wizard's choices. Its pages save nothing: no page calls PerfectPersonalPresenter.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPersonalWizardTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void personalWizardPicksInterestsAndAgeThenWalksItsPages() {
        PersonalOneActivity one = open(PersonalOneActivity.class, new Intent());
        RecyclerView interests = one.findViewById(R.id.checkRecyclerView);
        // Rows 0 to 2 are ticked, reaching the limit of three.
        for (int i = 0; i < 3; i++) box(interests, i).performClick();
        assertEquals("已选 3/3", ((TextView) one.findViewById(R.id.tvPersonalSelect)).getText().toString());
        box(interests, 3).performClick(); // a fourth interest is refused
        assertEquals("最多选择三标签", ShadowToast.getTextOfLatestToast());
        // The refused box stays unticked and the counter stays at 3/3.
        assertFalse(box(interests, 3).isChecked());
        assertEquals("已选 3/3", ((TextView) one.findViewById(R.id.tvPersonalSelect)).getText().toString());
        // one age only: the preset first choice gives way
        RecyclerView ages = one.findViewById(R.id.ageRecyclerView);
        // Row 0 starts ticked; ticking row 2 must clear it, so the list holds one choice.
        assertTrue(box(ages, 0).isChecked());
        box(ages, 2).performClick();
        // The idle lets the list redraw after the choice moves, before the boxes are read again.
        idle();
        assertTrue(box(ages, 2).isChecked());
        assertFalse(box(ages, 0).isChecked());

        one.findViewById(R.id.NextBtn).performClick();
        PersonalPageTwoActivity two = next(one, PersonalPageTwoActivity.class);
        RecyclerView years = two.findViewById(R.id.FixedRecyclerView);
        // The second page lists five rows with the first one preselected.
        assertEquals(5, years.getAdapter().getItemCount());
        assertTrue(box(years, 0).isChecked());
        two.findViewById(R.id.nextBtn).performClick();
        PersonalPageThreeActivity three = next(two, PersonalPageThreeActivity.class);
        three.findViewById(R.id.skipBtn).performClick();
        PersonalPageFourActivity four = next(three, PersonalPageFourActivity.class);
        // Skipping from page three leaves page three open, while page four's skip starts
        // PersonalHomeActivity and finishes itself.
        assertFalse(three.isFinishing());
        four.findViewById(R.id.skipBtn).performClick();
        assertEquals(PersonalHomeActivity.class.getName(),
                shadowOf(four).getNextStartedActivity().getComponent().getClassName());
        assertTrue(four.isFinishing());
    }

    @Test
    public void releaseWizardTakesOneStageAndOneAmount() {
        ReleaseProjectTwoActivity two = open(ReleaseProjectTwoActivity.class, new Intent());
        // Both lists follow the same rule: row 0 is preselected, and tapping row 1 moves the only
        // check there.
        for (int list : new int[] {R.id.ProjectStageRecycler, R.id.ProjectMoneyRecycler}) {
            RecyclerView choices = two.findViewById(list);
            assertTrue(box(choices, 0).isChecked());
            box(choices, 1).performClick();
            idle();
            assertTrue(box(choices, 1).isChecked());
            assertFalse(box(choices, 0).isChecked());
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen this one has just started, opened with the intent it sent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is read only once.
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), sent.getComponent().getClassName());
        return open(type, sent);
    }

    private static CheckBox box(RecyclerView list, int position) {
        // Positions that have not been laid out give no holder, and this line then throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkbox);
    }
}
