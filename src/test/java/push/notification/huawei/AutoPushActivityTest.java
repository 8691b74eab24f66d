/*
 * Drives the auto-push screen. Each tap of the test button advances a counter whose text comes
 * from the click string array. When the count reaches the tap chosen by the spinner, a single
 * notification carrying that text is posted. After that, taps only toast the maximum until the
 * clear button resets the count.
 */
package push.notification.huawei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoPushActivityTest {
    private AutoPushActivity activity;
    private String[] click;

    private String tap() {
        activity.findViewById(R.id.bt_test).performClick();
        return ((TextView) activity.findViewById(R.id.tv_show)).getText().toString();
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    @Test
    public void nthTap_postsOnceThenTellsTheMaximumUntilCleared() {
        activity = Robolectric.buildActivity(AutoPushActivity.class).setup().get();
        click = activity.getResources().getStringArray(R.array.click);
        // Idling the main looper runs the callbacks queued by setup and by the spinner selection
        // before the first tap.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        // With selection 1 the first two taps only show click[1] and click[2], and the third one
        // posts, so selection n posts on tap n + 2.
        assertEquals(click[1], tap());
        assertEquals(click[2], tap());
        assertEquals(0, posted().size());
        assertEquals(click[3], tap());
        assertEquals(1, posted().size());
        assertEquals(click[3], posted().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.send_success_toast), ShadowToast.getTextOfLatestToast());
        // A fourth tap posts nothing more and toasts the maximum instead.
        tap();
        assertEquals(activity.getString(R.string.exce_max), ShadowToast.getTextOfLatestToast());
        assertEquals(1, posted().size());

        activity.findViewById(R.id.bt_clear).performClick();
        assertEquals(click[1], tap());
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After clearing and picking selection 0, the second tap posts, which brings the total to
        // two.
        assertEquals(click[1], tap());
        assertEquals(click[2], tap());
        assertEquals(2, posted().size());
    }
}
