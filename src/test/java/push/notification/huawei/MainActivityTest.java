/*
 * Launches MainActivity the way the launcher would and checks its startup work: the
 * activity-recognition permission request, turning push on, logging the app id and token, and
 * creating notification channel 1. It checks that the top card shows only while that channel is
 * not high importance. It also checks that the menu items and the settings button start the right
 * screens. A custom NotificationManager shadow reproduces the system rule that an app cannot
 * overwrite importance the user has locked. This lets a test seed a locked channel before launch.
 */
package push.notification.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.huawei.hms.aaid.HmsInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.UserLockedChannels.class)
public class MainActivityTest {

    /** Keeps a channel's importance once the user has set it, as the system does. */
    @Implements(NotificationManager.class)
    public static class UserLockedChannels extends ShadowNotificationManager {
        @Implementation
        @Override
        protected void createNotificationChannel(NotificationChannel channel) {
            // Recreating a channel replaces it unless the existing one has user-locked fields; in
            // that case the call is dropped and the stored importance survives.
            NotificationChannel existing = getNotificationChannel(channel.getId());
            if (existing == null || existing.getUserLockedFields() == 0) {
                super.createNotificationChannel(channel);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as the launcher does, from the manifest's launcher entry, to resumed. */
    private MainActivity launch() throws Exception {
        // Resolving the manifest's launcher entry makes the test fail if that entry stops pointing
        // at MainActivity or a subclass, since asSubclass throws otherwise.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends MainActivity> main = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(main, launcher).setup().get();
        // Idle so that work posted to the main thread during startup has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private boolean logged(String message) {
        // Matches whole messages logged under MainActivity.TAG, not substrings.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launch_requestsPermissionsGetsTokenTurnsOnPushAndShowsCard() throws Exception {
        MainActivity activity = launch();

        assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
        assertEquals(Arrays.asList("android.permission.ACTIVITY_RECOGNITION",
                "com.huawei.hms.permission.ACTIVITY_RECOGNITION"),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertTrue(logged("turnOnPush Complete"));
        // The expected line is built by asking the same client for the token with the same
        // arguments the app uses.
        String token = "get token:" + HmsInstanceId.getInstance(app).getToken("104000001", "HCM");
        // The token log can appear after launch returns, so the log is polled up to 100 times at
        // 50 ms, about five seconds, before the assertion.
        for (int i = 0; i < 100 && !logged(token); i++) {
            Thread.sleep(50);
        }
        assertTrue(logged("get appid:104000001"));
        assertTrue(logged(token));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no prior channel, channel 1 is created at default importance and the card is shown.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel("1").getImportance());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_card).getVisibility());
    }

    @Test
    public void launch_hidesCardWhileChannelIsHighImportance() throws Exception {
        NotificationChannel high = new NotificationChannel("1", "channel_name", NotificationManager.IMPORTANCE_HIGH);
        // Locking importance makes the shadow keep this high-importance channel when the activity
        // creates channel 1 again, so the card stays hidden.
        high.lockFields(NotificationChannel.USER_LOCKED_IMPORTANCE);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(high);

        assertEquals(View.INVISIBLE, launch().findViewById(R.id.top_card).getVisibility());
    }

    @Test
    public void mainMenu_opensEachScreenAndChannelSettings() throws Exception {
        MainActivity activity = launch();
        int[] items = {R.id.rl_push_style, R.id.rl_scene, R.id.rl_auto_push};
        Class<?>[] screens = {PushStyleActivity.class, ScenePushActivity.class, AutoPushActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each click should queue exactly one start, and getNextStartedActivity reads the
            // starts back in order.
            activity.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        activity.findViewById(R.id.setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The settings button opens the system page for channel 1 of this package.
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals("1", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }
}
