/*
 * Runs HttpStatus.errorHttp on two Robolectric activities and searches every TextView in each
 * window for the expected banner text. With the default network state it must show the server-side
 * message; with no active network it must show the network message.
 */
package com.minebex.jiu_minebex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** HttpStatus.errorHttp tells a server without answer from a phone without network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpStatusTest {

    @Test
    public void bannerTellsServerErrorFromMissingNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpStatus.errorHttp(activity);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("请求服务器无响应."));

        // A second activity gives a fresh window, so text left over from the first banner cannot
        // satisfy the second check.
        Activity offline = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network to null makes the phone look offline to HttpStatus.
        shadowOf(manager).setActiveNetworkInfo(null);
        HttpStatus.errorHttp(offline);
        assertTrue(texts(offline.getWindow().getDecorView()).contains("请检查网络是否可用."));
    }

    /**
     * Collects the text of every TextView in the tree, depth-first, so the message is found
     * wherever the banner places it.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
