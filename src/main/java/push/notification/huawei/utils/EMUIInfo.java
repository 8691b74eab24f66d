/*
 * Reads the device's EMUI API level through the hidden SystemProperties class by reflection, and
 * falls back to 0 when it cannot.
 */
package push.notification.huawei.utils;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Reads the EMUI version of the device.
 */
public class EMUIInfo {
    public static final String TAG = "DeveloperDemoLog  EMUIInfo ";

    /**
     * The EMUI API level from the build property ro.build.hw_emui_api_level (EMUI 10 is level
     * 21), or 0 where the device has none.
     */
    public static int getEMUIVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method getInt = properties.getMethod("getInt", String.class, int.class);
            // The 0 passed here is the default the lookup returns when the key is unset.
            return (Integer) getInt.invoke(null, "ro.build.hw_emui_api_level", 0);
        } catch (Exception e) {
            Log.i(TAG, "getEMUIVersion Exception", e);
            // Any failure, such as the class or method being absent, gives the same 0 as a device
            // without the property.
            return 0;
        }
    }
}
