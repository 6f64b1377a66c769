package com.jallevo.educatednumbers;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Small view helpers: input blocking around background work, the soft keyboard, one-button
 * message dialogs and short view animations.
 */
public class ViewUtils {

    /**
     * Lets the activity's window take touches again (true) or ignores them (false). Background
     * tasks call it with false in onPreExecute and with true in onPostExecute, so the user cannot
     * start a second load or edit the screen while one runs. context must be the activity.
     */
    public static void setInteractionEnabled(Context context, boolean enabled) {
        // Clearing the flag turns touches back on. A call with true when touches are already on
        // changes nothing.
        if (enabled) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public static void showKeyboard(Context context, EditText editText) {
        // The field is focused before the keyboard is asked for, since the keyboard serves the
        // focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Fades the view's alpha from one value to the other; the view keeps the end value, so a later
     * getAlpha reads it.
     */
    public static void animateAlpha(ImageView view, float from, float to, int durationMs) {
        // The view jumps to from first, whatever its current alpha.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        animator.setDuration(durationMs);
        animator.start();
    }

    /**
     * A dialog with a title, a message, an icon and one button that closes it. A null title or a
     * 0 icon leaves that part out.
     */
    public static void showMessageDialog(Context context, String title, String message, int iconId, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Some callers hand HTML (the paired devices list).
        builder.setMessage(message != null && message.contains("<") ? android.text.Html.fromHtml(message) : message);
        // 0 is no resource, so a 0 icon sets no icon.
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
        // The only button, and it closes the dialog.
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Removes a layout listener, so one that removes itself runs on the first layout pass only.
     */
    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * Changes the button's icon by fading the new one in over durationMs. With crossFade the old
     * icon fades out at the same time; without it the new icon is drawn over the old one. The
     * button's own alpha is left as it is.
     */
    public static void setIconAnimated(ImageButton button, Drawable icon, int durationMs, boolean crossFade) {
        Drawable current = button.getDrawable();
        // A button without an icon gets the new one at once, without animation.
        if (current == null) {
            button.setImageDrawable(icon);
            return;
        }
        // The button keeps this TransitionDrawable, so a later call wraps it as its first layer.
        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{current, icon});
        transition.setCrossFadeEnabled(crossFade);
        button.setImageDrawable(transition);
        transition.startTransition(durationMs);
    }

    /**
     * Shows the view, fading it in when animate is set.
     */
    public static void setVisible(TextView view, boolean animate) {
        // Made visible before fading, so the fade starts from an empty view.
        view.setVisibility(View.VISIBLE);
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(300);
            view.startAnimation(fadeIn);
        }
    }

    /**
     * Moves the view to the given visibility (View.VISIBLE, INVISIBLE or GONE) with an animation
     * of durationMs: fade fades it in or out, slide moves it in from or out to below its place.
     * Without either flag the visibility is set at once.
     */
    public static void animateVisibility(final TextView view, final int visibility, boolean fade, boolean slide, int durationMs) {
        // Only VISIBLE counts as showing; INVISIBLE and GONE both hide, each with its own final
        // state.
        boolean show = visibility == View.VISIBLE;
        // A view that is not shown has nothing to fade out.
        if (!fade && !slide || !show && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(visibility);
            return;
        }
        // true makes the fade and the slide share one interpolator and one duration.
        AnimationSet animation = new AnimationSet(true);
        if (fade) {
            animation.addAnimation(show ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f));
        }
        if (slide) {
            // Slides in from one own height below or out to one height below; x does not move.
            animation.addAnimation(new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, show ? 1.0f : 0.0f, Animation.RELATIVE_TO_SELF, show ? 0.0f : 1.0f));
        }
        animation.setDuration(durationMs);
        // Showing sets visibility first so the animation is seen. Hiding keeps the view visible
        // until the animation ends.
        if (show) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
        } else {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    view.setVisibility(visibility);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * Keeps the text of the name field as the last used name (auth preference "lastUsedName"), so
     * it is not lost when the store dialog is cancelled.
     */
    public static void saveLastName(Context context, EditText nameField) {
        // apply saves in the background. An empty field stores an empty name rather than removing
        // the key.
        AppUtils.getAuthPreferences(context).edit().putString("lastUsedName", nameField.getText().toString()).apply();
    }
}
