/*
 * Builds Android intents that open notification settings or a page in a given package, and checks
 * whether an activity may be started. getActivityIntent turns a URL into an intent, either by
 * parsing it as an intent URI or by using it as an action. It keeps that intent only if
 * findActivityByIntent finds a matching activity in the package, and otherwise falls back to the
 * launch intent from hasActivity; the result is then limited to that package.
 * hasPermissionToStartActivity separately checks an intent against the exported flag and
 * permission of the first activity it resolves to.
 */
package push.notification.huawei.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.net.URISyntaxException;
import java.util.List;

public class HelpUtil {
    public static final String TAG = "DeveloperDemoLog  MainActivity ";


    public static void goToNotificationSetting(Context context) {
        Intent intent = new Intent();
        // The settings screen depends on the API level: API 26+ opens the settings of the channel
        // with id "1", API 21 to 25 opens the app notification page using the "app_package" and
        // "app_uid" extras, and older versions open the app details page through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, String.valueOf(1));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }


    /**
     * Builds a channel-settings intent for channel "1" on API 26+ only, without a package extra;
     * the intent stays local to this method.
     */
    private void toSetting() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, String.valueOf(1));
        }
    }

    public static Intent getActivityIntent(Context context, String url, boolean isIntentUtl,
                                           String packageName) {
        if (TextUtils.isEmpty(url)) {
            return hasActivity(context, packageName);
        }

        Intent intent = null;
        if (isIntentUtl) {
            try {
                // setSelector(null) drops any selector from the parsed URI, so resolution uses the
                // parsed intent itself; a parse failure leaves intent null, which leads to the
                // launch-intent fallback.
                intent = Intent.parseUri(url, 0);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                Log.i(TAG, "getIntentToStartActivity URISyntaxException");
            } catch (Exception e) {
                Log.i(TAG, "getIntentToStartActivity Exception ", e);
            }
        } else {
            // The whole url string is used as the intent action.
            intent = new Intent(url);
        }

        // 获取应用启动intent
        Intent launchIntent = hasActivity(context, packageName);

        // 判断url对应的intent是否存在
        if ((intent != null) && findActivityByIntent(context, packageName, intent)) {
            // 对应的Activity 存在，保留该intent
        } else {
            // 如果URL 对应的Activity 不存在，则跳转应用本身
            intent = launchIntent;
        }
        // setPackage also applies to the fallback launch intent, keeping resolution inside
        // packageName.
        if (intent != null) {
            //limit the intent to the given package
            intent.setPackage(packageName);
        }
        return intent;
    }

    /**
     * 通过应用包名，查找该应用的启动intent
     */
    private static Intent hasActivity(Context context, String packageName) {
        // Stays null when context is null, packageName is empty, the package has no launch
        // activity, or the lookup throws.
        Intent launchIntent = null;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } catch (IllegalArgumentException e) {
                Log.i(TAG, "hasActivity IllegalArgumentException", e);
            } catch (Exception e) {
                Log.i(TAG, "hasActivity Exception", e);
            }
            return launchIntent;
        }
        return null;
    }

    /**
     * 查找一条intent 是否存在
     */
    private static boolean findActivityByIntent(Context context, String packageName, Intent intent) {
        // An empty package name can never match a resolved activity, so the query is skipped.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            List<ResolveInfo> resolveInfoList = context.getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (resolveInfoList == null || resolveInfoList.size() <= 0) {
                return false;
            }
            // One resolved activity whose application package equals packageName is enough;
            // entries with null activityInfo or applicationInfo are skipped, and a thrown query
            // counts as not found.
            for (int i = 0, size = resolveInfoList.size(); i < size; i++) {
                if (resolveInfoList.get(i).activityInfo != null) {
                    if (resolveInfoList.get(i).activityInfo.applicationInfo != null) {
                        if (packageName
                                .equals(resolveInfoList.get(i).activityInfo.applicationInfo.packageName)) {
                            Log.i(TAG, "have find this intent, packageName = " + packageName);
                            return true;
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "findActivityByIntent IllegalArgumentException", e);
        } catch (Exception e) {
            Log.i(TAG, "findActivityByIntent Exception", e);
        }
        Log.i(TAG, "not find this intent,packageName = " + packageName);
        return false;
    }


    public static boolean hasPermissionToStartActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            Log.i(TAG, "parameter is null");
            return false;
        }
        // MATCH_DISABLED_COMPONENTS lets disabled activities count as resolved here.
        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.GET_META_DATA | PackageManager.MATCH_DISABLED_COMPONENTS);

        if (resolveInfoList == null || resolveInfoList.size() == 0) {
            Log.i(TAG, "there is no activity");
            return false;
        }

        // Only the first resolved activity is checked; if it is not exported, other apps cannot
        // start it.
        if (!(resolveInfoList.get(0)).activityInfo.exported) {
            Log.i(TAG, "the exportedFlag of this activity is false, can't start this activity.");
            return false;
        }

        // Any non-empty required permission rejects the intent, whether or not the caller holds
        // that permission.
        if (!TextUtils.isEmpty(resolveInfoList.get(0).activityInfo.permission)) {
            Log.i(TAG, "Push does't have the permission to open this activity");
            return false;
        }
        return true;
    }


}
