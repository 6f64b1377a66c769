/*
 * Handles a long press on a draw card. The card fades to 70% opacity and back, 140 ms each way.
 * When the fade ends, an ItemAnimationEndListener opens the card's options menu. The loading task
 * held here supplies the context and settings for that menu.
 */
package com.jallevo.educatednumbers;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

class DrawItemClickListener implements DrawAdapter.DrawAdapterItemListener {
    final RecyclerView recyclerView;
    final DrawListHelper.LoadDrawsWithUiTask task;
    DrawItemClickListener(DrawListHelper.LoadDrawsWithUiTask ref, RecyclerView recyclerView) {
        task = ref;
        this.recyclerView = recyclerView;
    }
    @Override
    public void onItemLongClick(View view, DrawItem drawItem) {
        final Animation rotateAnimation = new AlphaAnimation(1.0f, 0.7f);
        rotateAnimation.setDuration(140);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setAnimationListener(new ItemAnimationEndListener(this, view, drawItem));
        view.startAnimation(rotateAnimation);
    }
}
