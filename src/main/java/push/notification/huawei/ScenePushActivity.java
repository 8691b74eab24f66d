/*
 * Shows four scene cards, each of which adds one Awareness barrier: headset connecting, zen-mode
 * exit, still behavior kept, or walking begun. A click builds the barrier and a broadcast
 * PendingIntent for that scene's action. On the first click it registers the matching receiver for
 * that action, then sends the add request through sendBarrier. When the barrier becomes true, the
 * receiver posts a notification and deletes the barrier. The fields barrier, intent, pendingIntent
 * and barrierLable hold only the most recent click's values. onDestroy unregisters whichever
 * receivers were registered.
 */
package push.notification.huawei;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.kit.awareness.Awareness;
import com.huawei.hms.kit.awareness.barrier.AwarenessBarrier;
import com.huawei.hms.kit.awareness.barrier.BarrierUpdateRequest;
import com.huawei.hms.kit.awareness.barrier.BehaviorBarrier;
import com.huawei.hms.kit.awareness.barrier.HeadsetBarrier;
import com.huawei.hms.kit.awareness.barrier.ZenModeBarrier;
import com.huawei.uikit.hwcardview.widget.HwCardView;

import push.notification.huawei.BroadcastReceiver.BehaviorStillBarrierReceiver;
import push.notification.huawei.BroadcastReceiver.BehaviorWalkBarrierReceiver;
import push.notification.huawei.BroadcastReceiver.HeadsetBarrierReceiver;
import push.notification.huawei.BroadcastReceiver.ZenModeBarrierReceiver;

