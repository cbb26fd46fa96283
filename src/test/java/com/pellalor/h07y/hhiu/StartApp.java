/*
 * Walks one Robolectric run from the launcher activity to the tuner screen, building each next
 * activity by hand from the intent the previous one started, since Robolectric only records
 * started activities and doesn't launch them. agree and save are helpers of start: agree captures
 * and accepts the dialog on top, and save renders any view tree into a file. The shot counter
 * shared by every save call numbers the files in the order screens are reached, so the order of
 * calls in start fixes the file names.
 */
package com.pellalor.h07y.hhiu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app the way Android does, from the launcher intent the
 * manifest declares, lets the splash flow of a first launch run to the main screen, opens the tuner tab,
 * and saves a PNG of each screen it reaches under target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    /**
     * Relative to the working directory of the test run; save creates it with mkdirs on first use.
     */
    private final File dir = new File("target/start");
    /**
     * Incremented before each file is written, so the files read 1_splash.png, 2_consent.png,
     * 3_permissions.png and so on.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Taken from the package manager, so the test follows whichever activity the manifest
        // marks as launcher instead of naming one.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is only known at run time, so the cast is unchecked; Class.forName throws if
        // the named class isn't on the test classpath.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the splash has finished
        // its start-up work before the screenshot.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        save(splash.getWindow().getDecorView(), "splash");
        // First launch: the consent dialog, then the permission dialog; agree to both.
        agree("consent");
        agree("permissions");
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Granting in the shadow application first makes permission checks made later agree with
        // the results array passed to the callback.
        shadowOf(app).grantPermissions(asked);
        // Robolectric shows no system permission prompt, so the answer is handed straight to the
        // activity's callback; 0 is PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(1315, asked, new int[]{0, 0, 0});
        ShadowLooper.idleMainLooper();
        // Removes and returns the oldest intent the splash started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        save(main.getWindow().getDecorView(), "main_metronome");
        // getLatestDialog can return a dialog that was already dismissed, so the screen is saved
        // only when the dialog is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) save(dialog.getWindow().getDecorView(), "main_dialog");
        // The tuner tab: the guide comes first; finishing it brings the tuner.
        main.findViewById(R.id.cl_top_tuner).performClick();
        ShadowLooper.idleMainLooper();
        // Kept in a variable because receiveResult below finds the request by this intent, the one
        // main started for a result.
        Intent guideIntent = shadowOf(main).getNextStartedActivity();
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, guideIntent).setup().get();
        ShadowLooper.idleMainLooper();
        save(guide.getWindow().getDecorView(), "guide");
        // Finishing the guide delivers nothing to main under Robolectric; receiveResult hands main
        // a RESULT_OK for the guide request instead.
        guide.completeGuide();
        shadowOf(main).receiveResult(guideIntent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        save(main.getWindow().getDecorView(), "main_tuner");
        System.out.println("Screens saved under " + dir.getAbsolutePath());
    }

    /**
     * Idles first so a dialog posted by the previous step exists, saves it, taps btn_know, then
     * idles again so whatever the click posts is shown before the caller goes on; it throws
     * NullPointerException if no dialog was ever shown.
     */
    private void agree(String name) throws Exception {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        save(dialog.getWindow().getDecorView(), name);
        dialog.findViewById(R.id.btn_know).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Forces a fixed 1080 by 1920 layout so every screenshot has the same size whatever the view
     * was given; the NATIVE graphics mode on the class makes draw produce real pixels.
     */
    private void save(View view, String name) throws Exception {
        int width = 1080, height = 1920;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, ++shot + "_" + name + ".png"))) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
