/*
 * Opens each invitation-side screen on its own and checks what it shows with no backend data: tab
 * titles and badge, pager switching, empty placeholders, the card clip's adapter toggle, the fans
 * placeholder and the rating pop-up. Every screen goes through open, which runs setup and then
 * Views.idle. page and seat then reach into fragments the pager has already attached, so they only
 * work after that idle. tabTitle reads a tab's custom view by the title id passed in, because the
 * two tab layouts use different ids.
 */
package com.minebex.jiu_minebex.legacy;

import static com.minebex.jiu_minebex.testing.Views.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.cyrerio.library.widget.SeatView;
import com.google.android.material.tabs.TabLayout;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.ui.me.BusinessCardClipActivity;
import com.minebex.jiu_minebex.ui.me.FansActivity;
import com.minebex.jiu_minebex.ui.me.InvitationDetailsActivity;
import com.minebex.jiu_minebex.ui.me.adapter.BusinessCardClipAdapter;
import com.minebex.jiu_minebex.ui.me.adapter.BusinessCardClipHAdapter;
import com.minebex.jiu_minebex.ui.me.invitation.MeInvitationActivity;
import com.minebex.jiu_minebex.ui.me.invitation.ReceiveInvitationFragment;
import com.minebex.jiu_minebex.ui.me.invitation.SendInvitationFragment;
import com.minebex.jiu_minebex.ui.me.wait_appointment.NXWaitAppointmentActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The invitation, appointment, business-card, card-clip and fans screens (static: no data is loaded). */
@RunWith(RobolectricTestRunner.class)
public class InvitationsCardsFansTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void invitationsAndAppointmentsSwitchBetweenSentAndReceived() {
        // "待赴约" (state 1): both pages show their empty placeholder over the list
        MeInvitationActivity waiting = open(MeInvitationActivity.class, new Intent().putExtra("state", 1));
        // The head title follows the state extra: state 1 gives this title, and no state gives the
        // meInvitation string checked below.
        assertEquals("待赴约", waiting.getHeadTitle().getText().toString());
        TabLayout tabs = waiting.findViewById(R.id.tabLayout);
        ViewPager pager = waiting.findViewById(R.id.viewPager);
        assertEquals("我发出的", tabTitle(tabs, 0, R.id.couponTabItemTitle));
        assertEquals("我接受的", tabTitle(tabs, 1, R.id.couponTabItemTitle));
        // The second tab's badge is visible even though nothing has been loaded.
        assertEquals(View.VISIBLE, tabs.getTabAt(1).getCustomView().findViewById(R.id.tvBadge).getVisibility());
        // Selecting the tab must move the pager; the idle lets the page change settle before the
        // current item is read.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // Both pages are found while tab 1 is selected because ViewPager keeps the neighbouring
        // page's fragment attached.
        assertEquals("还没有发出邀约，有合适的伙伴就不要错过", seat(page(waiting, SendInvitationFragment.class)).getTvSeatHint().getText().toString());
        assertEquals("还没有收到邀约，快去谈一谈吧", seat(page(waiting, ReceiveInvitationFragment.class)).getTvSeatHint().getText().toString());
        // my invitations (no state): the two rows of each page, no placeholder
        MeInvitationActivity mine = open(MeInvitationActivity.class, new Intent());
        assertEquals(mine.getString(R.string.meInvitation), mine.getHeadTitle().getText().toString());
        // Without a state the sent page hides its placeholder and its list holds two rows.
        View sent = page(mine, SendInvitationFragment.class);
        assertEquals(View.GONE, seat(sent).getVisibility());
        assertEquals(2, ((RecyclerView) sent.findViewById(R.id.invitationRecycler)).getAdapter().getItemCount());

        // the appointments: the selected tab's page shows
        NXWaitAppointmentActivity appointments = open(NXWaitAppointmentActivity.class, new Intent());
        TabLayout appointmentTabs = appointments.findViewById(R.id.tab_wait_appoint);
        ViewPager appointmentPages = appointments.findViewById(R.id.nsvp_wait_appoint);
        // Tab 0 and page 0 start selected together.
        assertEquals(0, appointmentTabs.getSelectedTabPosition());
        assertEquals(0, appointmentPages.getCurrentItem());
        appointmentTabs.getTabAt(1).select();
        idle();
        assertEquals(1, appointmentPages.getCurrentItem());
        // This tab layout names its title view tb_title rather than couponTabItemTitle, hence the
        // id argument of tabTitle.
        assertEquals("我接受的", tabTitle(appointmentTabs, 1, R.id.tb_title));
    }

    @Test
    public void cardClipSwitchesGridAndGalleryFansAndInvitationDetail() {
        BusinessCardClipActivity clip = open(BusinessCardClipActivity.class, new Intent());
        RecyclerView cards = clip.findViewById(R.id.HorizontalRecyclerView);
        // Each tap on btnRight swaps the list's adapter type, so two taps must come back to
        // BusinessCardClipAdapter.
        assertTrue(cards.getAdapter() instanceof BusinessCardClipAdapter);
        clip.findViewById(R.id.btnRight).performClick();
        idle();
        assertTrue(cards.getAdapter() instanceof BusinessCardClipHAdapter);
        clip.findViewById(R.id.btnRight).performClick();
        idle();
        assertTrue(cards.getAdapter() instanceof BusinessCardClipAdapter);

        // a fan's row shows the "no fans" placeholder (as the code does), a tap on its hint hides it
        FansActivity fans = open(FansActivity.class, new Intent());
        RecyclerView fanList = fans.findViewById(R.id.fansRecyclerView);
        // Five rows are shown with nothing loaded; row 1's holder exists because the list was laid
        // out during open.
        assertEquals(5, fanList.getAdapter().getItemCount());
        fanList.findViewHolderForAdapterPosition(1).itemView.performClick();
        SeatView placeholder = fans.findViewById(R.id.seatView);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals("您还没有粉丝", placeholder.getTvSeatHint().getText().toString());
        placeholder.getTvSeatHint().performClick();
        assertEquals(View.GONE, placeholder.getVisibility());

        // an invitation to rate: the evaluation pop-up opens its form on the first rating
        InvitationDetailsActivity detail = open(InvitationDetailsActivity.class, new Intent());
        // The bottom button row is shown for this invitation even with an empty intent.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.BtnRoot).getVisibility());
        detail.findViewById(R.id.bottomBtn).performClick();
        // The pop-up is not reachable through the activity, so the latest popup window recorded by
        // the application's shadow is taken.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The first rating reveals the text form and relabels the pop-up's bottom button.
        pop.getContentView().findViewById(R.id.goodBtn).performClick();
        assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.textLayout).getVisibility());
        assertEquals("完成评价", ((TextView) pop.getContentView().findViewById(R.id.BottomBtn)).getText().toString());
    }

    /**
     * setup takes the screen through create, start, resume and visible; the idle then runs posted
     * work such as fragment commits before any assertion.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Reads the text view with the given id inside tab i's custom view; a tab without a custom
     * view throws NullPointerException here.
     */
    private static String tabTitle(TabLayout tabs, int i, int id) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(id)).getText().toString();
    }

    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of that type; if none is attached, the
        // test fails with the type's simple name.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.requireView();
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Looks up R.id.seatView inside the given page only, so the two pages' placeholders are never
     * confused.
     */
    private static SeatView seat(View page) {
        return page.findViewById(R.id.seatView);
    }
}
