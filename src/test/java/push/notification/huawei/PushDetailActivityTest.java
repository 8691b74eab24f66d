/*
 * Checks how the push-style cards reach PushDetailActivity and how that screen picks its page. An
 * int extra named page indexes both the fragment placed in the fra_change container and the
 * selector spinner position. The page can come from the starting intent, from a spinner choice, or
 * from a new intent delivered to the single-top activity. The back button finishes both screens.
 */
package push.notification.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import push.notification.huawei.fragment.BigTextFragment;
import push.notification.huawei.fragment.ButtonFragment;
import push.notification.huawei.fragment.InboxFragment;
import push.notification.huawei.fragment.NormalTextFragment;

@RunWith(RobolectricTestRunner.class)
public class PushDetailActivityTest {
    /**
     * Index i is the fragment expected for page i, in the same order as the style cards and the
     * spinner items.
     */
    private static final Class<?>[] PAGES = {
            NormalTextFragment.class, BigTextFragment.class, InboxFragment.class, ButtonFragment.class};

    private static Intent page(int page) {
        return new Intent(RuntimeEnvironment.getApplication(), PushDetailActivity.class).putExtra("page", page);
    }

    private static void assertShows(PushDetailActivity activity, int page) {
        // Idle first so that pending fragment transactions have committed before the container is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fra_change);
        assertEquals(PAGES[page], shown.getClass());
        // Being resumed shows the fragment is attached and running, not just added.
        assertTrue(shown.isResumed());
        assertEquals(page, ((Spinner) activity.findViewById(R.id.sp_selector)).getSelectedItemPosition());
    }

    @Test
    public void styleCards_openTheirDetailPageAndBackFinishes() {
        PushStyleActivity activity = Robolectric.buildActivity(PushStyleActivity.class).setup().get();
        int[] cards = {R.id.ll_normal, R.id.ll_big, R.id.ll_inbox, R.id.ll_button};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PushDetailActivity.class.getName(), started.getComponent().getClassName());
            // Card i passes its own index as page; -1 marks a missing extra.
            assertEquals(i, started.getIntExtra("page", -1));
        }
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void page_picksTheFragmentAndSpinnerChoosesAnother() {
        for (int page = 0; page < PAGES.length; page++) {
            assertShows(Robolectric.buildActivity(PushDetailActivity.class, page(page)).setup().get(), page);
        }
        PushDetailActivity activity = Robolectric.buildActivity(PushDetailActivity.class, page(0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) activity.findViewById(R.id.sp_selector)).setSelection(2);
        assertShows(activity, 2);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newIntent_toTheSingleTopActivitySwitchesThePage() throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), PushDetailActivity.class), 0);
        // singleTop makes a relaunch while the activity is on top arrive as a new intent to the
        // same instance instead of creating a new activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);

        ActivityController<PushDetailActivity> controller =
                Robolectric.buildActivity(PushDetailActivity.class, page(1)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Page 3 arriving through the new intent must replace the page 1 fragment and move the
        // spinner.
        controller.newIntent(page(3));
        assertShows(controller.get(), 3);
    }
}
