package com.minebex.jiu_minebex.msg;

import static com.minebex.jiu_minebex.testing.Views.idle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.backend.State;
import com.minebex.jiu_minebex.backend.User;
import com.minebex.jiu_minebex.testing.Session;
import com.minebex.jiu_minebex.ui.main.MainActivity;
import com.minebex.jiu_minebex.ui.msg.HomeMsgFragment;
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Small helpers of the message-tab tests: MainActivity after the first start, its message tab, rows' texts. */
final class MsgScreens {
    private MsgScreens() {}

    /** A user who has been through the onboarding (role and profile), logged in on this device. */
    static User signIn(State state, String phone, int role, String nickname) {
        User user = Session.signIn(state, phone, role, nickname);
        user.profileId = user.id;
        return user;
    }

    /** MainActivity as it opens after the first start (coach marks seen), with this intent. */
    static ActivityController<MainActivity> main(Intent intent) {
        NXSharedPreferencesUntilTools.INSTANCE.setUseFirst(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Selects the message tab (T3) and answers its fragment. */
    static HomeMsgFragment messageTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nx_msg);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMsgFragment) return (HomeMsgFragment) f;
        }
        throw new AssertionError("no message tab");
    }

    /** The tab badge's text, or "" while it is hidden. */
    static String badge(MainActivity main) {
        TextView badge = main.getBadgeTextView();
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** A chat session of this user on the chat service (as the app opens one at login, and the SDK keeps it). */
    static void chatLogin(User user) {
        chat((client, done) -> client.login(user.id, user.easemobPassword, done));
    }

    static void chatLogout() {
        chat((client, done) -> client.logout(false, done));
    }

    /** Another user's device: that user logs in to the chat service, sends the texts to {@code to}, logs out. */
    static void sendAs(User from, User to, String... texts) {
        chatLogin(from);
        for (String text : texts) {
            EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, to.id));
        }
        chatLogout();
    }

    private static void chat(BiConsumer<EMClient, EMCallBack> call) {
        CountDownLatch latch = new CountDownLatch(1);
        String[] error = new String[1];
        call.accept(EMClient.getInstance(), new EMCallBack() {
            @Override public void onSuccess() { latch.countDown(); }
            @Override public void onError(int code, String text) { error[0] = code + " " + text; latch.countDown(); }
            @Override public void onProgress(int progress, String status) {}
        });
        try {
            if (!latch.await(5, TimeUnit.SECONDS)) throw new AssertionError("the chat service did not answer");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (error[0] != null) throw new AssertionError("chat service: " + error[0]);
    }

    /** Runs the main looper for this much real time (for answers that change nothing to wait for). */
    static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The texts of each shown row of a list (TextViews in layout order, hidden ones left out). */
    static List<List<String>> rows(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            rows.add(texts);
        }
        return rows;
    }

    /** The row of a RecyclerView at this position, after a layout pass. */
    static View row(RecyclerView list, int position) {
        rows(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
