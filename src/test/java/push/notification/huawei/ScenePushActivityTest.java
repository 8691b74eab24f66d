/*
 * Checks the scene-push screen against the awareness barrier client. Clicking a card adds that
 * card's barrier under its label and registers one receiver for its action. A TRUE status then
 * posts notification 1 once and deletes the barrier. Destroying the screen unregisters every
 * receiver. The two behavior cards open SceneFailActivity when activity recognition is not
 * granted. The constant arrays are parallel and indexed by card, so an entry added to one must be
 * added to all.
 */
package push.notification.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.hms.kit.awareness.Awareness;
import com.huawei.hms.kit.awareness.BarrierClient;
import com.huawei.hms.kit.awareness.barrier.AwarenessBarrier;
import com.huawei.hms.kit.awareness.barrier.BarrierStatus;
import com.huawei.hms.kit.awareness.barrier.BehaviorBarrier;
import com.huawei.hms.kit.awareness.barrier.HeadsetBarrier;
import com.huawei.hms.kit.awareness.barrier.ZenModeBarrier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScenePushActivityTest {
    private static final int[] CARDS = {R.id.ll_bluetooth, R.id.ll_disturb, R.id.ll_still, R.id.ll_walk};
    /**
     * Labels must match exactly, trailing spaces included, because barriers and status reports are
     * keyed by them; the walking label ends in two spaces.
     */
    private static final String[] LABELS = {"sss bluetooth connecting ", "sss zen mode exit ",
            "sss behavior still ", "sss behavior walking  "};
    private static final AwarenessBarrier[] BARRIERS = {HeadsetBarrier.connecting(), ZenModeBarrier.exit(),
            BehaviorBarrier.keeping(3), BehaviorBarrier.beginning(7)};
    private static final String[] ACTIONS = {ScenePushActivity.HEADSET_RECEIVER_ACTION,
            ScenePushActivity.ZEN_MODE_RECEIVER_ACTION, ScenePushActivity.BEHAVIOR_STILL_RECEIVER_ACTION,
            ScenePushActivity.BEHAVIOR_WALK_RECEIVER_ACTION};
    private static final String[] TITLES = {"耳机插入", "免打扰关闭", "从运动静止", "步行时推送"};
    /**
     * The fifth title is the one shown for a page outside 0 to 3.
     */
    private static final String[] FAIL_TITLES = {"耳机插入/连接时推送", "取消免打扰时推送", "静止时推送", "步行时推送",
            "Scene push failed"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads back the barriers the screen adds and takes status reports under their labels.
     */
    private final BarrierClient device = Awareness.getBarrierClient(app);
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    private void grantActivityRecognition() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
    }

    private void clickCard(int card) {
        // Each call builds and sets up a fresh screen before clicking.
        Robolectric.buildActivity(ScenePushActivity.class).setup().get().findViewById(CARDS[card]).performClick();
    }

    private String failTitle(Intent intent) {
        SceneFailActivity fail = Robolectric.buildActivity(SceneFailActivity.class, intent).setup().get();
        return ((TextView) fail.findViewById(R.id.tv_title)).getText().toString();
    }

    private void report(int card, int status) throws Exception {
        device.reportStatus(LABELS[card], status);
        // Idle so that whatever the report queues on the main thread, including delivery to the
        // screen's receiver, runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cards_addTheirBarrierUnderTheirLabel() {
        grantActivityRecognition();
        for (int card = 0; card < CARDS.length; card++) {
            clickCard(card);
            assertEquals(BARRIERS[card], device.getBarrier(LABELS[card]));
            assertEquals(app.getString(R.string.scene_success_toast), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void receivers_notifyOnTrueOnceAndDeleteTheBarrier() throws Exception {
        grantActivityRecognition();
        for (int card = 0; card < CARDS.length; card++) {
            clickCard(card);
            // A FALSE status posts nothing.
            report(card, BarrierStatus.FALSE);
            assertEquals(0, notifications.getAllNotifications().size());

            report(card, BarrierStatus.TRUE);
            Notification posted = notifications.getNotification(1);
            assertEquals(TITLES[card], posted.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(ScenePushActivity.class.getName(),
                    shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
            // The barrier is removed once it has fired.
            assertNull(device.getBarrier(LABELS[card]));

            manager.cancelAll();
            // With the barrier gone, a repeat TRUE under the same label posts nothing, so each
            // card notifies only once.
            report(card, BarrierStatus.TRUE);
            assertEquals(0, notifications.getAllNotifications().size());
        }
    }

    @Test
    public void cards_keepOneReceiverEachUntilTheScreenIsDestroyed() {
        grantActivityRecognition();
        ActivityController<ScenePushActivity> screen = Robolectric.buildActivity(ScenePushActivity.class).setup();
        for (int card = 0; card < CARDS.length; card++) {
            screen.get().findViewById(CARDS[card]).performClick();
            // A second click on the same card must not register a second receiver for its action.
            screen.get().findViewById(CARDS[card]).performClick();
            assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ACTIONS[card])).size());
        }
        // Destroying the screen unregisters the receiver of every action.
        screen.destroy();
        for (String action : ACTIONS) {
            assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(action)).size());
        }
    }

    @Test
    public void behaviorCards_withoutActivityRecognition_openTheirSceneFailPage() {
        // Pages 2 and 3 are the behavior cards, which need the activity-recognition permission
        // this test never grants.
        for (int page = 2; page < CARDS.length; page++) {
            clickCard(page);
            Intent started = shadowOf(app).getNextStartedActivity();
            // The fail page gets the card index as its page extra.
            assertEquals(page, started.getIntExtra("page", -1));
            assertEquals(FAIL_TITLES[page], failTitle(started));
            assertNull(device.getBarrier(LABELS[page]));
        }
        // No success toast appears when the permission is missing.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sceneFail_titlesPagesZeroToThreeAndRetryFinishes() {
        for (int page = 0; page < FAIL_TITLES.length; page++) {
            // Page 4 sends 9, so an unknown page is shown with the generic failure title.
            Intent intent = new Intent(app, SceneFailActivity.class).putExtra("page", page == 4 ? 9 : page);
            assertEquals(FAIL_TITLES[page], failTitle(intent));
        }
        int[] closers = {R.id.bt_retry, R.id.iv_back};
        for (int closer : closers) {
            // Built without an intent, so no page extra is present.
            SceneFailActivity activity = Robolectric.buildActivity(SceneFailActivity.class).setup().get();
            activity.findViewById(closer).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
