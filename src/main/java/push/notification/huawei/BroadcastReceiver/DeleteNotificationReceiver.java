/*
 * Cancels a posted notification when a broadcast arrives. The tag comes from the intent's int
 * extra "tag", and the notification id is always 1.
 */
package push.notification.huawei.BroadcastReceiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DeleteNotificationReceiver extends BroadcastReceiver {
    public static final String TAG = "sss  receiver ";

    @Override
    public void onReceive(Context context, Intent intent) {
        //Cancel the notification with the tag passed in the intent.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing "tag" extra yields 0, which becomes the tag string "0" below.
        int tag = intent.getIntExtra("tag",0);
        // Cancel matches both the tag string and id 1. A notification posted with the same id but
        // a different or null tag is left showing.
        manager.cancel(String.valueOf(tag),1);
        Log.i(TAG," status:true");
    }
}
