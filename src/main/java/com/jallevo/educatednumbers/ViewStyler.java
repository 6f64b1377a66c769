package com.jallevo.educatednumbers;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Styles a text screen (help) after it is inflated.
 */
public class ViewStyler {

    /**
     * Every text view under view whose text holds markup (the help texts are HTML: paragraphs,
     * bold, links) shows it rendered, with its links opening in the browser.
     */
    public static void applyStyle(Activity activity, View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            // Any "<" counts as markup, so plain text holding one is also parsed as HTML.
            if (text.contains("<")) {
                textView.setText(Html.fromHtml(text));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Walks the whole tree depth first. Buttons and edit fields are TextViews too, so
                // they are styled as well.
                applyStyle(activity, group.getChildAt(i));
            }
        }
    }
}
