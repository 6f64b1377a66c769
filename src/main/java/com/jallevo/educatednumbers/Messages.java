package com.jallevo.educatednumbers;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notes to the user, such as the result of a save, a delete or a sync.
 */
public class Messages {

    /**
     * Shows the text as a long toast.
     */
    public static void showMessage(Context context, String message) {
        // LENGTH_LONG keeps the note up longer than LENGTH_SHORT, long enough to read a result.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
