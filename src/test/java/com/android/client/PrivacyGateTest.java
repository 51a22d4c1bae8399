/*
 * Covers the privacy gate activity and the CheckIdDialog it builds on. The gate stores acceptance
 * as the int 1 under "_accepted" in the "_privacy_" preferences. With that flag it hands straight
 * over to UnityPlayerActivity. Otherwise it shows a dialog: confirm stores the flag and goes on,
 * while cancel finishes without storing anything. The link test follows each clickable span in the
 * dialog text to the alert dialog and WebView page it opens.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norvomex.checkid.CheckIdDialog;
import com.norvomex.sdk.common.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest {

    /**
     * Uses the same file name and mode as the gate, so writing here before the activity is built
     * presets its answer.
     */
    private static SharedPreferences privacy() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("_privacy_", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Handing over needs both conditions: the next started activity is UnityPlayerActivity, and
     * the gate itself is finishing.
     */
    private static void assertHandedToGame(Activity gate) {
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void firstStartAsksAndAcceptStoresTheFlagAndGoesOn() {
        PrivacyActivity gate = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing is started while the dialog waits for an answer.
        assertNull(shadowOf(gate).getNextStartedActivity());

        dialog.findViewById(R.id.bt_idcard_confirm).performClick();

        assertFalse(dialog.isShowing());
        // Accepting stores 1; the default of 0 here would reveal a missing write.
        assertEquals(1, privacy().getInt("_accepted", 0));
        assertHandedToGame(gate);
    }

    @Test
    public void refuseFinishesAndStoresNothing() {
        PrivacyActivity gate = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_idcard_cancel).performClick();

        assertTrue(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(privacy().contains("_accepted"));
    }

    @Test
    public void storedFlagGoesStraightOn() {
        // commit writes synchronously, so the flag is in place before the gate is built and reads
        // it.
        privacy().edit().putInt("_accepted", 1).commit();
        PrivacyActivity gate = Robolectric.buildActivity(PrivacyActivity.class).setup().get();

        // With the flag already stored, no dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertHandedToGame(gate);
    }

    @Test
    public void eachLinkOpensItsDocument() throws Exception {
        Robolectric.buildActivity(PrivacyActivity.class).setup();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_show_content);
        Spanned text = (Spanned) content.getText();
        List<String> opened = new ArrayList<>();
        for (String link : new String[]{"用户协议", "隐私政策"}) {
            // Each link is found by its visible text, and exactly one clickable span must cover
            // that range.
            int at = text.toString().indexOf(link);
            ClickableSpan[] spans = text.getSpans(at, at + link.length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            spans[0].onClick(content);
            AlertDialog document = ShadowAlertDialog.getLatestAlertDialog();
            WebView page = (WebView) shadowOf(document).getView();
            // The WebView receives the page as Base64 data, so it is decoded to UTF-8 before
            // comparing.
            byte[] html = Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT);
            opened.add(shadowOf(document).getTitle() + ": " + new String(html, StandardCharsets.UTF_8));
        }
        // For the first link only the dialog title and one heading are checked.
        assertTrue(opened.get(0), opened.get(0).startsWith("示例游戏许可及服务协议: ") && opened.get(0).contains("<h3>用户协议</h3>"));
        // The privacy page has line breaks and a '#' colour, which reach the WebView intact.
        byte[] privacy = RuntimeEnvironment.getApplication().getAssets().open("privacy.html").readAllBytes();
        // The second page must equal the privacy.html asset byte for byte, prefixed by its dialog
        // title.
        assertEquals("隐私保护指引概要: " + new String(privacy, StandardCharsets.UTF_8), opened.get(1));
    }

    @Test
    public void checkIdDialogShowsWhatWasSetAndReportsClicks() {
        // A plain Activity is enough to host CheckIdDialog; no gate or SDK start is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // Only the parts set here should be visible; the cancel button and rl_content are never
        // set and are expected GONE.
        CheckIdDialog dialog = new CheckIdDialog(activity)
                .setTvMsg(true, "请实名认证")
                .setEdit1(true, "姓名")
                .setEdit2(true, "身份证号")
                .setBtConfirm(true, "提交")
                .setListener(new CheckIdDialog.OnCheckIdListener() {
                    @Override
                    public void onConfirm(CheckIdDialog d) {
                        clicks.add("confirm");
                    }

                    @Override
                    public void onCancel(CheckIdDialog d) {
                        clicks.add("cancel");
                    }
                });
        dialog.show();

        EditText name = dialog.findViewById(R.id.et_idcard_name);
        EditText id = dialog.findViewById(R.id.et_idcard_id);
        assertEquals("姓名", name.getHint().toString());
        assertEquals("身份证号", id.getHint().toString());
        name.setText("张三");
        id.setText("110101199003070000");
        // The getters read back whatever was typed into the two fields.
        assertEquals("张三", dialog.getEditContent1());
        assertEquals("110101199003070000", dialog.getEditContent2());
        assertEquals("请实名认证", ((TextView) dialog.findViewById(R.id.tv_show_msg)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_idcard_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_content).getVisibility());

        dialog.findViewById(R.id.bt_idcard_confirm).performClick();
        assertEquals(List.of("confirm"), clicks);
        // Confirm reports to the listener but does not dismiss the dialog by itself.
        assertTrue(dialog.isShowing());

        // Without a listener, cancel neither throws nor dismisses the dialog.
        CheckIdDialog silent = new CheckIdDialog(activity).setBtCancel(true, "关闭");
        silent.show();
        assertEquals(View.GONE, silent.findViewById(R.id.et_idcard_name).getVisibility());
        silent.findViewById(R.id.bt_idcard_cancel).performClick();
        assertTrue(silent.isShowing());
    }
}
