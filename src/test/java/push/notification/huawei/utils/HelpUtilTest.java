/*
 * Checks the HelpUtil helpers. getActivityIntent keeps a parsed intent URL only when some activity
 * resolves it and otherwise falls back to the launch intent, setting the given package in both
 * cases. hasPermissionToStartActivity accepts only an intent that resolves to an exported activity
 * with no required permission. goToNotificationSetting opens the settings page of channel 1. The
 * deep-link case depends on an intent filter registered in the package manager shadow beforehand.
 */
package push.notification.huawei.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import push.notification.huawei.MainActivity;
import push.notification.huawei.PushDetailActivity;
import push.notification.huawei.PushStyleActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpUtilTest {
    private static final String DEEP_LINK = "pushscheme://push.notification.huawei/deeplink";

    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    private void addDeepLink() {
        // Matches what the URL parses to: a VIEW action, the default category and the pushscheme
        // scheme, handled by PushDetailActivity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("pushscheme");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(
                new ComponentName(pkg, PushDetailActivity.class.getName()), filter);
    }

    @Test
    public void getActivityIntent_keepsAResolvingUrlElseGivesTheLaunchIntent() {
        addDeepLink();
        Intent kept = HelpUtil.getActivityIntent(app, "intent:" + "//push.notification.huawei/deeplink"
                + "#Intent;scheme=pushscheme;action=android.intent.action.VIEW;end", true, pkg);
        assertEquals(DEEP_LINK, kept.getDataString());
        assertEquals(pkg, kept.getPackage());

        // A URL that no activity handles falls back to MainActivity with no data.
        Intent fallback = HelpUtil.getActivityIntent(app, "other://nothing", true, pkg);
        assertEquals(MainActivity.class.getName(), fallback.getComponent().getClassName());
        assertNull(fallback.getData());
        assertEquals(pkg, fallback.getPackage());

        // An empty URL takes the same fallback.
        Intent empty = HelpUtil.getActivityIntent(app, "", true, pkg);
        assertEquals(MainActivity.class.getName(), empty.getComponent().getClassName());
    }

    @Test
    public void hasPermissionToStartActivity_needsAnExportedActivityWithoutPermission() {
        // Null and an action that nothing resolves are both refused.
        assertFalse(HelpUtil.hasPermissionToStartActivity(app, null));
        assertFalse(HelpUtil.hasPermissionToStartActivity(app, new Intent("no.such.action")));
        // PushStyleActivity is refused while the launcher's MainActivity is accepted.
        assertFalse(HelpUtil.hasPermissionToStartActivity(app, new Intent(app, PushStyleActivity.class)));
        assertTrue(HelpUtil.hasPermissionToStartActivity(app, new Intent(app, MainActivity.class)));

        ActivityInfo guarded = new ActivityInfo();
        guarded.packageName = pkg;
        guarded.name = "push.notification.huawei.Guarded";
        guarded.exported = true;
        guarded.permission = "push.notification.huawei.permission.PUSH_PROVIDER";
        // An exported activity that demands a permission is still refused.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(guarded);
        assertFalse(HelpUtil.hasPermissionToStartActivity(app,
                new Intent().setClassName(pkg, "push.notification.huawei.Guarded")));
    }

    @Test
    public void goToNotificationSetting_startsThisAppsNotificationSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        HelpUtil.goToNotificationSetting(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals(pkg, started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals("1", started.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }
}