public class ScenePushActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Overwritten on every card click. It holds the last barrier built, not one per scene.
     */
    AwarenessBarrier barrier;
    ImageView iv_back;
    TextView tv_title;
    HwCardView rl_bluetooth;
    HwCardView rl_disturb;
    HwCardView rl_still;
    HwCardView rl_walk;
    /**
     * Log tag for this screen; the receivers use a longer one.
     */
    public static final String TAG = "sss  " ;
    /**
     * These four action strings must stay identical to the receivers' constants of the same names.
     * Otherwise the receiver's filter or the delete PendingIntent would no longer match.
     */
    public static final String HEADSET_RECEIVER_ACTION = "DEVELOPER_HEADSET_BARRIER_RECEIVER_ACTION";
    public static final String ZEN_MODE_RECEIVER_ACTION = "DEVELOPER_ZEN_MODE_BARRIER_RECEIVER_ACTION";

    public static final String BEHAVIOR_STILL_RECEIVER_ACTION = "DEVELOPER_BEHAVIOR_STILL_BARRIER_RECEIVER_ACTION";
    public static final String BEHAVIOR_WALK_RECEIVER_ACTION = "DEVELOPER_BEHAVIOR_WALK_BARRIER_RECEIVER_ACTION";
    /**
     * intent and pendingIntent are reused across clicks and only keep the last scene's values.
     */
    Intent intent;
    PendingIntent pendingIntent;
    String barrierLable;
    /**
     * Each receiver is registered on its card's first click and unregistered in onDestroy.
     */
    HeadsetBarrierReceiver headsetBarrierReceiver;
    ZenModeBarrierReceiver zenModeBarrierReceiver;
    BehaviorStillBarrierReceiver stillBarrierReceiver;
    BehaviorWalkBarrierReceiver behaviorWalkBarrierReceiver;
    /**
     * Binds the back button and the four cards to this activity's onClick. No barrier is added
     * until a card is clicked.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        rl_bluetooth = findViewById(R.id.ll_bluetooth);
        rl_disturb = findViewById(R.id.ll_disturb);
        rl_still = findViewById(R.id.ll_still);
        rl_walk = findViewById(R.id.ll_walk);
        tv_title.setText(R.string.scene_title);
        iv_back.setOnClickListener(this);
        rl_bluetooth.setOnClickListener(this);
        rl_disturb.setOnClickListener(this);
        rl_still.setOnClickListener(this);
        rl_walk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each card case follows the same order: build the label, barrier and PendingIntent,
        // register the receiver if it is still null, then call sendBarrier. The registration
        // happens before the add so the broadcast has a receiver.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_bluetooth:
                barrierLable = "sss bluetooth connecting ";
                Log.e(TAG,barrierLable);
                // Barrier that is true when a headset starts connecting.
                barrier = HeadsetBarrier.connecting();
                intent = new Intent(HEADSET_RECEIVER_ACTION);
                // Request code 1 is used for all four scenes. The PendingIntents stay distinct
                // because their actions differ.
                pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The receiver is registered at runtime with a filter on the action the
                // PendingIntent carries, so the barrier's broadcast reaches it. Only the first
                // click registers it, so a barrier's broadcast posts once.
                if (headsetBarrierReceiver == null) {
                    headsetBarrierReceiver = new HeadsetBarrierReceiver();
                    this.registerReceiver(headsetBarrierReceiver,new IntentFilter(HEADSET_RECEIVER_ACTION));
                }

                sendBarrier(this,barrier,pendingIntent,barrierLable,0);
                break;
            case R.id.ll_disturb:
                barrierLable = "sss zen mode exit ";
                Log.e(TAG,barrierLable);
                // Barrier for the user leaving zen mode.
                barrier = ZenModeBarrier.exit();
                intent = new Intent(ZEN_MODE_RECEIVER_ACTION);
                pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (zenModeBarrierReceiver == null) {
                    zenModeBarrierReceiver = new ZenModeBarrierReceiver();
                    this.registerReceiver(zenModeBarrierReceiver,new IntentFilter(ZEN_MODE_RECEIVER_ACTION));
                }
                // The last argument, 0 to 3, is the page number SceneFailActivity receives if
                // adding the barrier fails.
                sendBarrier(this,barrier,pendingIntent,barrierLable,1);
                break;
            case R.id.ll_still:
                barrierLable = "sss behavior still ";
                Log.e(TAG,barrierLable);
                // 3: still behavior
                barrier = BehaviorBarrier.keeping(3);
                intent = new Intent(BEHAVIOR_STILL_RECEIVER_ACTION);
                pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (stillBarrierReceiver == null) {
                    stillBarrierReceiver = new BehaviorStillBarrierReceiver();
                    this.registerReceiver(stillBarrierReceiver,new IntentFilter(BEHAVIOR_STILL_RECEIVER_ACTION));
                }
                sendBarrier(this,barrier,pendingIntent,barrierLable,2);
                break;
            case R.id.ll_walk:
                barrierLable = "sss behavior walking  ";
                Log.e(TAG,barrierLable);
                // 7: walking behavior
                barrier = BehaviorBarrier.beginning(7);
                intent = new Intent(BEHAVIOR_WALK_RECEIVER_ACTION);
                pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (behaviorWalkBarrierReceiver == null) {
                    behaviorWalkBarrierReceiver = new BehaviorWalkBarrierReceiver();
                    this.registerReceiver(behaviorWalkBarrierReceiver,new IntentFilter(BEHAVIOR_WALK_RECEIVER_ACTION));
                }
                sendBarrier(this,barrier,pendingIntent,barrierLable,3);
                break;

            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only receivers that a card click registered are non-null here, so the null check skips
        // the rest.
        super.onDestroy();
        for (BroadcastReceiver receiver : new BroadcastReceiver[] {headsetBarrierReceiver,
                zenModeBarrierReceiver, stillBarrierReceiver, behaviorWalkBarrierReceiver}) {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        }
    }
    /**
     * Adds one barrier under barrierLabel. The receiver reads that label back with
     * getBarrierLabel() for its log lines. The update runs asynchronously: success only shows a
     * toast, and failure is logged and opens SceneFailActivity for page i. The receiver is already
     * registered in both cases.
     */
    private void sendBarrier(final Context context, AwarenessBarrier barrier,
                             PendingIntent pendingIntent, String barrierLabel,int i) {
        // One request adds exactly one barrier, keyed by barrierLabel and delivered through
        // pendingIntent.
        BarrierUpdateRequest request = new BarrierUpdateRequest.Builder()
                .addBarrier(barrierLabel, barrier, pendingIntent)
                .build();
        Awareness.getBarrierClient(this).updateBarriers(request)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Uses the application context, so the toast does not hold the activity.
                        Toast.makeText(getApplicationContext(),getString(R.string.scene_success_toast),Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "add barrier failed", e);
                        // context is the activity passed from onClick. Page i is 0 for headset, 1
                        // for zen mode, 2 for still and 3 for walk.
                        Intent intent = new Intent(context, SceneFailActivity.class);
                        intent.putExtra("page",i);
                        context.startActivity(intent);
                    }
                });
    }
}
