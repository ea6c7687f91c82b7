/*
 * Static helpers for the whole app, with no instances. The shared state is one private preferences
 * file, reached through the application context, and two static activity lists that screens add
 * themselves to. The other methods stand alone: money and date text, dp to pixels, the soft
 * keyboard, picked pictures, device identity, location, connectivity, installed and running
 * packages, phone-number checks and the clipboard. When a system service or permission is missing,
 * the service-based helpers return false, "" or null, or do nothing. getBitmapFormUri instead
 * throws.
 */
package com.melvorix.driver.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by every screen: the app's one preferences file, the open-screen lists,
 * money and date formatting, keyboard, device and phone-number checks.
 */
public class AppUtil {
    /**
     * Every getString and putString goes to this one file; renaming it leaves values saved under
     * the old name unread.
     */
    private static final String PREFS_NAME = "melvorix_driver";

    /**
     * Every BaseActivity adds itself here; logouts and finished flows walk it to close screens.
     */
    public static List<Activity> activityList = new ArrayList<>();
    /**
     * The home page adds itself here; logouts finish its first entry and clear the list.
     */
    public static List<Activity> closeHomeActivityList = new ArrayList<>();

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, but getString sees the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means any Context passed in reaches the same
        // preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5, and 10dp at 2.625 gives 26.25 +
        // 0.5 = 26.75, so 26.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Two decimals, no grouping, '.' as separator whatever the device language, e.g. 1234.5 gives
     * "1234.50"; callers read it back with Double.valueOf.
     */
    public static String formatMoney(double money) {
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // HALF_UP replaces DecimalFormat's default HALF_EVEN. 2.125 is held exactly in binary, so
        // it gives "2.13" here, where HALF_EVEN would give "2.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(money);
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view still supplies a window token, so the keyboard of
        // that window can still be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, view);
    }

