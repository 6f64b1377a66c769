// Stand-in for the Google Play services Tasks API (com.google.android.gms.tasks), as used by the Firebase Remote Config stand-in.
package com.google.android.gms.tasks;

/** The result of an asynchronous operation. */
public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    /** The listener is called on the main looper once the task is complete. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
