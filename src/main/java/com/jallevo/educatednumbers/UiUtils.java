package com.jallevo.educatednumbers;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Screen-level helpers: sizes, orientation and keep-screen-on, and the two attention animations.
 */
public class UiUtils {

    /**
     * The result is rounded to the nearest pixel: 10 dp is 20 px at density 2.0, and 1 dp is 2 px
     * at density 1.5.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Locks the screen orientation to the current one (true), or lets it follow the device again
     * (false). The export dialogs unlock it while they are open, and their tasks lock it again when
     * they finish. context must be the activity.
     */
    public static void setScreenLocked(Context context, boolean locked) {
        ((Activity) context).setRequestedOrientation(locked ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * A short grow-and-back pulse that draws the eye to the view. The caller starts it.
     */
    public static ObjectAnimator createPulseAnimation(TextView view) {
        // Grows to 1.3 times the size on both axes.
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.3f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.3f));
        pulse.setDuration(250);
        // One reversed repeat brings the scale back to 1.0, so the whole pulse takes 500 ms.
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        return pulse;
    }

    /**
     * A sideways shake of a warning text that ends where it started. The caller starts it.
     */
    public static ObjectAnimator shake(TextView view) {
        // Starts and ends at 0, swinging less each time, so the text comes to rest where it was.
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, 25, -25, 20, -20, 10, -10, 5, -5, 0);
        shake.setDuration(600);
        return shake;
    }

    /**
     * Keeps the screen on while the activity is shown (true) or lets it turn off again (false).
     */
    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * The draw list's foldUpRows flag: the rows of a draw card are folded up in portrait, where the
     * screen is narrow, and laid out side by side in landscape.
     */
    public static boolean getLayoutConfig(Context context) {
        // Anything not landscape, including an undefined orientation, folds the rows.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
