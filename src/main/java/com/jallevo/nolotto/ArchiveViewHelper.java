package com.jallevo.nolotto;

import android.view.View;

import com.jallevo.educatednumbers.AdsManager;
import com.jallevo.educatednumbers.DrawGame;
import com.jallevo.educatednumbers.ViewIds;

/**
 * The parts the content screens share.
 */
public class ArchiveViewHelper {

    /**
     * Fills the banner places of a screen's root view (bannerLayoutPrimary and
     * bannerLayoutSecondary): with banners while the host keeps an ad manager (ads are on), empty
     * otherwise. A screen without banner places is left as it is.
     */
    public static void setupArchive(DrawGame settings, AdsManager adManager, View rootView, int screenId) {
        if (rootView.findViewById(ViewIds.bannerLayoutPrimary) != null && rootView.findViewById(ViewIds.bannerLayoutSecondary) != null) {
            AdsManager.refreshBanners(adManager != null, adManager, rootView);
        }
    }
}
