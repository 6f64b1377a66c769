/*
 * Loads the bundled privacy policy HTML from the app assets into a WebView inside the given view,
 * keeping the page hidden behind a progress bar while it loads. When loading finishes, the
 * progress bar fades out over 730 ms. Only after that fade ends is the bar removed and the WebView
 * faded in over another 730 ms.
 */
package com.jallevo.educatednumbers;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class PrivacyPolicyLoader
{
    /**
     * The view must contain both the WebView and the ProgressBar ids, or the lookups return null
     * and the calls below fail.
     */
    public static void loadPrivacyPolicy(View view)
    {
        final WebView webView = (WebView) view.findViewById(ViewIds.privacy_web_view);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(ViewIds.privacy_progress_bar);

        webView.loadUrl("file:///android_asset/privacypolicy.htm");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start, including a link followed inside the view, shows the bar and
                // hides the page again.
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setDuration(730);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                                                 @Override
                                                 public void onAnimationStart(Animation animation) {

                                                 }
                                                 @Override
                                                 public void onAnimationRepeat(Animation animation) {

                                                 }
                                                 @Override
                                                 public void onAnimationEnd(Animation animation) {
                                                     // Hiding the bar here rather than right away lets
                                                     // the fade-out be seen before the page appears.
                                                     progressBar.setVisibility(View.GONE);
                                                     Animation fadeIn = new AlphaAnimation(0, 1);
                                                     fadeIn.setDuration(730);
                                                     webView.startAnimation(fadeIn);
                                                     webView.setVisibility(View.VISIBLE);
                                                 }
                                             }

                );
                progressBar.startAnimation(fadeOut);
                super.onPageFinished(view, url);
            }
        });
    }
}
