/*
 * Robolectric tests for MainActivity's bottom tabs, home shortcuts, works list and account page,
 * and for WebActivity's two asset pages. Every test but the web page one registers and logs in
 * against TestSupport.BACKEND before it builds the main screen. The @After step sets the backend's
 * isChargeHf flag back to "1" because one test turns it off. Each click or tab change is followed
 * by a waitFor with an always-true condition before views are read. Screens a click opens are
 * checked through the intent TestSupport.started returns; one is built from that intent only where
 * its title must be read.
 */
package com.calratra.oldphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calratra.oldphoto.MainActivity;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.TestSupport;
import com.calratra.oldphoto.activity.setting.WebActivity;
import com.calratra.oldphoto.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;


/** The main screen, its three tabs and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one begins from TestSupport.freshApplication's state
        // rather than whatever the previous test left behind.
        TestSupport.freshApplication();
    }

    @After
    public void restore() {
        // recoveryEntryHiddenWithoutChargeHf sets this flag to "0". Putting "1" back after every
        // test keeps the following tests, which expect the recovery entry and the album label,
        // from finding them hidden.
        TestSupport.BACKEND.set("map", "isChargeHf", "1");
    }

    private MainActivity openMain() {
        // setup() takes the activity through create, start and resume, so the tabs and pages exist
        // before the settling waitFor.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> true);
        return main;
    }

    private static void tab(Activity main, int tabId) {
        main.findViewById(tabId).performClick();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Synthesizes a right-to-left drag at mid-height. It goes down 10 px from the right edge,
     * makes ten moves 10 ms apart, each a further width/12 to the left, and lifts at x = 10, 110
     * ms after the down. With a width of 1080 it starts at 1070, moves 90 px per step, makes its
     * last move at 170 and lifts at 10.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, x = view.getWidth() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * view.getWidth() / 12f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void bottomNavigationSwitchesPagesAndSwipingDoesNot() {
        TestSupport.registerAndLogin();
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.main_vp_data);
        assertEquals(0, pager.getCurrentItem());
        // A full-width swipe must leave the pager on page 0, so pages change only through the
        // bottom tabs.
        swipeLeft(pager);
        TestSupport.waitFor(() -> true);
        assertEquals(0, pager.getCurrentItem());
        // The tabs map to pager pages as home 0, works 1 and mine 2. The logout row being shown
        // confirms the mine page is actually displayed, not just selected.
        tab(main, R.id.tab_mine);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.mine_tv_logout).isShown());
        tab(main, R.id.tab_opus);
        assertEquals(1, pager.getCurrentItem());
        tab(main, R.id.tab_home);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void homeEntriesOpenRestorationTypesAndRecovery() {
        TestSupport.registerAndLogin();
        MainActivity main = openMain();
        // ids and titles are paired by index: each home entry must start
        // ArtificialRestorationActivity, and the toolbar of a screen built from that intent must
        // read the title at the same index.
        int[] ids = {R.id.main_iv_old_photo_tip, R.id.main_iv_over_shoot, R.id.main_iv_night,
                R.id.main_iv_noise, R.id.main_iv_fog, R.id.main_iv_black_white};
        String[] titles = {"人工修复", "过爆相片优化", "夜景相片优化", "相片降噪", "相片去雾", "黑白相片上色"};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent intent = TestSupport.started(main, ArtificialRestorationActivity.class);
            Activity screen = Robolectric.buildActivity(ArtificialRestorationActivity.class, intent).setup().get();
            TestSupport.waitFor(() -> true);
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.tool_bar_tv_title)).getText().toString());
        }
        // The album label is visible here because isChargeHf is "1", the value @After restores.
        assertTrue(main.findViewById(R.id.main_tv_sys_album).isShown());
        main.findViewById(R.id.main_iv_phone_recovery).performClick();
        TestSupport.started(main, PhotoRecoveryActivity.class);
    }

    @Test
    public void recoveryEntryHiddenWithoutChargeHf() {
        // Set before login and before the main screen is built, so the screen reads "0" when it
        // starts.
        TestSupport.BACKEND.set("map", "isChargeHf", "0");
        TestSupport.registerAndLogin();
        MainActivity main = openMain();
        assertEquals(View.GONE, main.findViewById(R.id.main_iv_phone_recovery).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_tv_sys_album).getVisibility());
        // Only the recovery entry and the album label go away. The other shortcuts stay shown.
        assertTrue(main.findViewById(R.id.main_iv_night).isShown());
    }

    @Test
    public void opusListsWorksAndUploadOpensRestoration() {
        TestSupport.registerAndLogin();
        MainActivity main = openMain();
        tab(main, R.id.tab_opus);
        RecyclerView list = main.findViewById(R.id.opus_lv_data);
        // Waits until the works adapter holds 21 items; position 20 below is the last of them.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 21);
        // A RecyclerView creates holders only for rows inside its bounds. A 100000 px tall layout
        // gives every row a holder, so findViewHolderForAdapterPosition(20) does not return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(20);
        row.itemView.findViewById(R.id.item_opus_iv_upload).performClick();
        // The upload button on a works row opens the restoration screen with TYPE_EXTRA set to
        // "人工修复".
        assertEquals("人工修复", TestSupport.started(main, ArtificialRestorationActivity.class)
                .getStringExtra(ArtificialRestorationActivity.TYPE_EXTRA));
    }

    @Test
    public void mineEntries() {
        // registerAndLogin returns the account name. The mine page must show it after the "账号ID："
        // prefix.
        String name = TestSupport.registerAndLogin();
        MainActivity main = openMain();
        tab(main, R.id.tab_mine);
        assertEquals("账号ID：" + name, ((TextView) main.findViewById(R.id.mine_tv_username)).getText().toString());

        main.findViewById(R.id.mine_tv_user_policy).performClick();
        // The user policy opens WebActivity with type 0 and the privacy page with type 1. The -1
        // default makes a missing extra fail the check.
        assertEquals(0, TestSupport.started(main, WebActivity.class).getIntExtra(WebActivity.EXTRA_TYPE, -1));
        main.findViewById(R.id.mine_tv_privacy_argement).performClick();
        assertEquals(1, TestSupport.started(main, WebActivity.class).getIntExtra(WebActivity.EXTRA_TYPE, -1));
        main.findViewById(R.id.mine_tv_order).performClick();
        TestSupport.started(main, MyOrderActivity.class);
        main.findViewById(R.id.mine_tv_destroy_account).performClick();
        TestSupport.started(main, DestroyAccountActivity.class);

        main.findViewById(R.id.mine_tv_online_service).performClick();
        TestSupport.waitFor(() -> true);
        // The third fragment is taken as the mine page, matching its tab position 2. The service
        // dialog is looked up in that page's child fragment manager under the dialog's class name
        // as its tag.
        Fragment mine = main.getSupportFragmentManager().getFragments().get(2);
        DialogFragment dialog = (DialogFragment) mine.getChildFragmentManager().findFragmentByTag(CustomServerDialog.class.getName());
        View view = dialog.requireView();
        assertEquals("800123456", ((TextView) view.findViewById(R.id.server_tv_qq)).getText().toString());
        // Copying must put the shown number on the system clipboard as the first clip item and
        // raise the "已复制QQ号" toast.
        view.findViewById(R.id.server_tv_copy_qq).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制QQ号", ShadowToast.getTextOfLatestToast());
        // The close icon must dismiss the dialog, so after settling no fragment is left under that
        // tag.
        view.findViewById(R.id.server_iv_close).performClick();
        TestSupport.waitFor(() -> true);
        assertNull(mine.getChildFragmentManager().findFragmentByTag(CustomServerDialog.class.getName()));

        View logout = main.findViewById(R.id.mine_tv_logout);
        // Asks the page to scroll the logout row into view. The row's rect is then mapped into the
        // page's coordinates, and its bottom minus the page's scroll offset must fit the page
        // height. For example, a bottom of 2400 with scrollY 800 and height 1800 gives 1600, which
        // passes.
        logout.requestRectangleOnScreen(new Rect(0, 0, logout.getWidth(), logout.getHeight()), true);
        ViewGroup page = (ViewGroup) mine.requireView();
        Rect row = new Rect(0, 0, logout.getWidth(), logout.getHeight());
        page.offsetDescendantRectToMyCoords(logout, row);
        assertTrue("the last row scrolls into the page", row.bottom - page.getScrollY() <= page.getHeight());
        // Logout must start LoginActivity2, finish the main screen and store the three saved
        // values as empty strings. The "x" default means a removed key would fail these checks
        // just as a kept value would.
        logout.performClick();
        TestSupport.started(main, LoginActivity2.class);
        assertTrue(main.isFinishing());
        assertEquals("", SPUtils.getParam("username", "x"));
        assertEquals("", SPUtils.getParam("userpassword", "x"));
        assertEquals("", SPUtils.getParam("token", "x"));
    }

    @Test
    public void webPagesShowAssetsAndBackCloses() {
        // Indexed by the EXTRA_TYPE value: type 0 is the agreement page and type 1 the privacy
        // page, each with its own title and asset URL.
        String[] titles = {"用户协议", "隐私政策"};
        String[] pages = {"file:///android_asset/agreement.html", "file:///android_asset/privacy.html"};
        for (int type = 0; type < 2; type++) {
            Intent intent = new Intent().putExtra(WebActivity.EXTRA_TYPE, type);
            WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            assertEquals(titles[type], ((TextView) web.findViewById(R.id.title)).getText().toString());
            // ShadowWebView records the last URL loaded and the JavaScript interfaces added, so
            // the page and its bridge can be checked without rendering.
            ShadowWebView shadow = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview));
            assertEquals(pages[type], shadow.getLastLoadedUrl());
            // The page's script reaches the bridge under the name "LocationObject". Its app name
            // must equal the app_name string resource.
            WebActivity.JsInterface js = (WebActivity.JsInterface) shadow.getJavascriptInterface("LocationObject");
            assertEquals("Calratra", js.getCompanyName());
            assertEquals(web.getString(R.string.app_name), js.getAppName());
            assertFalse(web.isFinishing());
            // The back icon alone must finish the screen: it is not finishing before the tap and
            // is finishing after it.
            web.findViewById(R.id.iv_back).performClick();
            assertTrue(web.isFinishing());
        }
    }
}
