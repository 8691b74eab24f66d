/*
 * Lets the user pick a target number of presses from 2 to 8, then counts presses of a test button,
 * showing a status line for each press and posting a local notification on the last one. The press
 * count lives in a private SharedPreferences file under the key "isReach". So onCreate, a new
 * spinner choice and the clear button all restart a round by removing that key. onClick reads the
 * count, compares it with times, and calls showNotification once per round; later presses only
 * show a toast until the count is reset.
 */
package push.notification.huawei;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.huawei.uikit.hwspinner.widget.HwSpinner;

public class AutoPushActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Notification ID source, incremented after each post. Because it is static, every instance
     * shares it and it keeps rising for the life of the process, so each new notification gets its
     * own ID instead of replacing the previous one.
     */
    public static int code;
    ImageView iv_back;
    ImageButton bt_test;
    Button bt_clear;
    TextView tv_title;
    TextView tv_show;
    TextView click_tv;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String[] arrClick;
    /**
     * Presses needed to trigger the notification. It starts at 2 to match spinner position 0 and
     * is set to position + 2 on each selection.
     */
    int times = 2;
    int click;
    int showClick;
    String[] arr = {"twice", "打开", "清除", "分享"};
    HwSpinner spinner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto);
        // Spinner values; position p maps to times = p + 2, so this list and that offset must
        // change together.
        Integer[] arr1 = {2, 3, 4, 5, 6, 7, 8};
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_show = findViewById(R.id.tv_show);
        bt_test = findViewById(R.id.bt_test);
        bt_clear = findViewById(R.id.bt_clear);
        spinner = findViewById(R.id.spinner);
        tv_title.setText(R.string.auto_title);
        click_tv = findViewById(R.id.click_text);
        click_tv.setText(R.string.click_for);
        iv_back.setOnClickListener(this);
        bt_test.setOnClickListener(this);
        bt_clear.setOnClickListener(this);
        sp = getSharedPreferences("isReach", MODE_PRIVATE);
        editor = sp.edit();
        // Clearing the stored count on every launch means a round never continues from an earlier
        // visit; commit() writes synchronously before the screen is used.
        editor.remove("isReach");
        editor.commit();
        // Status texts indexed by press count: index 0 is the reset state and index times is shown
        // with the notification. The array therefore needs at least times + 1 entries, which is
        // nine for the largest choice of 8.
        arrClick = this.getResources().getStringArray(R.array.click);
        ArrayAdapter<Integer> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, arr1);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item_copy);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(0, true);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new target restarts the round, so a count left from the old target can't
                // already be past the new one.
                times = position + 2;
                editor.remove("isReach");
                editor.commit();
                tv_show.setText(arrClick[0]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_test:
                // Example with times = 3: the first two presses read counts 0 and 1, take the else
                // branch, and show arrClick[1] and arrClick[2]. The third press reads 2, which
                // equals times - 1, so it posts the notification and stores 3. Any later press
                // reads 3 and only shows the toast.
                click = sp.getInt("isReach", 0);
                if (click == times - 1) {
                    showNotification(times);
                    tv_show.setText(arrClick[times]);
                    // Storing times moves the count past times - 1, so the notification fires only
                    // once per round.
                    editor.putInt("isReach", click + 1);
                    editor.commit();
                } else if (click > times - 1) {
                    Toast.makeText(AutoPushActivity.this, getString(R.string.exce_max), Toast.LENGTH_SHORT).show();
                } else {
                    editor.putInt("isReach", click + 1);
                    editor.commit();
                    showClick = click + 1;
                    tv_show.setText(arrClick[showClick]);
                }
                break;
            case R.id.bt_clear:
                editor.remove("isReach");
                editor.commit();
                tv_show.setText(arrClick[0]);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void showNotification(int count) {
        // 获取系统的通知管理器，用以管理通知的弹出
        NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // 根据 Android 版本进行区分处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0 以上
            // 创建通知渠道，指定渠道 ID 和名称以及通知的重要等级
            NotificationChannel channel = new NotificationChannel(String.valueOf(1),
                    "channel_name", NotificationManager.IMPORTANCE_HIGH);
            // 向通知管理器注册通知渠道
            manager.createNotificationChannel(channel);
            // 创建 NotificationCompat.Builder 对象，在创建时指定渠道 ID
            builder = new NotificationCompat.Builder(this, String.valueOf(1));
        } else { // 8.0 以下
            builder = new NotificationCompat.Builder(this);
        }

        Intent intent = new Intent(this, AutoPushActivity.class);
        // Tapping the notification reopens this screen. Request code 0 with FLAG_UPDATE_CURRENT
        // reuses one PendingIntent for every post.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(getString(R.string.auto_message))
                .setContentText(arrClick[count])
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.launcher_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.right_icon))
                .setContentIntent(pi)
                .setAutoCancel(true);
        Notification notification = builder.build();
        // The assignment replaces whatever flags build() set with auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 将通知推送到状态栏
        manager.notify(code++, notification);
        Toast.makeText(this, getString(R.string.send_success_toast), Toast.LENGTH_SHORT).show();
    }

}
