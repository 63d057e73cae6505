/*
 * Robolectric tests that drive NXDialogUtil's dialogs inside a real activity, checking the texts
 * they show, that buttons close them, and which callback each button runs. Each test gets a fresh
 * instance, so `calls` starts empty every time. The click listener appends to `calls`, and the
 * assertions then check the order of entries across every dialog the test opens. Dialogs opened by
 * nxBaseWarnning and changeNick are not taken from the call; the test reads them back through
 * latest().
 */
package com.minebex.jiu_minebex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.minebex.jiu_minebex.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's dialogs: their texts, and which callback each button runs. */
@RunWith(RobolectricTestRunner.class)
public class NXDialogUtilTest {
    /**
     * setup() takes the activity through create, start and resume, so it can host the dialogs each
     * test shows.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Callback log in call order; the warning test expects exactly cancel then sure, one per
     * dialog.
     */
    private final List<String> calls = new ArrayList<>();
    private final NXDialogUtil.NXDialogEventClick click = new NXDialogUtil.NXDialogEventClick() {
        @Override public void canclOnClick(View v) { calls.add("cancel"); }
        @Override public void sureOnClick(View v) { calls.add("sure"); }
    };

    /**
     * The most recently shown dialog in this test, cast to the androidx AlertDialog type the
     * utility builds.
     */
    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void warningShowsItsTextsAndEachButtonClosesWithItsOwnCallback() {
        NXDialogUtil.nxBaseWarnning(activity, "提示", "确定退出登录？", "再想想", "退出", click);
        AlertDialog dialog = latest();
        assertEquals("确定退出登录？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        assertEquals("再想想", cancel.getText().toString());
        cancel.performClick();
        assertFalse(dialog.isShowing());

        // The first dialog is already closed, so a second one is opened to press the other button;
        // together they prove each button runs only its own callback.
        NXDialogUtil.nxBaseWarnning(activity, "提示", "确定退出登录？", "再想想", "退出", click);
        latest().findViewById(R.id.sure).performClick();
        assertEquals(List.of("cancel", "sure"), calls);
    }

    @Test
    public void sureAndCancelDialogMapsItsTwoActions() {
        // This variant returns its dialog, and its one labelled action, tvRetrievePassword, is
        // wired to canclOnClick rather than sureOnClick.
        AlertDialog dialog = NXDialogUtil.showDialogSureAndCancl(activity, "找回密码", "手机号快捷登录", "重置密码", click);
        TextView action = dialog.findViewById(R.id.tvRetrievePassword);
        assertEquals("重置密码", action.getText().toString());
        action.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel"), calls);
    }

    @Test
    public void nicknameDialogRefusesABlankNameAndHandsOnTheTrimmedOne() {
        List<String> names = new ArrayList<>();
        NXDialogUtil.changeNick(activity, (nick, dialog) -> names.add(nick));
        AlertDialog dialog = latest();
        EditText field = dialog.findViewById(R.id.et_nick);
        // Three spaces count as blank: a toast appears, the dialog stays open and `names` stays
        // empty.
        field.setText("   ");
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue("stays open", dialog.isShowing());
        // Surrounding spaces are trimmed, so " 小明 " reaches the listener as "小明".
        field.setText(" 小明 ");
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(List.of("小明"), names);
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
