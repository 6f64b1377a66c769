/*
 * Builds a text post from a template and sends it to an installed Twitter app through a send
 * intent, or shows an error toast naming Twitter if no app matches. The message text comes from
 * the saved twitterPostText preference when it is set, and otherwise from the template given to
 * the constructor.
 */
package com.jallevo.educatednumbers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import java.text.MessageFormat;

public class TwitterShare {
    private String postTemplate;
    private String errorTemplate;
    private Context context;

    public TwitterShare(Context context, String postTemplate, String errorTemplate, String buttonLabel) {
        this.context = context;
        this.postTemplate = postTemplate;
        this.errorTemplate = errorTemplate;
    }

    public void shareToTwitter(String main, String detail, String subject) {
        String message = AppUtils.getAuthPreferences(this.context).getString("twitterPostText", "");
        if (message.equals("")) {
            message = this.postTemplate.replace("$1$", main);
            // $2$ is replaced with detail, or removed when detail is empty.
            message = message.replace("$2$", detail);
        } else if (message.contains("$1$") && message.contains("$2$")) {
            message = message.replace("$1$", main).replace("$2$", detail);
        } else {
            // A saved text missing either placeholder keeps its wording and gets the values
            // appended, e.g. "Nice" becomes "Nice (7 - 3)", or "Nice (7)" when detail is empty.
            message += " (" + main + (detail.length() > 0 ? " - " + detail : "") + ")";
        }
        Intent tweetIntent = new Intent("android.intent.action.SEND");
        tweetIntent.setType("text/plain");
        tweetIntent.putExtra("android.intent.extra.SUBJECT", subject);
        // The subject with spaces removed becomes a hashtag on the first line, e.g. "Lucky Draw"
        // gives "#LuckyDraw".
        tweetIntent.putExtra("android.intent.extra.TEXT", "#" + subject.replace(" ", "") + "\n " + message);
        ResolveInfo twitterApp = null;
        for (ResolveInfo resolveInfo : this.context.getPackageManager().queryIntentActivities(tweetIntent, 0)) {
            // Any activity whose package name contains "twitter" matches, and if several match,
            // the last one in the list is used.
            if (resolveInfo.activityInfo.applicationInfo.packageName.contains("twitter")) {
                twitterApp = resolveInfo;
            }
        }
        if (twitterApp != null) {
            ComponentName comp = new ComponentName(twitterApp.activityInfo.applicationInfo.packageName, twitterApp.activityInfo.name);
            tweetIntent.addCategory("android.intent.category.LAUNCHER");
            tweetIntent.setFlags(270532608);
            tweetIntent.setComponent(comp);
            this.context.startActivity(tweetIntent);
            return;
        }
        Toast.makeText(this.context, MessageFormat.format(this.errorTemplate, new Object[]{"Twitter"}), 1).show();
    }
}
