/*
 * Posts a notification when the Awareness kit reports that the zen-mode exit barrier is true, then
 * deletes that barrier so it notifies once. ScenePushActivity registers this receiver at runtime
 * for the zen-mode action and adds the barrier with a PendingIntent for the same action. The
 * status is read from the broadcast. TRUE notifies and deletes, while FALSE and UNKNOWN are just
 * logged.
 */
package push.notification.huawei.BroadcastReceiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.kit.awareness.Awareness;
import com.huawei.hms.kit.awareness.barrier.BarrierStatus;
import com.huawei.hms.kit.awareness.barrier.BarrierUpdateRequest;

import push.notification.huawei.R;
import push.notification.huawei.ScenePushActivity;

public class ZenModeBarrierReceiver extends BroadcastReceiver {
    /**
     * Shared log tag with the other barrier receivers.
     */
    public static final String TAG = "sss  receiver ";
    /**
     * Must match ScenePushActivity.ZEN_MODE_RECEIVER_ACTION; the receiver's filter and the barrier
     * PendingIntent rely on the same string.
     */
    public static final String ZEN_MODE_RECEIVER_ACTION = "DEVELOPER_ZEN_MODE_BARRIER_RECEIVER_ACTION";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The label extracted is the one given to addBarrier, for example "sss zen mode exit ".
        BarrierStatus barrierStatus = BarrierStatus.extract(intent);
        String barrierLabel = barrierStatus.getBarrierLabel();
        int barrierPresentStatus = barrierStatus.getPresentStatus();
        switch (barrierPresentStatus) {
            case BarrierStatus.TRUE:
                Log.i(TAG, barrierLabel + " status:true");
                // The notification is shown before the delete request starts.
                sendNotification(context);
                Intent deleteIntent = new Intent(ZEN_MODE_RECEIVER_ACTION);
                // With the same action, request code 1 and package, this PendingIntent is equal to
                // the one the barrier was added with. deleteBarrier therefore removes the zen-mode
                // barrier.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        context, 1, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                //sending notification while delete barriers. if not,sending when received every time
                BarrierUpdateRequest request = new BarrierUpdateRequest.Builder()
                        .deleteBarrier(pendingIntent)
                        .build();
                // Runs asynchronously. A failed delete is only logged, so the barrier stays
                // registered and may notify again.
                Awareness.getBarrierClient(context).updateBarriers(request)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.e(TAG, "add barrier failed", e);
                            }
                        });
                break;

            // Only the true case acts; false and unknown are logged.
            case BarrierStatus.FALSE:
                Log.i(TAG, barrierLabel + " status:false");
                break;
            case BarrierStatus.UNKNOWN:
                Log.i(TAG, barrierLabel + " status:unknown");
                break;
            default:break;

        }
    }

    /**
     * Builds and posts this scene's notification on channel "1", creating the channel first on
     * Android O and later. Clicking it opens ScenePushActivity.
     */
    private void sendNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // Channels are required from Android O; earlier versions use the channel-less builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(String.valueOf(1),
                    "channel_name", NotificationManager.IMPORTANCE_HIGH));
            builder = new NotificationCompat.Builder(context, String.valueOf(1));
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        Intent intentClick = new Intent(context, ScenePushActivity.class);//Jump to ScenePushActivity when click Notification,
        // Request code 0, flags 0, for the click target.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intentClick, 0);
        builder.setContentTitle("免打扰关闭")
                .setContentText("免打扰关闭")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.launcher_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.right_icon))
                .setContentIntent(pi)//Jump to ScenePushActivity
                .setAutoCancel(true);
        Notification notification = builder.build();
        // The assignment makes FLAG_AUTO_CANCEL the only flag on the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // All four scene receivers post under id 1 without a tag, so only the latest scene
        // notification stays visible.
        manager.notify(1, notification);
    }
}
