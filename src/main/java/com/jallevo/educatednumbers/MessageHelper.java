/*
 * Keeps at most one wake lock in a static field. Acquiring first releases any lock already held,
 * and releasing clears the field even if release throws, so repeated acquire calls do not stack
 * locks.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.os.PowerManager;

public abstract class MessageHelper {

    private static PowerManager.WakeLock wakeLock;

    public static void acquireWakeLock(Context context) {
        if (wakeLock != null) {
            try {
                releaseWakeLock();
            } catch (Throwable th) {
            }
        }
        wakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(805306369, "WakeLock");
        wakeLock.acquire();
    }

    public static void releaseWakeLock() {
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Throwable th) {
            }
        }
        wakeLock = null;
    }
}
