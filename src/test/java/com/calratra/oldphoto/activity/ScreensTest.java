/*
 * Opens every screen of the app under Robolectric and asserts that a view from its layout is
 * present. It does this through two open helpers: one builds an activity from an intent and class;
 * the other runs the app's own start call, takes the intent it queued on the application shadow
 * and passes it to the first. Every controller is kept in OPENED so the @After method can shut it
 * down, while @Before resets the application through TestSupport. The single test logs in, writes
 * a small PNG for screens that take a photo path, then walks splash, start, the main screen's
 * three tabs, the other screens and finally dialogs attached to the main screen.
 */
package com.calratra.oldphoto.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calratra.oldphoto.MainActivity;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.TestSupport;
import com.calratra.oldphoto.activity.login.StartActivity;
import com.calratra.oldphoto.activity.setting.PayActivity;
import com.calratra.oldphoto.activity.setting.WebActivity;
import com.calratra.oldphoto.imagestore.bean.ScannResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Every screen of the manifest, every fragment and dialog fragment opens with its layout (a bound view is there). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Static because both open helpers are static; it is emptied after each test so a later test
     * never destroys these controllers again.
     */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    @Before
    public void freshApplication() {
        TestSupport.freshApplication();
    }

    /** The recovery screen observes shared scan results: close every screen opened here. */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> controller : OPENED) {
            // setup() leaves each activity resumed, so it is walked back through pause and stop
            // before destroy, in lifecycle order.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    @Test
    public void everyScreenOpensWithItsLayout() throws Exception {
        TestSupport.registerAndLogin();
        // An 8×8 PNG on external storage gives PhotoDisplayActivity and PhotoIdentifActivity an
        // existing image file at photo's path.
        File photo = new File(Environment.getExternalStorageDirectory(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // View 0 skips the layout check; splash and start are checked through the dialog each
        // shows, which is polled for because it may appear only after later looper work.
        open(new Intent(), SplashActivity.class, 0);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_info) != null);
        open(new Intent(), StartActivity.class, 0);
        // The splash step already left a latest dialog, so only the start screen's own prompt view
        // is waited for here.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt) != null);

        MainActivity main = (MainActivity) open(new Intent(), MainActivity.class, R.id.main_vp_data);
        BottomNavigationView tabs = main.findViewById(R.id.main_bnv_bottom);
        // Each pair is {bottom menu item id, a view found only on that tab's page}.
        int[][] pages = {{R.id.tab_home, R.id.mian_sv_root}, {R.id.tab_opus, R.id.opus_sv_root}, {R.id.tab_mine, R.id.mine_iv_portrait}};
        for (int[] page : pages) {
            tabs.setSelectedItemId(page[0]);
            // Runs the fragment switch queued by the selection before the page's view is looked
            // up.
            ShadowLooper.idleMainLooper();
            assertNotNull(main.findViewById(page[1]));
        }

        // Each lambda calls a screen's startAction from the main activity; the helper then opens
        // whatever activity the queued intent names and checks the given view.
        open(() -> LoginActivity2.startAction(main), R.id.et_account);
        open(() -> RegisteredActivity2.startAction(main), R.id.et_account);
        open(() -> DestroyAccountActivity.startAction(main), R.id.destroy_tv_con);
        open(() -> ArtificialRestorationActivity.startAction(main, "人工修复"), R.id.artifical_fl_show1);
        open(() -> MatchRetoucherActivity.startAction(main), R.id.tv_retoucher_level);
        open(() -> MyOrderActivity.startAction(main), R.id.order_sfl);
        open(() -> OrderDetailActivity.startAction(main, null), R.id.detail_iv_photo);
        open(() -> AdminOrderDetailActivity.startAction(main, null), R.id.item_order_iv_tip);
        open(() -> PhotoRecoveryActivity.startAction(main), R.id.recovery_view_bg);
        open(() -> PhotoDisplayActivity.startAction(main, 0, new ScannResult(photo.getPath(), "screen"), true), R.id.display_cb_select);
        open(() -> RecoveredHistoryActivity.startAction(main), R.id.recovered_rv_data);
        open(() -> MemberCenterActivity.startAction(main), R.id.member_rl_month);
        open(() -> WebActivity.startAction(main, 0), R.id.webview);
        // PayActivity is built directly from an empty intent instead of through a start call.
        open(new Intent(), PayActivity.class, R.id.tv_comfirm);
        Activity identif = open(() -> PhotoIdentifActivity.startAction(main, photo.getPath(), "人工修复"), R.id.identif_vp_data);
        assertNotNull(identif.findViewById(R.id.indentif_iv_photo));
        assertNotNull(identif.findViewById(R.id.identif_result_iv_photo));

        FragmentManager fm = main.getSupportFragmentManager();
        // Each createInstance gets the main screen's fragment manager; one idle afterwards lets
        // all three show before requireView is read. dialogViews is parallel: dialogViews[i]
        // belongs to dialogs[i].
        DialogFragment[] dialogs = {CustomServerDialog.createInstance(fm), CustomFilterSizeDialog.createInstance(fm), RecoverLodingDialog.createInstance(fm)};
        int[] dialogViews = {R.id.server_tv_qq, R.id.dialog_et_number, R.id.dialog_tv_progress};
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < dialogs.length; i++) {
            assertNotNull(dialogs[i].requireView().findViewById(dialogViews[i]));
        }
        PhotoRecoverExitDialog exit = PhotoRecoverExitDialog.showDialog(main);
        // This dialog is shown explicitly before its confirm view is looked up.
        exit.show();
        assertNotNull(exit.findViewById(R.id.dialog_tv_confirm));
    }

    /** Opens the screen that start (the app's own startAction) asks for and checks the view. */
    private static Activity open(Runnable start, int view) throws Exception {
        // Drains intents queued by earlier screens (for example splash moving on), so the next
        // read returns the intent that start queues and not a leftover one.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens' starts
        }
        start.run();
        // If start queues no intent, this is null and the next line throws NullPointerException,
        // failing the test.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // asSubclass throws ClassCastException if the named class is not an Activity.
        return open(intent, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), view);
    }

    /** Opens cls with the intent and checks the view (0: none). */
    private static Activity open(Intent intent, Class<? extends Activity> cls, int view) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(controller);
        Activity activity = controller.get();
        // Lets work posted during create and resume (fragments, dialogs) run before the view is
        // checked.
        ShadowLooper.idleMainLooper();
        if (view != 0) {
            // The screen's class name is the assertion message, so a failure names the screen.
            assertNotNull(cls.getSimpleName(), activity.findViewById(view));
        }
        return activity;
    }
}
