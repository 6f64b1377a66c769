// Stand-in for Firebase Remote Config: fetches nothing and holds no values, so the caller's defaults apply.
package com.google.firebase.remoteconfig;

/** Remote Config settings. The stand-in ignores them. */
public final class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static final class Builder {
        public Builder() {
        }

        /**
         * Ignored, unlike the real builder.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
