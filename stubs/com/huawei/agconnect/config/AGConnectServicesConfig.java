/*
 * Stand-in for AppGallery Connect's services config (not served by any registry reached here).
 * It reads the app's assets/agconnect-services.json and answers the value at a slash-separated
 * path such as "client/app_id".
 */
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AGConnectServicesConfig {
    private static final String FILE_NAME = "agconnect-services.json";

    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    /**
     * Gives the value at the path, or null where the file has none.
     */
    public String getString(String path) {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            JSONObject node = new JSONObject(bytes.toString("UTF-8"));
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                node = node.optJSONObject(keys[i]);
                if (node == null) {
                    return null;
                }
            }
            return node.has(keys[keys.length - 1]) ? node.getString(keys[keys.length - 1]) : null;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + FILE_NAME, e);
        }
    }
}