    public static void showSoftInput(Context context, View view) {
        // The input method only shows for the focused view, so focus is taken first; SHOW_IMPLICIT
        // is a request the system may decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token picks the window whose keyboard to hide; a view not attached to a window
            // has a null token, and then nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getScreenWidth(Context context) {
        // Read from the current configuration, so the width changes when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Adds a filter that drops spaces, keeping the filters the field already has (e.g. maxLength).
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Returning null keeps the inserted text unchanged. Returning the text without spaces
        // replaces just that inserted range, so pasting "12 34" inserts "1234", though any styling
        // spans of that text are dropped.
        InputFilter noSpace = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                if (text.contains(" ")) {
                    return text.replace(" ", "");
                }
                return null;
            }
        };
        // setFilters replaces the whole array, so the existing filters are copied in first and the
        // space filter is added last.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = noSpace;
        editText.setFilters(filters);
    }

    /**
     * The object store resizes on request: the spec (e.g. "@h_460") is appended to the URL.
     */
    public static String getThumbnailUrl(String url, String spec) {
        // A null or empty URL is returned unchanged, so no spec is added to a missing address.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + spec;
    }

    /**
     * The picked file behind data.getData(): a file Uri's path, a media row's path, or else a copy
     * of the content in the cache directory. Null when there is nothing to read.
     */
    public static File uri2File(Intent data, Context context) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        // A Uri with no scheme is also taken as a plain file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        // The DATA column holds a file path for media rows. A provider without it, or a path that
        // no longer exists, falls through to the copy below.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return new File(path);
                }
            }
        } catch (Exception e) {
            // A failed query is only logged, so the copy below is still tried.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The current time in milliseconds makes the name; the .jpg suffix is fixed.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null for a provider with no content to give; nothing is
            // written then.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB blocks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes both streams whether the copy finished, failed or returned early.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the picture at uri, sampled down so neither side is far above 1280 pixels.
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels, so the stream
        // is then reopened for the real decode.
        bounds.inJustDecodeBounds = true;
        InputStream input = resolver.openInputStream(uri);
        if (input == null) {
            throw new IOException("cannot open " + uri);
        }
        BitmapFactory.decodeStream(input, null, bounds);
        input.close();
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // The sample doubles while the longest side at the next size would still be at least 1280.
        // For 4000 px: 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 stops, so the result is
        // 2000 px. A 2559 px side stays at 1, since 2559/2 = 1279.
        while (longest / (sample * 2) >= 1280) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        input = resolver.openInputStream(uri);
        if (input == null) {
            throw new IOException("cannot open " + uri);
        }
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        // decodeStream returns null for content it cannot decode, which is turned into an
        // IOException so callers handle a single failure type.
        if (bitmap == null) {
            throw new IOException("not a picture: " + uri);
        }
        return bitmap;
    }

    public static String getVersion(Context context) {
        try {
            // The app looks itself up by its own package name; if that lookup fails, "" is
            // returned.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * The IMEI where the phone permission allows reading it, else the ANDROID_ID.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceIMEI(Context context) {
        String id = null;
        // Even with the permission granted, getDeviceId can throw SecurityException on newer
        // Android releases; that case falls back to ANDROID_ID.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            } catch (SecurityException e) {
                id = null;
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never null: "" when neither source gave an id.
        return id == null ? "" : id;
    }

    /**
     * "lng,lat" of the last known fix (GPS first, then network), or "" when there is none; in that
     * case one fresh fix is asked for and goes to listener.
     */
    public static String getLngAndLat(Context context, LocationListener listener) {
        // Either fine or coarse permission is enough to try; with neither, no lookup is made at
        // all.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return "";
        }
        try {
            Location location = null;
            // Only enabled providers are asked, GPS first; network is asked only when GPS gave no
            // fix.
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                // Longitude comes first, in Double's own text with '.' as separator and no
                // rounding; for example, a point at 39.9 N, 116.4 E gives "116.4,39.9".
                return location.getLongitude() + "," + location.getLatitude();
            }
            if (listener != null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // The single fix is delivered on the main looper, so the listener runs on the UI
                // thread. This call still returns "", and the caller must take the fix from the
                // listener.
                lm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected, for example one still connecting, counts as
        // offline.
        return info != null && info.isConnected();
    }

    public static boolean isAvilible(Context context, String packageName) {
        List<PackageInfo> installed = context.getPackageManager().getInstalledPackages(0);
        if (installed != null) {
            for (PackageInfo info : installed) {
                // An exact, case-sensitive match on the package name.
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when a task of the package still holds activities. The push receiver runs inside the
     * app's process, so the process alone would always say "running".
     */
    @SuppressWarnings("deprecation")
    public static boolean isRunningApp(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // At most 100 tasks. On newer Android releases only the caller's own tasks are returned,
        // which is enough when packageName is this app.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // A task counts when either its base or its top activity belongs to the package, and
            // only while it still holds activities.
            boolean ours = (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName()))
                    || (task.topActivity != null && packageName.equals(task.topActivity.getPackageName()));
            if (ours && task.numActivities > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether number is a valid number of the region that areaCode (the country calling code,
     * e.g. 86) stands for.
     */
    public static boolean checkPhoneNumber(Context context, String number, int areaCode) {
        // Covers null as well as "".
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        // A code shared by several regions, such as 1, maps to its main region, so the number is
        // checked against that region alone. An unknown code gives "ZZ", and then a number without
        // a leading + fails to parse, so the result is false.
        String region = util.getRegionCodeForCountryCode(areaCode);
        try {
            Phonenumber.PhoneNumber phoneNumber = util.parse(number, region);
            return util.isValidNumberForRegion(phoneNumber, region);
        } catch (NumberParseException e) {
            return false;
        }
    }

    /**
     * Now minus daysBack days, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String stampToDate1(int daysBack) {
        Calendar calendar = Calendar.getInstance();
        // A negative amount rolls the month and year back as needed; for example, going back 5
        // days from the 3rd lands in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -daysBack);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * A message time in milliseconds: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year,
     * else "yyyy-MM-dd HH:mm".
     */
    public static String getMessageDate(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = then.getTime();
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Day numbers are compared only when the years match, so a time across the year
            // boundary gets the full date. A time later today or in the future gives a negative
            // difference, and so the "MM-dd HH:mm" form.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            } else if (days == 1) {
                return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public static void textCpy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // "text" is only the clip's label; the copied content is the text argument.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
