/*
 * Static helpers used across the app's screens. They read and flag EditText input, check
 * connectivity, and start the main screens with the extras those screens read. They also sign the
 * user out by clearing stored login state, show the forced-update and permission dialogs, and
 * decode images scaled to a requested size. The class holds no state of its own; SignOutUser works
 * through the SharedPreference singleton. NetworkCall calls SignOutUser and getVersionUpdateDialog
 * when the server sends certain auth codes.
 */
package com.rennoTec.app.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;

import com.rennoTec.app.BuildConfig;
import com.rennoTec.app.Home.Activity.HomeActivity;
import com.rennoTec.app.Login.Activity.LoginCatActivity;
import com.rennoTec.app.R;
import com.rennoTec.app.Utils.Common.WebViewActivity;

import java.security.MessageDigest;

public class Helper {

    /**
     * The text is trimmed, so a field holding only spaces reads as "".
     */
    public static String GetText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** Marks the field as empty (or, with type 1, badly formed), focuses it and returns false. */
    public static boolean DataNotValid(EditText editText) {
        return DataNotValid(editText, 0);
    }

    /**
     * Any type other than 1 gives the required-field message. The method always returns false, so
     * a validation method can end with "return DataNotValid(field)".
     */
    public static boolean DataNotValid(EditText editText, int type) {
        Context context = editText.getContext();
        editText.setError(context.getString(type == 1 ? R.string.error_field_invalid : R.string.error_field_required));
        // Focus moves to the field so that its error popup is shown.
        editText.requestFocus();
        return false;
    }

    public static boolean isStringValid(String text) {
        // null, "" and "   " all give false.
        return text != null && !text.trim().isEmpty();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null; a null manager or a missing active network both count
        // as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The task is cleared, so Back from home can't return to the login screens. HomeTest starts
     * HomeActivity with the same "Feeds" value for frag_type.
     */
    public static void GoToHomeActivity(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("frag_type", "Feeds");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * No task flags are set here, so the screen is stacked on the current one and Back returns to
     * it.
     */
    public static void GoToOtpVerificationActivity(Activity activity, String otp, int type, String fragType, boolean resetPass) {
        Intent intent = new Intent(activity, LoginCatActivity.class);
        intent.putExtra("frag_type", fragType);
        intent.putExtra("otp", otp);
        intent.putExtra("type", type);
        intent.putExtra("reset_pass", resetPass);
        activity.startActivity(intent);
    }

    public static void GoToWebViewActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /** Opens a partner app's web link outside the app. */
    public static void redirectAppPartner(Activity activity, String link) {
        // A null or blank link does nothing.
        if (isStringValid(link)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    /** Forgets the signed-in user and opens the intro screen as a new task. */
    public static void SignOutUser(Context context) {
        // The flags, the JWT and the stored user are all removed before the intro screen starts,
        // so that screen reads a signed-out state. NEW_TASK is needed because the context may not
        // be an Activity.
        SharedPreference.getInstance().putBoolean("is_user_logged_in", false);
        SharedPreference.getInstance().putBoolean("is_user_reg_done", false);
        SharedPreference.getInstance().remove("Jwt");
        SharedPreference.getInstance().ClearLoggedInUser();
        Intent intent = new Intent(context, LoginCatActivity.class);
        intent.putExtra("frag_type", "intro");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Tells the user that this version is no longer served; Update opens the app's store page. */
    public static void getVersionUpdateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
                    }
                })
                .show();
    }

    /**
     * The context is not used; the value is fixed at build time, and getVersionName works the same
     * way.
     */
    public static int getVersionCode(Context context) {
        return BuildConfig.VERSION_CODE;
    }

    public static String getVersionName(Context context) {
        return BuildConfig.VERSION_NAME;
    }

    /** Logs the key hash of the app's signature (the one the Facebook login is registered with). */
    public static void generateKeyHash(Context context) {
        // Any exception, such as an unknown package or digest algorithm, is caught and printed, so
        // the method never throws. One Base64 line is logged under the tag "KeyHash" for each
        // signature.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) return;
            for (Signature signature : info.signatures) {
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                Log.d("KeyHash", Base64.encodeToString(digest.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopTakingScreenshot(Activity activity) {
        // FLAG_SECURE is set on this activity's window only, so each activity that needs it must
        // call this.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /** Keeps the first letter of the field upper case as the user types. */
    public static void CaptializeFirstLetter(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The replace call fires this watcher again from inside itself. The second pass
                // finds an upper-case letter and stops, so there is no loop. Only the first
                // character of the field is changed.
                if (s.length() > 0 && Character.isLowerCase(s.charAt(0))) {
                    s.replace(0, 1, String.valueOf(Character.toUpperCase(s.charAt(0))));
                }
            }
        });
    }

    /** After repeated refusals: explains the need and offers the app's settings page. */
    public static void aDialogOnPermissionDenied(final Activity activity) {
        // The null listener on Cancel only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_denied_message)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Decodes the image file scaled down by a power of two to about reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        // The first decode reads only the image size. The loop then doubles the sample size while
        // the image, halved once more, still meets both required sizes. For example, a 4000x3000
        // image with reqWidth and reqHeight of 1000 gives size 2, since 3000/4 = 750 falls below
        // 1000; the bitmap decodes at 2000x1500. decodeFile returns null when the file can't be
        // decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** This app's owner id on the server (the main_cat of its course lists). */
    public static String getAppOwnerValue() {
        return "1";
    }
}
