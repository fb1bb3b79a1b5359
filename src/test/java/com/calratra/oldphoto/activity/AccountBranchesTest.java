/*
 * Drives the account screens through their failure paths: registration and login forms refusing an
 * unticked agreement, empty fields and a wrong password; the splash screen when storage and camera
 * permission is denied; and the splash screen when the stored login is refused or the server is
 * down. Each test first points shared state at its own Application, then reads results from the
 * latest toast and from activities started on the Application's shadow.
 */
package com.calratra.oldphoto.activity;

import static com.calratra.oldphoto.TestSupport.BACKEND;
import static com.calratra.oldphoto.TestSupport.waitFor;
import static com.calratra.oldphoto.activity.AccountJobsTest.STORAGE_CAMERA;
import static com.calratra.oldphoto.activity.AccountJobsTest.answerPermissions;
import static com.calratra.oldphoto.activity.AccountJobsTest.assertOpens;
import static com.calratra.oldphoto.activity.AccountJobsTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calratra.network.common.CommError;
import com.calratra.oldphoto.TestSupport;
import com.calratra.oldphoto.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** The branches of launch, start, login and register: refused input, denied permission, failed config or login. */
@RunWith(RobolectricTestRunner.class)
public class AccountBranchesTest {

    @Before
    public void bind() {
        TestSupport.freshApplication();
    }

    private static void assertToast(String text) {
        // Waits instead of reading once, because toasts that answer a server reply arrive after
        // the click returns.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void assertNothingOpened(Activity screen) {
        // Holds only if the screen is still open and nothing is queued to start since the queue
        // was last drained.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void accountFormsRefuseUncheckedAgreementEmptyFieldsAndWrongPassword() {
        String name = TestSupport.newUserName();
        Activity register = Robolectric.buildActivity(RegisteredActivity2.class).setup().get();
        // Each submit replaces the previous toast, so each assertToast sees the answer to the
        // submit just before it.
        submit(register, name, "pw1", false);
        assertToast("请勾选并同意用户协助");
        submit(register, "", "pw1", true);
        assertToast("请输入账号");
        submit(register, name, "", true);
        assertToast("请输入密码");
        assertFalse(register.isFinishing());

        Activity login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        submit(login, name, "pw1", false);
        assertToast("请勾选并同意用户协助");
        submit(login, "", "pw1", true);
        assertToast("请输入账号");
        submit(login, name, "", true);
        assertToast("请输入密码");
        submit(login, "hcadmin", "wrong", true);
        assertToast("用户名或密码错误");
        assertNothingOpened(login);
        // The refused login must leave no stored username behind.
        assertEquals("", SPUtils.getParam("username", ""));
    }

    @Test
    public void splashGoesOnToConfigWhenStoragePermissionDenied() {
        // Marks the first run as done, so the agreement dialog is skipped and the permission
        // request comes first.
        SPUtils.setParam("first_enter", false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerPermissions(splash, false);
        // Denial only shows this toast; the splash still goes on to config and, with no stored
        // login, opens the login screen.
        assertEquals("使用本软件需要开启相机和读写存储设备权限，请去设置界面手动开启", ShadowToast.getTextOfLatestToast());
        assertOpens(LoginActivity2.class);
    }

    @Test
    public void splashOpensLoginWhenLoginFailsAndStaysWithTheMessageWhenConfigFails() throws Exception {
        SPUtils.setParam("first_enter", false);
        SPUtils.setParam("username", "hcadmin");
        SPUtils.setParam("userpassword", "wrong"); // e.g. changed on another phone
        // Granted in advance, so no permission request interrupts and the splash goes straight to
        // config and the stored login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE_CAMERA);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertToast("用户名或密码错误");
        assertOpens(LoginActivity2.class);
        assertTrue(splash.isFinishing());

        BACKEND.stop();   // config cannot be fetched
        try {
            Activity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // When config fails, the splash shows CommError's -999 message and stays open with
            // nothing started.
            assertToast(CommError.ERR_REQEST_MSG_999);
            assertNothingOpened(offline);
        } finally {
            // Restarted in finally so later tests still have a server.
            BACKEND.start(URI.create(System.getProperty("oldphoto.baseUrl")).getPort());
        }
    }
}
