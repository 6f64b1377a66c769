package com.jallevo.educatednumbers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin separator line between the sections of an options page. It draws only its background,
 * so its colour and thickness come from the layout.
 */
public class DividerView extends View {

    public DividerView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor, so without it the view cannot be declared in XML.
     */
    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
