/*
 * Static helpers that collect device and app details: a hash of a Google account name, the Android
 * ID, the advertising ID with its limit-tracking flag, network type and operator, an emulator
 * guess, and a user-agent string. Most helpers catch their own failures and return a fallback such
 * as null, an empty string or map, "unknown" or "offline", so callers must handle those defaults.
 * Play services classes are reached only through reflection, and when those lookups fail the
 * advertising map comes back empty.
 */
package net.daum.adam.common.device;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.daum.adam.common.report.ReportManager;
import net.daum.adam.publisher.impl.AdCommon;

public class DeviceInfo  {
    /**
     * Hashes only the first account of type com.google with SHA-1, so the array has at most one
     * entry; it is null, not empty, when no such account exists or the account lookup throws.
     */
    public static String[] getGoogleAccountHashes(Context context) {
        Set<String> hashSet = new HashSet<String>();
        try {
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                if ("com.google".equals(account.type)) {
                    hashSet.add(Hasher.hash(account.name, "SHA-1"));
                    break;
                }
            }
        } catch (Exception e) {
        }
        String[] result = null;
        if (hashSet.size() > 0) {
            result = new String[hashSet.size()];
            hashSet.toArray(result);
        }
        return result;
    }

    /**
     * Returns an empty string if the settings lookup throws; a null from the lookup is passed
     * through as is.
     */
    public static String getAndroidId(Context context) {
        String str = "";
        try {
            str = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Each failed step throws a NullPointerException with a label that the catch discards, so in
     * those cases callers get the map empty.
     */
    public static Map<String, Object> getAdvertisingInfo(Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // Google Play services is reached through reflection
            Method method = ReflectionUtil.findMethodByClassName("com.google.android.gms.common.GooglePlayServicesUtil",
                    "isGooglePlayServicesAvailable", Context.class);
            if (method == null) {
                throw new NullPointerException("GooglePlayServicesNotAvailable");
            }
            Object connectionResult = ReflectionUtil.invoke(null, method, context);
            // The status must be an Integer equal to 0, the success value named in the exception
            // label below; any other result ends in an empty map.
            if ((connectionResult instanceof Integer) && ((Integer) connectionResult).intValue() == 0) {
                method = ReflectionUtil.findMethodByClassName("com.google.android.gms.ads.identifier.AdvertisingIdClient",
                        "getAdvertisingIdInfo", Context.class);
                if (method != null) {
                    Object advertisingInfo = ReflectionUtil.invoke(null, method, context);
                    if (advertisingInfo != null) {
                        // Both methods are looked up on the runtime class of the returned info
                        // object and invoked on that object, whereas the two calls above pass null
                        // as static calls.
                        method = ReflectionUtil.findMethod(advertisingInfo.getClass(), "getId");
                        Method limitTrackingMethod = ReflectionUtil.findMethod(advertisingInfo.getClass(),
                                "isLimitAdTrackingEnabled");
                        if (method == null || limitTrackingMethod == null) {
                            throw new NullPointerException(
                                    "getId == null || isLimitAdTrackingEnabled == null");
                        }
                        // The key androidId holds the advertising ID here, not the value from
                        // getAndroidId.
                        map.put("androidId", (String) ReflectionUtil.invoke(advertisingInfo, method));
                        map.put("limitTracking", (Boolean) ReflectionUtil.invoke(advertisingInfo, limitTrackingMethod));
                        return map;
                    }
                    throw new NullPointerException("advertisingInfo == null");
                }
                throw new NullPointerException("getAdvertisingIdInfo == null");
            }
            throw new NullPointerException("connectionResult != CONNECTION_RESULT_SUCCESS");
        } catch (Exception e) {
            return map;
        }
    }

    /**
     * Returns "unknown" without a context or the ACCESS_NETWORK_STATE permission, "wifi" for
     * Wi-Fi, "3g" for any mobile connection, and "offline" when there is no connected active
     * network, for any other network type, or on an error.
     */
    public static String getNetworkType(Context context) {
        if (context == null
                || !PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return "unknown";
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() == null) {
                return "offline";
            }
            if (!connectivityManager.getActiveNetworkInfo().isConnected()) {
                return "offline";
            }
            if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
                return "3g";
            }
            return "offline";
        } catch (Exception e) {
            return "offline";
        }
    }

    public static String getNetworkOperator(Context context) {
        // Returns an empty string without READ_PHONE_STATE, without a TelephonyManager, or if the
        // lookup throws; otherwise the operator value, which is also logged through
        // AdCommon.debug.
        if (!PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        String str = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                AdCommon.debug("NetworkOperator", telephonyManager.getNetworkOperator());
                str = telephonyManager.getNetworkOperator();
            } else {
                str = "";
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Any one signal is enough: a generic brand or fingerprint prefix, an sdk or google_sdk
     * product, or emulator hardware. On API 8 and later (above ECLAIR_MR1) hardware is checked for
     * goldfish in Build.HARDWARE; on older releases a manufacturer of "unknown" counts instead.
     */
    public static boolean isEmulator() {
        boolean emulatorHardware = Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1
                ? Build.HARDWARE.contains("goldfish") : Build.MANUFACTURER.equals("unknown");
        boolean sdkProduct = "sdk".equals(Build.PRODUCT) || "google_sdk".equals(Build.PRODUCT);
        boolean genericFingerprint = Build.FINGERPRINT.startsWith("generic");
        return Build.BRAND.equalsIgnoreCase("generic") || genericFingerprint || emulatorHardware
                || sdkProduct;
    }

    /**
     * When non-null, getUserAgent returns it unchanged without building a new string.
     */
    private static String userAgent;

    /**
     * Joins the http.agent system property, the package name and its version name with spaces,
     * e.g. agent "A", package "p" and version "1.0" give "A p 1.0"; if the package lookup throws,
     * the error goes to ReportManager and the bare http.agent value is returned.
     */
    public static String getUserAgent(Context context) {
        String format;
        if (userAgent != null) {
            format = userAgent;
        } else {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            format = System.getProperty("http.agent");
            try {
                format = String.format("%s %s %s", format, packageName,
                        packageManager.getPackageInfo(packageName, 0).versionName);
            } catch (Exception e) {
                ReportManager.getInstance().report(e);
            }
        }
        return format;
    }
}
