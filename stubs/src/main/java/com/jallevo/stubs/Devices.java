package com.jallevo.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app server's device registration, &lt;base&gt;/register.php (ServerUtils.registerDevice): keeps
 * each device by its push token, the regID the other requests name it by, with the fields the
 * app sent (devicePseudoId, deviceModel, deviceEmail, language, country, senderId, versionCode,
 * newUser). A later registration of the same token replaces the fields. sync_col.php finds the
 * devices here: (Devices) appServer.endpoint("/register.php").
 */
public class Devices implements AppServer.Endpoint {

    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();

    /** {"deviceRegistered":true} once stored; false without a regID. */
    @Override
    public synchronized String reply(Map<String, String> params) {
        String regId = params.get("regID");
        if (regId == null || regId.isEmpty()) {
            return "{\"deviceRegistered\":false}";
        }
        devices.put(regId, new LinkedHashMap<>(params));
        return "{\"deviceRegistered\":true}";
    }

    /** The fields of the device registered under regId, or null. */
    public synchronized Map<String, String> device(String regId) {
        return devices.get(regId);
    }

    /** The regIDs registered, in registration order. */
    public synchronized List<String> regIds() {
        return new ArrayList<>(devices.keySet());
    }
}
