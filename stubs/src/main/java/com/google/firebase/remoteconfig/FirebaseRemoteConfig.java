// Stand-in for Firebase Remote Config: fetches nothing and holds no values, so the caller's defaults apply.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.Map;

/**
 * A Remote Config with no values. fetchAndActivate completes successfully and getAll() is empty.
 */
public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfig() {
    }

    /**
     * Needs no FirebaseApp, unlike the real one, which throws while the default app is not
     * initialised.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new CompletedTask<Void>();
    }

    public Task<Boolean> fetchAndActivate() {
        return new CompletedTask<Boolean>();
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        return Collections.emptyMap();
    }

    /** No key has a value, so this is always the empty string. */
    public String getString(String key) {
        return "";
    }

    /** A task that has already succeeded; listeners hear about it on the main looper. */
    private static final class CompletedTask<T> extends Task<T> {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
            final Task<T> task = this;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(task);
                }
            });
            return this;
        }
    }
}
