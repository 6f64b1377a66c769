/*
 * Operations a host must provide to a purchase screen: applying a product, opening screens by id,
 * refreshing, toggling ads, and showing layouts, options, panels and the purchase window.
 */
package com.jallevo.educatednumbers;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public interface PurchaseScreenCallbacks {
    void applyProduct(DrawGame.FlagStore flagStore);
    void openScreen(Bundle bundle, int screenId);
    void refreshView();
    void setAdsVisible(boolean visible);
    void setLayouts(LinearLayout firstLayout, LinearLayout secondLayout);
    void setOptions(String[] options);
    void showLessonPanel(String title, LinearLayout firstLayout, LinearLayout secondLayout, boolean enabled);
    void showPurchaseWindow(View view);
}
