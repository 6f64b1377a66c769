/*
 * Plays the device's default notification sound once through RingtoneManager; no reference is
 * kept, so playback cannot be stopped from here.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class SoundPlayer {

    public static void playDefaultSound(Context context) {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(context, notification);
        r.play();
    }

}
