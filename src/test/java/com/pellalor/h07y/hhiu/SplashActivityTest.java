/*
 * Runs SplashActivity through two kinds of launch. On a first launch, a consent dialog and then a
 * permission dialog decide between opening MainActivity and finishing. On a later launch, no
 * dialog shows and MainActivity opens once. The stored app_version marks consent: it stays empty
 * until the user agrees and then holds the current version name. returningUser seeds it together
 * with BFYConfig's reported flag to reach the later-launch path.
 */
package com.pellalor.h07y.hhiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The splash flow of a first and of a later launch. */
public class SplashActivityTest extends AppTest {

    /**
     * Idles first so that a dialog posted to the main looper is shown before it is read; fails if
     * the latest dialog is not showing.
     */
    private Dialog dialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
    }

    /**
     * Collects every ClickableSpan over the whole content text; the cast fails if the text is not
     * Spanned.
     */
    private static ClickableSpan[] links(Dialog dialog) {
        TextView content = dialog.findViewById(R.id.tvContent);
        return ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
    }

    /**
     * Consumes the next started intent and compares only its target class.
     */
    private static void assertStarted(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstLaunchAgreeingAsksPermissionsThenOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = dialog();
        ClickableSpan[] links = links(consent);
        assertEquals(2, links.length);
        TextView content = consent.findViewById(R.id.tvContent);
        // The spans are called directly: the first starts a page with pageValue 1 and the second
        // one with pageValue 2.
        links[0].onClick(content);
        assertEquals(1, shadowOf(splash).getNextStartedActivity().getIntExtra("pageValue", 0));
        links[1].onClick(content);
        assertEquals(2, shadowOf(splash).getNextStartedActivity().getIntExtra("pageValue", 0));
        // Nothing is stored before the user agrees.
        assertEquals("", SPUtils.getInstance().getString("app_version", ""));

        // Agreeing stores the version name and replaces the consent dialog with a permission
        // dialog that has no tvContent.
        tap(consent.findViewById(R.id.btn_know));
        assertEquals(AppUtils.getAppVersionName(), SPUtils.getInstance().getString("app_version", ""));
        Dialog permission = dialog();
        assertFalse(consent.isShowing());
        assertNull(permission.findViewById(R.id.tvContent));
        tap(permission.findViewById(R.id.btn_know));
        // Robolectric records the request with code 1315 and a started activity carrying the
        // platform's permission-request action; nothing else has started yet.
        assertEquals(1315, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());

        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Every answer is -1, PackageManager.PERMISSION_DENIED, yet the splash still opens
        // MainActivity and finishes.
        splash.onRequestPermissionsResult(1315, asked, new int[]{-1, -1, -1});
        idle();
        assertStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningThePermissionDialogStillOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tap(dialog().findViewById(R.id.btn_know));
        // Declining the permission dialog requests nothing and stores PhoneState as false; the
        // read defaults to true, so the false must have been stored.
        tap(dialog().findViewById(R.id.btn_not_now));
        idle();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertFalse(PreferenceUtil.getBoolean("PhoneState", true));
        assertStarted(splash, MainActivity.class);
    }

    @Test
    public void decliningBothConsentDialogsFinishesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Declining consent once brings up a second privacy dialog with its own two links instead
        // of finishing.
        tap(dialog().findViewById(R.id.btn_not_now));
        Dialog privacy = dialog();
        assertTrue(text(privacy).startsWith("我们非常重视"));
        ClickableSpan[] links = links(privacy);
        assertEquals(2, links.length);
        links[0].onClick(privacy.findViewById(R.id.tvContent));
        assertEquals(1, shadowOf(splash).getNextStartedActivity().getIntExtra("pageValue", 0));
        // Following a link does not finish the splash. Only the second decline does, starting
        // nothing and leaving app_version empty.
        assertFalse(splash.isFinishing());
        tap(privacy.findViewById(R.id.btn_not_now));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", SPUtils.getInstance().getString("app_version", ""));
    }

    /**
     * The stored version matches the running one and the reported flag is set, which the splash
     * treats as a later launch.
     */
    private static void returningUser() {
        SPUtils.getInstance().put("app_version", AppUtils.getAppVersionName());
        BFYConfig.store().put("reported", true);
    }

    @Test
    public void laterLaunchShowsTheSplashAdThenMainOnce() {
        returningUser();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // No dialog appears at all, and MainActivity is started exactly once.
        assertNull(ShadowDialog.getLatestDialog());
        assertStarted(splash, MainActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void skipOpensMainOnce() {
        returningUser();
        // Only create runs here, so skip is tapped before the splash has started.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        tap(splash.skipView);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the intent the skip produced. After the splash then starts
        // and resumes, a second skip tap starts nothing.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        controller.start().resume();
        tap(splash.skipView);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
