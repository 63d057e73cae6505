/*
 * Posts to the class label endpoint through the test HTTP helper, parses the answer with Gson into
 * NXClassLabel, and checks that status and the nested category, price and launch area lists come
 * through non-empty.
 */
package com.minebex.jiu_minebex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import com.google.gson.Gson;
import com.minebex.jiu_minebex.backend.BackendRule;
import com.minebex.jiu_minebex.bean.NXClassLabel;
import com.minebex.jiu_minebex.testing.Http;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The labels SplashActivity fetches and caches arrive in the shape the label screens read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassLabelTest {
    @Rule public final BackendRule backend = new BackendRule();

    @Test
    public void splashLabelsHaveCategoriesPricesAndAreas() {
        // Null parameters post the request with no form body; the answer is parsed as the same
        // bean the app uses.
        NXClassLabel label = new Gson().fromJson(Http.post("http://api.app.example/appWeb/eiRelease/queryClassLabel", null),
                NXClassLabel.class);
        assertEquals("1001", label.getStatus());
        assertFalse(label.getDates().getBusiness_ategory_label().get(0).getName().isEmpty());
        assertFalse(label.getDates().getBusiness_price_label().isEmpty());
        // Each get(0) fails with an index error if its list is empty, so this chain also proves
        // launch area holds cities and a city holds areas.
        NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean city = label.getDates().getLaunchArea().get(0).getCitiesList().get(0);
        assertFalse(city.getAreasList().get(0).getName().isEmpty());
    }
}
