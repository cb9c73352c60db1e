/*
 * Checks the settings screen row by row: the notification switch and its alarm, the text-size,
 * traffic and share dialogs, and the update check. It also covers cache clearing, the about and
 * brightness screens, back, and NotificateService's news notifications. Settings are read back
 * from the passwordFile preferences and, for the font, from the static Remember.font. content is
 * shared with Self_mytalkActivityTest to reach an activity's root view.
 */
package com.belberix.bjnews.self.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belberix.bjnews.AppTest;
import com.belberix.bjnews.R;
import com.belberix.bjnews.home.service.NotificateService;
import com.belberix.bjnews.home.utils.Remember;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class SetActivityTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static SetActivity open() {
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    /**
     * The first child of android.R.id.content is the view the activity set as its content,
     * whatever its type.
     */
    static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void notificationsToggleSwitchesImagePrefAndAlarm() {
        ImageView toggle = open().findViewById(R.id.iv_setting_receive_notificate_status);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Each tap flips isNotificate, swaps the switch drawable, and either cancels or schedules
        // a repeating alarm. Turning it back on schedules a 60 * 1000 ms interval.
        toggle.performClick();
        // The getBoolean default is the opposite of the expected value, so the assertion fails if
        // nothing was stored.
        assertFalse(app.getSharedPreferences("passwordFile", 0).getBoolean("isNotificate", true));
        assertEquals(R.drawable.log_switch_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        toggle.performClick();
        assertTrue(app.getSharedPreferences("passwordFile", 0).getBoolean("isNotificate", false));
        assertEquals(R.drawable.log_switch_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(60 * 1000, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void serviceNotifiesNewNewsOnce() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first start (id 1) finds news 26 and posts one notification. Its PendingIntent
        // carries the mainid and flag extras that MainActivity opens news from.
        ServiceController<NotificateService> service = Robolectric.buildService(NotificateService.class).create();
        service.startCommand(0, 1);
        waitFor(() -> shadowOf(notifications).size() == 1);
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("26", open.getStringExtra("mainid"));
        assertTrue(open.getBooleanExtra("flag", false));
        notifications.cancelAll();
        // A second start with the same news posts nothing and stops with its own start id 2, so
        // each news is notified once.
        service.startCommand(0, 2);
        waitFor(() -> shadowOf(service.get()).getStopSelfId() == 2);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void textSizeRowsSetTheFontAndTheLastCancels() {
        SetActivity set = open();
        // font1 to font3 set 20, 15 and 10. font4 leaves the previous 10 in place, being the
        // cancel row. Every row closes the dialog.
        int[] rows = {R.id.font1, R.id.font2, R.id.font3, R.id.font4};
        float[] sizes = {20f, 15f, 10f, 10f};
        for (int i = 0; i < rows.length; i++) {
            set.findViewById(R.id.set_textsize).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(rows[i]).performClick();
            assertEquals(sizes[i], Remember.font, 0);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void trafficDialogHighlightsTheCheckedButton() {
        SetActivity set = open();
        set.findViewById(R.id.set_liuliang).performClick();
        // Checking rbLimit turns its text to secondary_text_dark while rbAll stays
        // primary_text_light, so the colours follow the checked button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rbLimit)).setChecked(true);
        assertEquals(set.getResources().getColor(android.R.color.secondary_text_dark),
                ((RadioButton) dialog.findViewById(R.id.rbLimit)).getCurrentTextColor());
        assertEquals(set.getResources().getColor(android.R.color.primary_text_light),
                ((RadioButton) dialog.findViewById(R.id.rbAll)).getCurrentTextColor());
    }

    @Test
    public void checkUpdateAsksForTheNewerVersion() throws Exception {
        open().findViewById(R.id.set_checknew).performClick();
        // The check answers asynchronously with an alert dialog offering the newer version.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void clearCacheEmptiesTheCacheDir() throws Exception {
        // A 2048-byte file in the cache dir makes the size label read in KB before cleaning.
        // Afterwards it reads 0B and the directory is empty.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page"))) {
            out.write(new byte[2048]);
        }
        SetActivity set = open();
        TextView size = set.findViewById(R.id.textView20);
        assertTrue(size.getText().toString().endsWith("KB"));
        set.findViewById(R.id.set_clean).performClick();
        assertEquals("0B", size.getText().toString());
        assertEquals(0, app.getCacheDir().list().length);
    }

    @Test
    public void shareRowsReachWeChatWithTheirScenes() {
        SetActivity set = open();
        // Share item 0 sends to scene 0 with the app's title, and item 1 to scene 1. Both are read
        // back from the WXAPI log lines the WeChat stub writes.
        for (int row = 0; row < 2; row++) {
            set.findViewById(R.id.set_share).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        }
        List<ShadowLog.LogItem> requests = ShadowLog.getLogsForTag("WXAPI");
        assertTrue(requests.get(0).msg.startsWith("sendReq scene=0 title=分享应用：bjnews"));
        assertTrue(requests.get(1).msg.startsWith("sendReq scene=1"));
    }

    @Test
    public void aboutBrightnessAndBack() throws Exception {
        SetActivity set = open();
        set.findViewById(R.id.set_about).performClick();
        Set_about1Activity about = Robolectric.buildActivity(Set_about1Activity.class, started()).setup().get();
        assertEquals("bjnews 1.0", ((TextView) content(about)).getText().toString());
        set.findViewById(R.id.set_screenlight).performClick();
        Screen_LuminanceActivity luminance = Robolectric.buildActivity(Screen_LuminanceActivity.class, started()).setup().get();
        SeekBar seekBar = (SeekBar) content(luminance);
        // Progress 51 gives brightness 0.2, since 51 / 255 = 0.2, so progress maps from 0 to 255
        // onto 0 to 1.
        seekBar.setProgress(51);
        assertEquals(0.2f, luminance.getWindow().getAttributes().screenBrightness, 0.001);
        // Back finishes SetActivity itself.
        set.findViewById(R.id.set_back).performClick();
        assertTrue(set.isFinishing());
    }
}
