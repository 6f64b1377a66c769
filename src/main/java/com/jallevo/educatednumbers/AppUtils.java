/*
 * Helpers for an Android app's activities: logging, version and build-date strings for HTML
 * display, navigation bar facts, opening a SQLite database with retries, density-based font
 * scaling, toasts, and short blocking waits. openDatabase, getOpenFlags, pauseAndLog and
 * waitForClose work together: the open flags come from the game's settings or the API level, and
 * failed opens and pending closes are retried in 200 ms sleeps through pauseAndLog. The class
 * holds no state; every method is static and works only on the Context or Activity passed in.
 */
package com.jallevo.educatednumbers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class AppUtils {

  public static void logDebug(String tagId, String msg) {
      Log.d(tagId, msg);
  }

  static void logError(String tagId, String msg) {
    Log.e(tagId, msg);
  }

  /*
   * show a warning dialog when the network check fails
   */
  public static void showNetworkWarning(Context context){
    // The warning dialog is shown only when the checker reports no connection; when connected the
    // method does nothing.
    NetworkChecker networkCheckObj = new NetworkChecker(context);
    if(networkCheckObj.isConnected() == false) {
      ViewUtils.showMessageDialog(context, context.getResources().getString(StringIds.networkWarningTitle),
              context.getResources().getString(StringIds.networkWarningMessage),
              IconIds.warningIcon, context.getResources().getString(StringIds.networkWarningButton));

    }
  }
  /**
   * Retrieve version code (internal)
   * @return int versionCode
   */
  public static int getVersionCode(Context context) {
    PackageInfo packageInfo = null;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // Returns -1 below when the app's own package cannot be found.
      return packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return -1;
  }

  public static String getFormattedVersion(Context context) {
    PackageInfo packageInfo = null;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // Wraps the version name in a big tag so it can be shown as HTML; the fallback below is an
      // empty string.
      return "<big>" + packageInfo.versionName + "</big>";
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return "";
  }

  static boolean isNavigationBarHidden(Context context) {
    Resources resources = context.getResources();
    // Reads the platform's internal config_showNavigationBar boolean and inverts it, so true means
    // the system is configured without a navigation bar.
    int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
    return !resources.getBoolean(id);
  }

  public static String getLabel (Context context) {
    String result = "";
    result += context.getResources().getString(StringIds.appLabel);

    return result;
  }

  static int getNavigationBarHeight(Context context) {
    Resources resources = context.getResources();

    int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
    // getIdentifier returns 0 when the platform has no navigation_bar_height dimension, and the
    // height is then reported as 0 pixels.
    if (id > 0) {
      return resources.getDimensionPixelSize(id);
    }
    return 0;
  }

  public static SQLiteDatabase openDatabase (Context context, DrawGame drawGameObj, String databaseName) {
    SQLiteDatabase sqliteDBobj = null;
    // Allows at most five open attempts. A locked or failed open sleeps 200 ms before the next
    // try, so all five failing blocks for about one second and returns null.
    int count = 5;
    do {

      try {
        sqliteDBobj = context.openOrCreateDatabase(databaseName, getOpenFlags(drawGameObj), null);
      } catch (SQLiteDatabaseLockedException e) {
        Log.d("SQLiteDBLockedException", e.toString());
        AppUtils.pauseAndLog(200, null, null);
      } catch (SQLiteException e) {
        Log.d("SQLiteException", e.toString());
        AppUtils.pauseAndLog(200, null, null);
      }
      count--;
    } while (sqliteDBobj == null && count > 0);
    return sqliteDBobj;
  }

  public static int getOpenFlags (DrawGame drawGameObj) {
    int flags = 0;
    int apiLevel = android.os.Build.VERSION.SDK_INT;
    // A databaseMode in the game's draw settings overrides the API-based choice below.
    if (drawGameObj != null && drawGameObj.drawSettings != null) {
      try {
        return drawGameObj.drawSettings.databaseMode;
      } catch (Exception e) {
        //keep going
      }
    }
    // Before API 17 the flags stay 0; from API 17 on, write-ahead logging is requested.
    if (apiLevel < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return flags;
    }
    return Context.MODE_ENABLE_WRITE_AHEAD_LOGGING;

  }

  public static SharedPreferences getAuthPreferences(Context context) {
    return context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
  }

  public static String appendBuildDate(Activity self, String html, String dateLabel) {
    try {
      // Uses the installed APK file's last-modified time as the build date. If the package lookup
      // fails, the html is returned unchanged.
      String buildDate = DateUtil.formatDate(new File(self.getPackageManager().getApplicationInfo(self.getPackageName(), 0).sourceDir).lastModified(), true);
      html +=
              ("." + "<small>" + dateLabel + ",<font color=black>" + " " + buildDate + "</font></small>");

    } catch (PackageManager.NameNotFoundException e) {
      String ex_tag_buildDate = "get build date on start";
      logDebug(ex_tag_buildDate, e.toString());
    }
    return html;
  }

  /**
   * Picks a font scale from the given table by screen density, adds 0.3 on large or bigger
   * screens, and applies it to the base context's resources. Returns two flags: [0] is true for
   * the 320, 480, 560 and 640 dpi cases, and [1] is true when the large-screen bump was applied.
   */
  public static boolean[] applyFontScale (Activity self, float[] fontScales) {
    boolean esMX = false;
    boolean esLargeScreen = false;
    float fontScale = 1.0f;
    //must apply the font scale change or the text display is not affect.
    Configuration config = self.getResources().getConfiguration();
    //screen density based font scale
    int screenDensity = self.getBaseContext().getResources().getDisplayMetrics().densityDpi;

    // fontScales: [0] ldpi, [1] mdpi, [2] hdpi, [3] xhdpi, [4] xxhdpi, [5] xxxhdpi,
    // [6] other densities below 360 dpi, [7] densities above 640 dpi
    switch(screenDensity)
    {
      case DisplayMetrics.DENSITY_LOW:
        fontScale = fontScales[0];
        break;
      // 240 dpi is hdpi, so it reads index 2 even though it is listed before mdpi.
      case 240:
        fontScale = fontScales[2];
        break;
      case DisplayMetrics.DENSITY_MEDIUM:
        fontScale = fontScales[1];
        break;
      case DisplayMetrics.DENSITY_XHIGH:
        fontScale = fontScales[3];
        esMX = true;
        break;
      case 560:
        // For example, with fontScales[5] = 1.2 this gives 1.15, and 1.45 after the large-screen
        // bump.
        fontScale = fontScales[5] - (float)0.05;
        esMX = true;
        break;
      case DisplayMetrics.DENSITY_XXHIGH:
        fontScale = fontScales[4];
        esMX = true;
        break;
      case 640:
        fontScale = fontScales[5];
        esMX = true;
        break;
      default:
        // Densities not listed above use the ends of the table: 300 dpi reads index 6 and 720 dpi
        // reads index 7. Unlisted densities from 360 to 640, such as 400, fall back to 1.0.
        if (screenDensity < 360 ) {
          fontScale = fontScales[6];
        } else if (screenDensity > 640) {
          fontScale = fontScales[7];
        } else {
          fontScale = (float)1.0;
        }
    }
    // check for large screen.
    int screenlayout = config.screenLayout;
    // The size bits are ordered small < normal < large < xlarge, so this test covers both large
    // and xlarge screens.
    int screensize = screenlayout & Configuration.SCREENLAYOUT_SIZE_MASK;

    if (screensize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
      //larger screen font scale the text up.
      fontScale += 0.3f;
      esLargeScreen = true;
    }
    config.fontScale = fontScale;

    DisplayMetrics metrics = new DisplayMetrics();
    self.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // scaledDensity is what converts sp text sizes to pixels, so it must follow the new font scale
    // or the change has no visible effect.
    metrics.scaledDensity = config.fontScale * metrics.density;
    self.getBaseContext().getResources().updateConfiguration(config, metrics);


    return new boolean[]{esMX, esLargeScreen};
  }

  public static void showToast(Context context, String msg, int duration, boolean alignCenter) {
    Toast toast = Toast.makeText(context, msg, duration);
    // A text toast has no view to align from Android 11 (API 30) on.
    if (alignCenter && toast.getView() != null) {
      TextView textview = toast.getView().findViewById(android.R.id.message);
      // Guards against a layout that has no standard message view.
      if (textview != null) textview.setGravity(Gravity.CENTER);
    }
    toast.show();
  }

  /**
   * Blocks the calling thread for mSecs. It logs only when both tag and message are given.
   */
  public static void pauseAndLog (int mSecs, String tag, String logMsgWithExceptionInserted) {
    try {
      Thread.sleep(mSecs);
      if (tag != null && logMsgWithExceptionInserted != null) {
        Log.d(tag, logMsgWithExceptionInserted);
      }
    } catch (InterruptedException ex) {
      if (tag != null && logMsgWithExceptionInserted != null) {
        Log.d(tag, logMsgWithExceptionInserted + ex.toString());
      } else {
        Log.d("wait", ex.toString());
      }
      // Restores the interrupt flag that Thread.sleep cleared, so callers can still see the
      // interruption.
      Thread.currentThread().interrupt();
    }
  }

  public static void waitForClose(SQLiteDatabase databaseNeedingToClose) {
    if (databaseNeedingToClose != null) {
      int count = 0;
      // Polls isOpen up to five times, 200 ms apart, so it returns after about one second at most
      // even if the database is still open.
      while (databaseNeedingToClose.isOpen() && (count++ < 5)) {
        pauseAndLog(200,null, null);
      }
    }
  }
}
