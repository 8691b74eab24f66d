/*
 * Home screen that routes to the style, scene and auto-push demos, sets up HMS push, and watches
 * the importance of notification channel "1". onCreate wires the clicks, asks for the
 * activity-recognition permissions, fetches the push token on a worker thread, and turns push on
 * asynchronously. Every onResume calls checkNeedToSetting, which creates the channel if needed,
 * reads back its stored importance, and shows the top card when that importance is below high. The
 * setting link opens that channel's settings page, so returning from it runs the check again.
 */
package push.notification.huawei;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.uikit.hwcardview.widget.HwCardView;

import java.text.MessageFormat;

import push.notification.huawei.utils.HelpUtil;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "DeveloperDemoLog  MainActivity ";
    RelativeLayout rl_push_style;
    RelativeLayout rl_scene;
    RelativeLayout rl_auto_push;
    HwCardView hwCardView;
    TextView setting;
    /**
     * Set only by the worker thread in getToken, after the blocking token call returns.
     */
    private String pushtoken;
    // 弹出选择框
    PopupWindow mPopWindow;

    /**
     * Assigned in checkNeedToSetting on API 26 and above. Since onResume runs before any click can
     * be handled, the setting click can read its ID.
     */
    NotificationChannel channel1;
    // 应用运动属性权限申请
    private String[] permissions = new String[] {
            "android.permission.ACTIVITY_RECOGNITION",
            "com.huawei.hms.permission.ACTIVITY_RECOGNITION"};
    private AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rl_push_style = findViewById(R.id.rl_push_style);
        rl_scene = findViewById(R.id.rl_scene);
        rl_auto_push = findViewById(R.id.rl_auto_push);
        setting = findViewById(R.id.setting);
        hwCardView = findViewById(R.id.top_card);
        rl_push_style.setOnClickListener(this);
        rl_scene.setOnClickListener(this);
        rl_auto_push.setOnClickListener(this);
        setting.setOnClickListener(this);
        // 通过入参 permissions 指定需要向用户申请的权限 ActivityRecognition
        ActivityCompat.requestPermissions(this, permissions,111);

        getToken();
        // turnOnPush completes asynchronously; only the outcome is logged, and a failure does not
        // affect the screen.
        HmsMessaging.getInstance(MainActivity.this).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.i(TAG, "turnOnPush Complete");
                } else {
                    Log.e(TAG, "turnOnPush failed: ret=" + task.getException().getMessage());
                }
            }
        });
    }


    /**
     * Logs how MessageFormat renders values. Numbers go through the default locale's number
     * format, so an int or Long 1000 typically appears as "1,000" and 1D as "1". String arguments
     * such as "1.000" are inserted unchanged.
     */
    private void checkFormate(){
        Long s1 = System.currentTimeMillis();
        Long s2 = 1608807887090L;
        Long s3 = 1608807886090L;
        // The two constants differ by 1000, so ss2 and s4 show the same value, once as a plain
        // Long and once through MessageFormat.
        Long ss2 = s2 - s3;
        String s4 = MessageFormat.format("metricValue:{0}", s2 - s3);
        String s5 = MessageFormat.format("metricValue:{0}", 1000);
        String s6 = MessageFormat.format("metricValue:{0}", 1000);
        String s7 = MessageFormat.format("metricValue:{0}", "1.000");
        String s8 = MessageFormat.format("metricValue:{0}", 1D);
        String s9 = MessageFormat.format("metricValue:{0}", "1,000");
        Log.i(TAG, "aaa   "+s4);
        Log.i(TAG, "aaa1   "+s1);
        Log.i(TAG, "aaa2   "+ss2);
        Log.i(TAG, "aaa3   "+s5);
        Log.i(TAG, "aaa4   "+s7);
        Log.i(TAG, "aaa5  "+s9);
        Log.i(TAG, "aaa6  "+s6);
        Log.i(TAG, "aaa7  "+s8);

    }
    /**
     * Builds a deep-link intent through HelpUtil and logs the outcome of the permission check;
     * nothing is launched.
     */
    private void checkCode(){
        Log.i(TAG, "get token: begin");
        Intent intent = HelpUtil.getActivityIntent(this, "hwmediacenter://com.android.mediacenter/showdetail?catalogid=u.MM0iQFIS1tbdXmuez&catalogtype=catalog_playlist&catalogname=我的青 ", true,
                "com.android.mediacenter");
        Log.i(TAG, "get token: begin intent s "+intent);
        if (intent == null || !HelpUtil.hasPermissionToStartActivity(this, intent)) {
            Log.i(TAG,"no permission to start activity");
        }
        Log.i(TAG,"permission to start activity");
    }
    /**
     * Builds and logs an intent without starting it. Intent.URI_INTENT_SCHEME gives an "intent:"
     * string that includes the extras.
     */
    private void setUri(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("pushscheme://com.huawei.codelabpush/deeplink?");
        intent.setData(uri);
        intent.putExtra("name","abc");
        intent.putExtra("age",180);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.d("intentUri",intent.toUri(Intent.URI_INTENT_SCHEME));
        Log.i(TAG, "get token: begin");
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, so this log shows whether that app can be opened.
        Log.i(TAG, "get token: begin  intent "+getPackageManager().getLaunchIntentForPackage("com.android.mediacenter"));
        Log.i(TAG, "get token: begin  " + TextUtils.isEmpty(""));
    }
    private void showPopupWindow(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog, null);
        //创建一个PopupWindow
        //参数1:contentView 指定View
        //参数2:width 指定宽, 参数3:height指定高
        //参数4:focusable 设置焦点
        mPopWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);

        //显示PopupWindow
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        // Shows the popup at the bottom of the screen. The focusable flag passed to the
        // constructor lets it take focus and key input such as back.
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the dialog without showing it. The channel ID extra is added only on API 26 and
     * above; below that its setting view opens the app's notification screen.
     */
    private void showSettingDialog(NotificationChannel channel) {
        AlertDialog.Builder toSettingDialog = new AlertDialog.Builder(this);
        //设置弹出框
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.dialog, null);
        toSettingDialog.setView(view);
        // The setting link is part of the inflated dialog layout, so its listener is set on that
        // view rather than on the builder.
        TextView settingView = view.findViewById(R.id.setting);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
                } else {
                    // No channel screen before API 26: HelpUtil opens the app's notification screen.
                    HelpUtil.goToNotificationSetting(MainActivity.this);
                    return;
                }
                startActivity(intent);
            }
        });
        dialog = toSettingDialog.create();
        Window alertDialogWindow = dialog.getWindow();
        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = alertDialogWindow.getAttributes();
        alertDialogWindow.setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkNeedToSetting();
    }

    /**
     * Runs only on API 26 and above; below that, the card keeps whatever visibility the layout
     * gives it. Creating a channel with an existing ID keeps its stored importance, so the card
     * stays visible until the user sets the channel to high.
     */
    private void checkNeedToSetting() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (currentapiVersion >= Build.VERSION_CODES.O) { // 8.0 以上
            channel1  = new NotificationChannel(String.valueOf(1),
                    "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel1);
            // The channel is read back from the manager because channel1 still holds the default
            // importance passed to its constructor, as the second log shows.
            NotificationChannel channel3 = manager.getNotificationChannel(String.valueOf(1));
            Log.i(TAG, "sss  importance3 " + channel3.getImportance());
            Log.i(TAG, "sss  importance1 " + channel1.getImportance());
            if (channel3.getImportance() != NotificationManager.IMPORTANCE_HIGH){
                hwCardView.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE hides the card but keeps its space in the layout.
                hwCardView.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Opens the most specific notification settings screen the API level offers: channel "1" on
     * API 26 and above, the app's notification screen on API 21 to 25, and otherwise the app
     * details page.
     */
    private void toSetting(){
        Intent intent =new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0及以上
            intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, String.valueOf(1));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            //这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Before API 21, only the generic app details page is available, addressed by a
            // package URI.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }
    /**
     * Runs on a new thread because getToken blocks until the token returns. Any exception is
     * caught and logged there, and pushtoken keeps its previous value.
     */
    private void getToken() {
        // get token
        new Thread() {
            @Override
            public void run() {
                try {
                    // read from agconnect-services.json
                    String appId = AGConnectServicesConfig.fromContext(MainActivity.this).getString("client/app_id");
                    Log.i(TAG, "get appid:" + appId);
                    String scope = "HCM";
                    pushtoken = HmsInstanceId.getInstance(MainActivity.this).getToken(appId, scope);
                    if (!TextUtils.isEmpty(pushtoken)) {
                        Log.i(TAG, "get token:" + pushtoken);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "getToken failed, " + e);
                }
            }
        }.start();
    }
    @Override
    public void onClick(View v) {
        // Each row opens its demo screen. The setting link targets channel1's settings page, so it
        // relies on the onResume check having set that field.
        switch (v.getId()){
            case R.id.rl_push_style:
                startActivity(new Intent(this, PushStyleActivity.class));
                break;
            case R.id.rl_scene:
                startActivity(new Intent(this, ScenePushActivity.class));
                break;
            case R.id.rl_auto_push:
                startActivity(new Intent(this, AutoPushActivity.class));
                break;
            case R.id.setting:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0 以上
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel1.getId());
                } else {
                    // No channel screen before API 26: HelpUtil opens the app's notification screen.
                    HelpUtil.goToNotificationSetting(this);
                    break;
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
