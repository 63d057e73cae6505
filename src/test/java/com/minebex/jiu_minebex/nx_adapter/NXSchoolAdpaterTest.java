/*
 * Builds NXSchoolAdpater with two offers parsed by GsonUtil, creates one row holder, and binds it
 * first to the first offer and then to the second. The second bind checks that every badge shown
 * by the first is hidden again.
 */
package com.minebex.jiu_minebex.nx_adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.bean.NXSchoolListResult;
import com.minebex.jiu_minebex.https.GsonUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A campus offer bound to its row of the home list, and a reused row taking the next offer's badges. */
@RunWith(RobolectricTestRunner.class)
public class NXSchoolAdpaterTest {

    @Test
    public void bindsAnOfferToItsRowAndResetsTheBadgesOfAReusedRow() {
        // A started Activity supplies a themed context for the FrameLayout the row is inflated
        // into.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NXSchoolListResult result = GsonUtil.jsonToBean("{\"status\":\"1001\",\"dates\":["
                + "{\"titleName\":\"校园歌手大赛\",\"assnScale\":\"30\",\"price\":\"200\",\"priceUnit\":\"场\","
                + "\"isAuthentication\":1,\"isTop\":1,\"isNewProjectText\":\"新\",\"relaseTimeText\":\"刚刚\"},"
                + "{\"titleName\":\"摄影社招新\",\"assnScale\":\"12\",\"price\":\"0\",\"priceUnit\":\"次\","
                + "\"isAuthentication\":0,\"isTop\":0,\"isNewProjectText\":\"  \",\"relaseTimeText\":\"3天前\"}]}",
                NXSchoolListResult.class);
        NXSchoolAdpater adapter = new NXSchoolAdpater();
        adapter.setList(result.getDates());
        // The view type of position 0 is used for both binds, so the same holder can be bound to
        // position 1.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        View row = holder.itemView;

        adapter.onBindViewHolder(holder, 0);
        assertEquals("校园歌手大赛", text(row, R.id.title));
        assertEquals("30人", text(row, R.id.guimo));
        // The row adds "人" to assnScale, "￥" before price and "/" before priceUnit, as the first
        // offer's 30, 200 and 场 show.
        assertEquals("￥200", text(row, R.id.price));
        assertEquals("/场", text(row, R.id.price_unit));
        assertEquals(View.VISIBLE, row.findViewById(R.id.renzheng).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.isTop).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.isNewProjectText).getVisibility());

        // Rebinding the same holder proves the adapter hides the badges for flag 0, not just shows
        // them for flag 1.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("摄影社招新", text(row, R.id.title));
        assertEquals(View.GONE, row.findViewById(R.id.renzheng).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.isTop).getVisibility());
        // "  " is whitespace only, and the row treats it like no text.
        assertEquals("blank text hides the new marker", View.GONE, row.findViewById(R.id.isNewProjectText).getVisibility());
        assertEquals("3天前", text(row, R.id.relaseTimeText));
    }

    /**
     * Reads a TextView's text by id; a view of another type there throws ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
