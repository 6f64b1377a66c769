/*
 * Plays a short alpha blink on a long-pressed row. ItemLongClickAnimationListener does the
 * selection work when the blink ends.
 */
package com.jallevo.educatednumbers;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NumbersFragment.NumbersListenerHost host;
    final ListView listView;

    ItemLongClickListener(NumbersFragment.NumbersListenerHost host, ListView listView) {
        this.host = host;
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Animation anim = new AlphaAnimation(1.0f, 0.7f);
        anim.setDuration(73);
        anim.setRepeatMode(Animation.REVERSE);
        // One reverse repeat gives two 73 ms passes, fade and back, for about 146 ms in all.
        anim.setRepeatCount(1);
        anim.setAnimationListener(new ItemLongClickAnimationListener(this, parent, position));
        view.startAnimation(anim);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
