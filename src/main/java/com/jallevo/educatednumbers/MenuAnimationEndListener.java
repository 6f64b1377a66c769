/*
 * Waits for the click animation to finish, then shows the popup menu anchored to the clicked view
 * and hands its item clicks to MenuItemClickHandler, which reads the saved click context through
 * outer.
 */
package com.jallevo.educatednumbers;

import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupMenu;

class MenuAnimationEndListener implements Animation.AnimationListener {
    final AnimatedMenuClickListener outer;
    final View anchor;

    MenuAnimationEndListener(AnimatedMenuClickListener outer, View anchor) {
        this.outer = outer;
        this.anchor = anchor;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A view that is disabled or not fully opaque still animates but gets no menu.
        if (anchor.isEnabled() && anchor.getAlpha() == 1.0f) {
            PopupMenu menu = new PopupMenu(outer.context, anchor);
            menu.getMenuInflater().inflate(MenuRes.POPUP_MENU, menu.getMenu());
            menu.setOnMenuItemClickListener(new MenuItemClickHandler(this));
            // Styling runs after inflation so the inflated items exist to be styled.
            MenuUtils.styleMenuLevelTwo(outer.context, menu.getMenu());
            menu.show();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
