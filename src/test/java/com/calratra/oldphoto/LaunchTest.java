/*
 * Launches SplashActivity through Robolectric with the app's real PhotoApplication, waits for the
 * agreement dialog and checks that its text names the privacy policy link. It then prints which
 * screen is showing and writes a rendering of the dialog to target/launch.png.
 */
package com.calratra.oldphoto;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.calratra.oldphoto.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the launcher activity through the real Application and manifest,
 * with the backend stand-in up. Prints the screen that shows and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsAgreementDialog() throws Exception {
        // Passes when TestSupport started the server here, or when BACKEND is null after a bind
        // clash but the base URL property is still set.
        assertTrue(TestSupport.BACKEND != null || System.getProperty("oldphoto.baseUrl") != null);
        assertTrue(RuntimeEnvironment.getApplication() instanceof PhotoApplication);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView info = dialog.findViewById(R.id.dialog_tv_info);
        assertTrue(info.getText().toString().contains("《隐私政策》"));

        System.out.println("Screen: " + activity.getClass().getSimpleName() + " with the agreement dialog: " + info.getText());
        // The bitmap takes the laid-out size of the dialog's decor view, and draw paints the
        // dialog into it; PNG is lossless, so the quality value of 100 does not change the output.
        Bitmap bitmap = Bitmap.createBitmap(dialog.getWidth(), dialog.getHeight(), Bitmap.Config.ARGB_8888);
        dialog.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
