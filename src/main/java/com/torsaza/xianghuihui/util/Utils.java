/*
 * Static helpers shared by many screens: a lower-case hex MD5 of a string, two-decimal number
 * text, phone and password format checks, the app's version code and name, the path for the
 * downloaded update, a clipboard copy that shows a toast, and one blocking wait dialog. The wait
 * dialog lives in a static field, so showWaitDialog and dissDiaLog work as a pair. Each show first
 * closes and forgets any dialog still open. A later dissDiaLog closes whichever dialog was shown
 * last, whatever screen showed it.
 */
package com.torsaza.xianghuihui.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {
    //下载的新版本安装包的文件名，DeleteAPKReceiver 用的也是它
    public static final String APK_NAME = "zhenpinduo.apk";
    //手机号：1开头的11位数字
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    //密码：6到16位字母或数字
    private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /**
     * Holds the only wait dialog; null when none is open. It keeps a reference to the context it
     * was built with until dissDiaLog clears it.
     */
    private static ProgressDialog waitDialog;

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s.
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so the byte -1 prints as "ff" and
                // not as a sign-extended value. %02x pads, so 0x0a prints "0a", and the 16 digest
                // bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this is not expected to
            // happen; wrapping it lets callers skip a checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Two decimals: 12.3456 gives "12.35".
     */
    public static String twoaccuracy(double d) {
        // Locale.US keeps the decimal separator a '.', whatever the device locale; a comma locale
        // would otherwise print "12,35".
        return String.format(Locale.US, "%.2f", d);
    }

    public static boolean isPhone(String mobile) {
        // Null gives false instead of a NullPointerException from the matcher. "13800138000"
        // passes; "1380013" (too short) and "23800138000" (not starting with 1) fail.
        return mobile != null && PHONE.matcher(mobile).matches();
    }

    public static boolean isPwd(String pwd) {
        // Only ASCII letters and digits, 6 to 16 of them: "abc123" passes, while "abc" (too short)
        // and "pass-word" (hyphen) fail.
        return pwd != null && PWD.matcher(pwd).matches();
    }

    /**
     * The app's versionCode, 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The app's versionName, "" if it cannot be read.
     */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be missing from the manifest; null becomes "" so callers can
            // concatenate or show it directly.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Where the downloaded update is written: the app's external cache dir.
     */
    public static String getApkPath(Activity activity) {
        // The file name is always APK_NAME, so each download lands on the same path and replaces
        // the one before it.
        return activity.getExternalCacheDir().getAbsolutePath() + File.separator + APK_NAME;
    }

    /**
     * Puts text on the clipboard and says so.
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the content pasted elsewhere is the text argument.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a modal wait dialog on context (an activity) until dissDiaLog(); one at a time.
     */
    public static void showWaitDialog(Context context, String msg) {
        // Closing any earlier dialog first keeps at most one wait dialog open; otherwise the old
        // one would stay on screen with nothing left to dismiss it.
        dissDiaLog();
        waitDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(msg)) {
            waitDialog.setMessage(msg);
        }
        // Back and outside touches cannot close it, so the screen stays blocked until dissDiaLog
        // is called.
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    public static void dissDiaLog() {
        if (waitDialog != null) {
            if (waitDialog.isShowing()) {
                // isShowing skips dismissing a dialog that is already closed.
                waitDialog.dismiss();
            }
            // Clearing the field drops the dialog and its context, and lets a repeated call do
            // nothing.
            waitDialog = null;
        }
    }
}
