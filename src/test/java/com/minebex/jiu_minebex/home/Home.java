package com.minebex.jiu_minebex.home;

import static com.minebex.jiu_minebex.testing.Views.layOut;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.minebex.jiu_minebex.ui.lightwound.NXAllHomeFragment;
import java.util.ArrayList;
import java.util.List;

/** The home tab's tests: its fragment, and reading lists. */
final class Home {
    private Home() {}

    static NXAllHomeFragment homeTab(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NXAllHomeFragment) return (NXAllHomeFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    /** The texts of the view with this id in each row the list (a RecyclerView or a ListView) shows. */
    static List<String> rows(ViewGroup list, int textId) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }

    /** The row of the list that shows this text under this id. */
    static View row(ViewGroup list, int textId, String text) {
        rows(list, textId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && t.getText().toString().equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }
}
