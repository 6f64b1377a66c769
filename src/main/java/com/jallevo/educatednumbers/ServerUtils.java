package com.jallevo.educatednumbers;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the app's server.
 */
public class ServerUtils {

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 30000;

    /**
     * POSTs params (k=v&amp;k=v, sent as the callers wrote it) as a form body to url and returns
     * the JSON object the server answers. Returns null without a network connection, on any
     * connection or HTTP error, and when the reply is not a JSON object. Runs on the caller's
     * thread, so callers call it from a background task.
     */
    public static JSONObject fetchJson(Context context, String url, String params) {
        if (!new NetworkChecker(context).isConnected()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            byte[] body = params.getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AppUtils.logDebug("fetchJson", url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    reply.write(buffer, 0, read);
                }
                return new JSONObject(reply.toString("UTF-8"));
            }
        } catch (IOException | JSONException e) {
            AppUtils.logDebug("fetchJson", url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Registers the device with the app's server (&lt;base&gt;/register.php, base: the preference
     * serverBaseUrl): its push token, by which the server knows it (the regID of sync_col.php),
     * with its pseudo id, model, e-mail, language and country. True once the server has it.
     */
    public static boolean registerDevice(Context context, String token, boolean newUser, String language, String country,
                                         String userMail, String senderId, String versionCode, String pseudoId) {
        String baseUrl = AppUtils.getAuthPreferences(context).getString("serverBaseUrl", "https://draws.example");
        JSONObject reply = fetchJson(context, baseUrl + "/register.php", "regID=" + token + "&newUser=" + (newUser ? 1 : 0)
                + "&language=" + language + "&country=" + country + "&deviceEmail=" + Uri.encode(userMail) + "&senderId=" + senderId
                + "&versionCode=" + versionCode + "&devicePseudoId=" + pseudoId + "&deviceModel=" + Uri.encode(Build.MODEL));
        return reply != null && reply.optBoolean("deviceRegistered");
    }
}
