/*
 * Robolectric tests of the About screen: the update dialog driven by BFYConfig values, the pages
 * and screens its rows open, and the web page screen those rows start. Each screen is built
 * through setup so its lifecycle runs. Taps go through the shared tap helper so the click guards
 * don't drop them.
 */
package com.pellalor.h07y.hhiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends AppTest {

    /**
     * Idling after setup lets work posted to the main looper, such as the update dialog, run
     * before any assertion.
     */
    private AboutActivity open() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        idle();
        return a;
    }

    private Intent next(Class<?> screen) {
        // Pops the next started intent, so each call checks one launch in order.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Depth-first: returns the first TextView text found, or null for a tree with none, since the
     * toast view may be a layout around its text.
     */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void showsVersionAndChecksForUpdates() {
        BFYConfig.store().put("latestVersionCode", "2");
        BFYConfig.store().put("forceUpdate", "true");
        open();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        // Forced update: the dismiss icon is hidden, and tapping update opens a view intent while
        // the dialog stays up.
        assertEquals(View.INVISIBLE, forced.findViewById(R.id.ivDismiss).getVisibility());
        tap(forced.findViewById(R.id.tvUpdate));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(forced.isShowing());

        BFYConfig.store().put("latestVersionCode", "1");
        BFYConfig.store().remove("forceUpdate");
        AboutActivity a = open();
        assertEquals(AppUtils.getAppName(), a.tvAppName.getText().toString());
        assertTrue(a.tvVersion.getText().toString().startsWith("Version " + AppUtils.getAppVersionName()));
        // With latest code 1 no dialog appears on open, so the latest dialog is still the forced
        // one from before.
        assertSame(forced, ShadowDialog.getLatestDialog());
        tap(a.findViewById(R.id.flUpdate));
        assertEquals(a.getString(R.string.toast_latest_version), text(ShadowToast.getLatestToast().getView()));
        assertSame(forced, ShadowDialog.getLatestDialog());

        // The activity reads latestVersionCode when the row is tapped, so changing it here without
        // reopening turns the tap into a normal, dismissable dialog.
        BFYConfig.store().put("latestVersionCode", "2");
        tap(a.findViewById(R.id.flUpdate));
        Dialog normal = ShadowDialog.getLatestDialog();
        assertTrue(normal.isShowing());
        assertEquals(View.VISIBLE, normal.findViewById(R.id.ivDismiss).getVisibility());
        tap(normal.findViewById(R.id.ivDismiss));
        assertFalse(normal.isShowing());
    }

    @Test
    public void pagesAndScreensOpenAndTheirBackClosesThem() {
        AboutActivity a = open();
        tap(a.findViewById(R.id.flTermsOfUse));
        // Terms of use carry pageValue 1 and privacy policy 2; NetWebActivity picks its page from
        // that value.
        assertEquals(1, next(NetWebActivity.class).getIntExtra("pageValue", -1));
        tap(a.findViewById(R.id.flPrivacyPolicy));
        assertEquals(2, next(NetWebActivity.class).getIntExtra("pageValue", -1));

        tap(a.findViewById(R.id.flPrecautions));
        // The started intent is fed to a real build, so the back tap is checked on the screen that
        // would actually open.
        Activity precautions = Robolectric.buildActivity(PrecautionsActivity.class, next(PrecautionsActivity.class)).setup().get();
        tap(precautions.findViewById(R.id.iv_back));
        assertTrue(precautions.isFinishing());

        tap(a.findViewById(R.id.flCallUs));
        Activity callUs = Robolectric.buildActivity(CallUsActivity.class, next(CallUsActivity.class)).setup().get();
        tap(callUs.findViewById(R.id.back_icon));
        assertTrue(callUs.isFinishing());

        tap(a.findViewById(R.id.ivPageBack));
        assertTrue(a.isFinishing());
    }

    @Test
    public void webPageShowsTitleAndLoadsUrl() {
        String[][] pages = {
                {"1", app.getString(R.string.terms_of_use), "https://h5.company.example/privacy/service-protocol.html"},
                {"2", app.getString(R.string.privacy_policy), "https://h5.company.example/privacy/index-cn.html"},
                {"3", "Feedback", "https://feedback.example/form"}};
        for (String[] p : pages) {
            // Every intent carries the same title and url extras: pages 1 and 2 must ignore them
            // in favour of their built-in ones, and only page 3 shows them.
            Intent intent = new Intent(app, NetWebActivity.class).putExtra("pageValue", Integer.parseInt(p[0]))
                    .putExtra("web_title", "Feedback").putExtra("web_url", "https://feedback.example/form");
            NetWebActivity web = Robolectric.buildActivity(NetWebActivity.class, intent).setup().get();
            assertEquals(p[1], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            // The WebView is read as lnWeb's first child, and its shadow records the last loaded
            // url.
            WebView view = (WebView) web.lnWeb.getChildAt(0);
            assertEquals(p[2], shadowOf(view).getLastLoadedUrl());
            tap(web.findViewById(R.id.iv_back));
            assertTrue(web.isFinishing());
        }
    }
}
