/*
 * Reads one application meta-data value as a string, giving null when the package, the meta-data
 * bundle or the key is absent.
 */
package cc.ak.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AkSDKUtil {

    // the app's manifest meta-data under key as a string, or null
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string values are turned into text, so an integer 1001 becomes "1001".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
