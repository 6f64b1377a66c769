package com.jallevo.educatednumbers;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class ActivityHelper
{

    // Set locale with one of the language code indicating the choice of the user
    // language code examples: "en", "fr", "el", "uk", "it"...
    public static void setLocale(Activity activity, String languageCode)
    {
        // An empty code resolves to the current language, so the check below then finds nothing to
        // change.
        if (languageCode.equals("")) // Apply the current locale if the said language code is unspecified
            languageCode = getLanguage(activity);
        Configuration config = activity.getBaseContext().getResources().getConfiguration(); // current
        String sysLocale = config.locale.getLanguage();
        // Only the language is compared, so a change of region alone is not applied.
        if (!sysLocale.equals(languageCode))
        {
            Locale locale = new Locale(languageCode);
            // This also changes the JVM-wide default used by formatting, not just this activity's
            // resources.
            Locale.setDefault(locale);
            Configuration conf = new Configuration(config);
            conf.locale = locale;
            activity.getBaseContext().getResources().updateConfiguration(conf, activity.getBaseContext().getResources().getDisplayMetrics());
        }
    }

    // Copy text to clipboard and show a toast
    static void copyToClipboard(Context context, String textToCopy, String toastText)
    {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", textToCopy);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
    }

    public static boolean isTestEnvironment(Context context, String email)
    {
        // Any one of the three conditions is enough. A null email or a null context only disables
        // its own check.
        return (email != null && email.contains("@cloudtestlabaccounts.com")) ||
                (context!=null && "true".equals(Settings.System.getString(context.getContentResolver(), "firebase.test.lab"))) ||
                isEmulator(); // For testing inside Android Studio on the emulator
    }

    public static String getLanguage(Activity activity)
    {
        Configuration config = activity.getBaseContext().getResources().getConfiguration(); // current
        return config.locale.getLanguage();
    }


    // Return the 2-letter country code: lower-case from the SIM or the network operator, else the current locale's country
    static String getCountry2(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null)
        {
            String networkCountry = tm.getSimCountryIso(); // Country of the SIM provider

            if (networkCountry != null && networkCountry.length() == 2)
            {
                // Only values of exactly two characters are accepted. Anything else falls through
                // to the next source.
                return networkCountry.toLowerCase();
            }

            networkCountry = tm.getNetworkCountryIso(); // Country of the current registered operator
            if (networkCountry != null && networkCountry.length() == 2)
            {
                return networkCountry.toLowerCase();
            }
        }

        // Unlike the branches above, this result keeps the locale's upper-case form. It is empty
        // when the locale has no country, so callers must not assume lower case or two letters.
        if (Build.VERSION.SDK_INT >= 24) return context.getResources().getConfiguration().getLocales().get(0).getCountry(); // = Upper-2-letter country code
        else return context.getResources().getConfiguration().locale.getCountry(); // Fallback for api level < 24
    }

    /* ----------------------------------------------------------------------------------------------------
     SHARED UTILITIES
    ----------------------------------------------------------------------------------------------------*/


    public static String getDevicePseudoId(Context context)
    {
        SharedPreferences authPrefs = AppUtils.getAuthPreferences(context);
        String deviceId = authPrefs.getString("device_pseudo_id", "");
        // The id is stored once and reused, so it stays stable across calls. An empty stored value
        // means none has been made yet.
        if (deviceId.length() == 0)
        {
            try // Try to return Unique Id of the device
            {
                // The hex ANDROID_ID is turned into its decimal form, for example "ff" gives
                // "255".
                deviceId = String.valueOf(new BigInteger(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), 16));
            } catch (NumberFormatException nfe) // ANDROID_ID is not a hexadecimal number: use a random id instead
            {
                // Masking with Long.MAX_VALUE clears the sign bit, so the random fallback is never
                // negative.
                deviceId = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            }
            authPrefs.edit().putString("device_pseudo_id", deviceId).apply();
        }
        return deviceId;
    }


    // Retrieve the user mail from the first Google account, else from the first account
    public static String getUserMail(Context context)
    {
        String userMail="not given";
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        // Google accounts are preferred. "not given" is returned only when no account is visible
        // at all.
        if (accounts.length > 0) userMail = accounts[0].name;
        else
        { // Try from other account in case the only one is not a Google Account
            accounts = AccountManager.get(context).getAccounts();
            if (accounts.length > 0) userMail = accounts[0].name;
        }
        return userMail;
    }

    public static boolean isDeveloper(boolean accept_emulator, String userMail)
    { // True for the developer accounts, or on an emulator if accepted
        return (userMail!=null && (userMail.equals("dev.one@mail.example") || userMail.equals("dev.two@mail.example"))) ||
            (accept_emulator && isEmulator());
    }
    private static boolean isEmulator() // Determine whether the user is in an emulator (for example inside Android Studio)
    {
        // Both underscores are optional, so any product name containing "sdk" counts, for example
        // "sdk_gphone_x86".
        return Build.PRODUCT.matches(".*_?sdk_?.*");
    }

    public static class PermissionHelper
    { // Helper class to request permissions and to pick the user's account

        static boolean checkWriteStoragePermission(Activity activity)
        {
            boolean result = true;
            // Here, activity is the current activity
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            { // Permission is not granted, request it
                result = false;
                // This returns false while the request is pending, and the answer comes
                // asynchronously. It shares code 101 with requestPermissions, so the callback
                // cannot tell the two requests apart.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                // 101 is an app-defined int constant. The callback method gets the result of the request.
            }
            return result;
        }

        private static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        };

        void requestPermissions(Activity activity)
        {
            ArrayList<String> toBeGranted = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++)
            { // Determine which permissions are missing
                // Only denied permissions are requested. When all are granted, no dialog is shown.
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_DENIED) toBeGranted.add(permissions[i]);
            }
            if (!toBeGranted.isEmpty())
            {   // Ask for non-granted permissions
                String[] needed_permissions = new String[toBeGranted.size()];
                for (int i = 0; i < toBeGranted.size(); i++) needed_permissions[i] = toBeGranted.get(i);
                ActivityCompat.requestPermissions(activity, needed_permissions, 101);
            } // else: nothing to do, all permissions are already granted
        }

        public static boolean promptForUserMail(Activity activity)
        {   // Prompt user for its email for authorization or other OAuth2 Service, for Api >=23
            boolean granted = true; // default
            if (Build.VERSION.SDK_INT >= 23) // For Android Api < 23 (<Marshmallow), no need to ask for permission, this was granted at install time
            {   // (1) Check if user have already selected a Google Account (if so, return), (2) otherwise ask user to select its google account
                // This relies on the exact "not given" text returned by getUserMail, so both
                // places must change together.
                if (!ActivityHelper.getUserMail(activity).equals("not given"))
                {   // (1) User has already selected a google account, very nice
                    granted = true;
                }
                else
                {   // (2) Ask user to select its google account while the last prompt is less than 5 minutes old
                    long currentTime = System.currentTimeMillis();
                    SharedPreferences userPrefs = AppUtils.getAuthPreferences(activity);
                    long lastPromptForUserMail = userPrefs.getLong("lastPromptForUserMail", currentTime);
                    Date diff = new Date(currentTime - lastPromptForUserMail);
                    // The stored time defaults to now, so the first call sees 0 minutes and
                    // prompts. Each prompt refreshes the stamp. A stamp set 3 minutes ago gives 3
                    // < 5 and prompts again, while one 7 minutes old gives 7 and skips the prompt.
                    if (diff.getTime() / (60 * 1000) < 5)
                    {   // Make User prompt to select its Google Account...
                        userPrefs.edit().putLong("lastPromptForUserMail", currentTime).apply();
                        granted = false;
                        // Returning false tells the caller the chooser is pending. The picked
                        // account arrives later in the activity's result callback under request
                        // code 9001.
                        activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, (activity.getResources().getString(StringIds.chooseAccountDescription)), null, null, null), 9001);
                    }
                }
            }
            return granted;
        }

        public static void onActivityResult(int requestCode, Intent resultData)
        {
        }

        public String getUserMail(Context context)
        { // Check for permission before getting Mail
            String userMail="not given";
            // Without GET_ACCOUNTS this returns the "not given" value instead of reading any
            // account.
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED)
            { // Retrieve user mail (supposed google mail) if permission was granted
                Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
                if (accounts.length > 0) userMail = accounts[0].name;
                else
                { // Try from other account in case the only one is not a Google Account
                    accounts = AccountManager.get(context).getAccounts();
                    if (accounts.length > 0) userMail = accounts[0].name;
                }
            }
            return userMail;
        }
    }


}
