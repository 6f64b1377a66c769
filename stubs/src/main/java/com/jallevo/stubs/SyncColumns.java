package com.jallevo.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app server's &lt;base&gt;/sync_col.php: column sync and pairing between a
 * user's devices (UserArchiveHelper.ArchiveSync, DataInfoHelper's device status and invitations).
 * Keeps the devices by the regID every request carries, their pairing groups, the e-mail
 * invitations and, per device, the queue of columns its paired devices posted to it. The request
 * is told by the first parameter present of postColumnsData, getColumnsData, columnsDataSynced,
 * invitedUserEmail, inviteeUserEmail, queryDeviceStatus; every reply also holds the caller's
 * device status. A device's pseudo id, model and e-mail are the ones its registration
 * (register.php, Devices) sent; a device not registered is known by its regID alone.
 */
public class SyncColumns implements AppServer.Endpoint {

    private static class Device {
        String regId;
        /** The e-mail address it was paired under. */
        String email = "";
        /** The devices paired with each other, this one included; one list shared by all of them. */
        List<Device> group = new ArrayList<>();
        /** Columns posted by the other devices of the group, not yet marked synced here. */
        List<JSONObject> queue = new ArrayList<>();
        int synced;
    }

    private final AppServer server;
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /** Invited e-mail address to the device that invited it. */
    private final Map<String, Device> invitations = new HashMap<>();
    private int nextColumnId = 1;

    SyncColumns(AppServer server) {
        this.server = server;
    }

    @Override
    public synchronized String reply(Map<String, String> params) {
        Device device = device(params.get("regID"));
        JSONObject reply = new JSONObject();
        try {
            if (params.containsKey("postColumnsData")) {
                reply.put("columnSourceListID", post(device, new JSONObject(params.get("postColumnsData"))));
            } else if (params.containsKey("getColumnsData")) {
                reply.put("columnsItems", new JSONArray(device.queue));
            } else if (params.containsKey("columnsDataSynced")) {
                JSONArray ids = new JSONArray(params.get("columnsDataSynced"));
                List<Integer> marked = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) {
                    marked.add(ids.getInt(i));
                }
                for (Iterator<JSONObject> it = device.queue.iterator(); it.hasNext(); ) {
                    if (marked.contains(it.next().getInt("columnSourceListID"))) {
                        it.remove();
                        device.synced++;
                    }
                }
                reply.put("columnsSyncedMarked", true);
            } else if (params.containsKey("invitedUserEmail")) {
                invitations.put(params.get("invitedUserEmail"), device);
                reply.put("invitedUserEmailStored", true);
            } else if (params.containsKey("inviteeUserEmail")) {
                Device inviter = invitations.get(params.get("inviteeUserEmail"));
                boolean accepted = inviter != null && !inviter.group.contains(device);
                if (accepted) {
                    invitations.remove(params.get("inviteeUserEmail"));
                    device.email = params.get("inviteeUserEmail");
                    for (Device member : device.group) {
                        member.group = inviter.group;
                        inviter.group.add(member);
                    }
                }
                reply.put("devicePairAccepted", accepted);
            }
            status(device, reply);
        } catch (JSONException e) {
            return "{}";
        }
        return reply.toString();
    }

    private Device device(String regId) {
        Device device = devices.get(regId);
        if (device == null) {
            device = new Device();
            device.regId = regId;
            device.group.add(device);
            devices.put(regId, device);
        }
        return device;
    }

    /**
     * Queues each posted column for every other device of the poster's group, under a new
     * columnSourceListID, and returns the posted columnSourceListIDs (list positions) it took.
     * The app writes columnsItems as the text of a JSON array.
     */
    private JSONArray post(Device device, JSONObject data) throws JSONException {
        Object items = data.get("columnsItems");
        JSONArray columns = items instanceof JSONArray ? (JSONArray) items : new JSONArray(items.toString());
        JSONArray accepted = new JSONArray();
        for (int i = 0; i < columns.length() && device.group.size() > 1; i++) {
            JSONObject column = columns.getJSONObject(i);
            for (Device member : device.group) {
                if (member != device) {
                    JSONObject queued = new JSONObject(column.toString());
                    queued.put("columnSourceListID", nextColumnId++);
                    member.queue.add(queued);
                }
            }
            accepted.put(column.getInt("columnSourceListID"));
        }
        return accepted;
    }

    private void status(Device device, JSONObject reply) throws JSONException {
        JSONArray list = new JSONArray();
        for (Device member : device.group) {
            if (member != device) {
                Map<String, String> registered = ((Devices) server.endpoint("/register.php")).device(member.regId);
                if (registered == null) {
                    registered = new HashMap<>();
                }
                list.put(new JSONObject().put("devicePseudoId", registered.getOrDefault("devicePseudoId", member.regId))
                        .put("deviceModel", registered.getOrDefault("deviceModel", ""))
                        .put("deviceEmail", registered.getOrDefault("deviceEmail", member.email)));
            }
        }
        JSONArray pending = new JSONArray();
        for (Map.Entry<String, Device> invitation : invitations.entrySet()) {
            if (device.group.contains(invitation.getValue())) {
                pending.put(invitation.getKey());
            }
        }
        reply.put("devicesList", list).put("pendingPairList", pending).put("syncedColumnsCount", device.synced)
                .put("pendingToSyncColumnsCount", device.queue.size());
    }
}
