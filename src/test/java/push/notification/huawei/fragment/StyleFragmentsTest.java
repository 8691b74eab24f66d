/*
 * Exercises the four style pages of PushDetailActivity end to end. Text typed into the edit fields
 * updates the preview and the length counters. The send button posts notification id 1 on channel
 * 1 under a tag that counts sends from 0. The add-icon box and the default button decide the title
 * and the large icon. The button page adds actions when the EMUI level property reads 21, and adds
 * none when the property is absent. Each test opens one page, idles the main looper and reads
 * results through the notification manager shadow.
 */
package push.notification.huawei.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import push.notification.huawei.PushDetailActivity;
import push.notification.huawei.R;

@RunWith(RobolectricTestRunner.class)
public class StyleFragmentsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private PushDetailActivity activity;

    private void open(int page) {
        Intent intent = new Intent(app, PushDetailActivity.class).putExtra("page", page);
        activity = Robolectric.buildActivity(PushDetailActivity.class, intent).setup().get();
        // Idle so that the page fragment is committed before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Notification send(String tag) {
        activity.findViewById(R.id.bt_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by tag and id 1: the first send in a test uses tag "0" and the next uses "1",
        // so both stay posted side by side.
        Notification notification = shadowOf(manager).getNotification(tag, 1);
        assertEquals("1", notification.getChannelId());
        assertEquals(app.getString(R.string.send_success_toast), ShadowToast.getTextOfLatestToast());
        return notification;
    }

    private static Intent opened(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent();
    }

    /**
     * Types each field, checking its preview and counter, keeps the title through a blank one,
     * sends without the icon, then fills the defaults and sends again with it.
     */
    private Notification typeAndSend(int page, int[] fields, int[] previews, int[] counters, int defaultTitle) {
        open(page);
        for (int i = 0; i < fields.length; i++) {
            type(fields[i], "line " + i + " ");
            assertEquals("line " + i, text(previews[i]));
            if (counters != null) {
                assertEquals("7/30", text(counters[i]));
            }
        }
        // A blank title leaves the preview on the last non-blank title.
        type(R.id.et_title, "  ");
        assertEquals("line 0", text(R.id.tv_title));
        // The box starts checked, so one click turns the large icon off and hides its preview.
        activity.findViewById(R.id.cb_add_icon).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.image_right).getVisibility());

        Notification first = send("0");
        assertEquals("line 0", first.extras.getString(Notification.EXTRA_TITLE));
        assertNull(first.getLargeIcon());
        // Tapping the notification reopens the same page of PushDetailActivity.
        Intent target = opened(first.contentIntent);
        assertEquals(PushDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(page, target.getIntExtra("page", -1));

        // Default refills the title from the page's default string and turns the icon back on, as
        // the second send shows.
        activity.findViewById(R.id.bt_default).performClick();
        assertEquals(app.getString(defaultTitle), text(R.id.et_title));
        Notification second = send("1");
        assertEquals(app.getString(defaultTitle), second.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(second.getLargeIcon());
        // Two different tags mean the second send did not replace the first.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        return first;
    }

    @Test
    public void normalText_previewsAndSendsOnChannelOne() {
        Notification sent = typeAndSend(0, new int[] {R.id.et_title, R.id.et_content},
                new int[] {R.id.tv_title, R.id.tv_content}, new int[] {R.id.tv_size1, R.id.tv_size2},
                R.string.normal_text_title);
        assertEquals("line 1", sent.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void bigText_sendsWithBigTextStyle() {
        Notification sent = typeAndSend(1, new int[] {R.id.et_title, R.id.et_content},
                new int[] {R.id.tv_title, R.id.tv_content}, null, R.string.normal_text_title);
        // The big text style records its class name as the template and carries the content as big
        // text.
        assertEquals(Notification.BigTextStyle.class.getName(), sent.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("line 1", sent.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void inbox_sendsItsThreeLines() {
        Notification sent = typeAndSend(2,
                new int[] {R.id.et_title, R.id.et_content1, R.id.et_content2, R.id.et_content3},
                new int[] {R.id.tv_title, R.id.tv_content1, R.id.tv_content2, R.id.tv_content3},
                new int[] {R.id.tv_size1, R.id.tv_size2, R.id.tv_size3, R.id.tv_size4}, R.string.inbox_text_title);
        CharSequence[] lines = sent.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        // The title field is not a line, so the three content fields give three lines.
        assertEquals(3, lines.length);
        assertEquals("line 3", lines[2].toString());
    }

    @Test
    public void buttons_followTheSpinnersAndLabelsFromEmui10() {
        // Setting the property that EMUIInfo reads to 21 turns the button actions on.
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "21");
        open(3);
        Notification.Action[] defaults = send("0").actions;
        // Untouched spinners give Open, which reopens page 3, and Share, which opens a chooser.
        assertEquals("Open", defaults[0].title.toString());
        assertEquals(3, opened(defaults[0].actionIntent).getIntExtra("page", -1));
        assertEquals("Share", defaults[1].title.toString());
        assertEquals(Intent.ACTION_CHOOSER, opened(defaults[1].actionIntent).getAction());

        ((Spinner) activity.findViewById(R.id.sp_selector1)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.sp_selector2)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Selector 1 item 2 makes a Delete action; selector 2 item 0 opens PushDetailActivity and
        // takes its label from the second button field.
        type(R.id.et_bt2, "Details");
        Notification.Action[] chosen = send("1").actions;
        assertEquals("Delete", chosen[0].title.toString());
        assertEquals("NOTIFICATION_NEED_DELETE", opened(chosen[0].actionIntent).getAction());
        assertEquals("Details", chosen[1].title.toString());
        assertEquals(PushDetailActivity.class.getName(), opened(chosen[1].actionIntent).getComponent().getClassName());
    }

    @Test
    public void buttons_areLeftOutBelowEmui10() {
        open(3);
        // Without the property, EMUIInfo reports 0 and no actions are added.
        assertNull(send("0").actions);
    }

    @Test
    public void deleteAction_cancelsOnlyItsOwnNotification() throws Exception {
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "21");
        open(3);
        ((Spinner) activity.findViewById(R.id.sp_selector1)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        PendingIntent firstDelete = send("0").actions[0].actionIntent;
        // The delete intent names this package as its target.
        assertEquals(activity.getPackageName(), opened(firstDelete).getPackage());
        send("1");

        // Firing the first notification's Delete cancels tag "0" id 1 and leaves tag "1" posted.
        firstDelete.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification("0", 1));
        assertNotNull(shadowOf(manager).getNotification("1", 1));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
