// Stand-in for Firebase Remote Config: fetches nothing and holds no values, so the caller's defaults apply.
package com.google.firebase.remoteconfig;

/** A Remote Config value; only the value type of getAll(), which is always empty here. */
public interface FirebaseRemoteConfigValue {
}
