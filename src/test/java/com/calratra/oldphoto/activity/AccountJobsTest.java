/*
 * Walks the account screens as a user would: the first splash run with its agreement dialog and
 * permission request, automatic login from stored credentials, the start screen's location
 * permission loop, the login and registration forms, SMS-code registration through LoginViewModel,
 * an account removed on the server, and account destruction. The static helpers are shared with
 * AccountBranchesTest. They wait for the next screen started on the Application's shadow, answer
 * the system permission request, tap a link span and fill the account form. Each test rebinds
 * shared state first, and afterwards the backend's isVerification flag is set back to 0 because
 * some tests switch it to 1.
 */
package com.calratra.oldphoto.activity;

import static com.calratra.oldphoto.TestSupport.BACKEND;
import static com.calratra.oldphoto.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calratra.network.api.NetSDK;
import com.calratra.network.data.DataResponse;
import com.calratra.network.utils.HttpUtils;
import com.calratra.oldphoto.MainActivity;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.TestSupport;
import com.calratra.oldphoto.activity.login.StartActivity;
import com.calratra.oldphoto.activity.setting.WebActivity;
import com.calratra.oldphoto.utils.SPUtils;
import com.calratra.oldphoto.viewmodel.LoginViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Supplier;

/** Launch, login, register, need-login and destroy account, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The permissions the splash screen requests, in its order; the first-run test compares the
     * whole array.
     */
    static final String[] STORAGE_CAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Before
    public void bind() {
        TestSupport.freshApplication();
    }

    @After
    public void restore() {
        // BACKEND is static and lives across tests in this JVM, so a test that turns verification
        // on would leave it on for the next one.
        BACKEND.set("resultMap", "isVerification", "0");
    }

    /** The next screen started (from an activity or the application), waiting for it. */
    static Intent nextStarted() {
        Intent[] hit = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the lambda stores the one it
        // found in a one-element array instead of calling again.
        waitFor(() -> (hit[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return hit[0];
    }

    static void assertOpens(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    /** Answers the system's permission dialog, which the activity has just opened, as the user does. */
    static PermissionsRequest answerPermissions(Activity activity, boolean grant) {
        // requestPermissions shows up as a started intent with ACTION_REQUEST_PERMISSIONS; taking
        // it here also keeps it out of later nextStarted calls.
        Intent dialog = nextStarted();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting on the Application shadow makes later permission checks agree with the
            // answer sent back.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Delivers the answer as the platform's permission screen does, as an activity result
        // carrying the names and one grant or deny code per name, which the activity turns into
        // onRequestPermissionsResult.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return request;
    }

    /** Taps the link that covers the title in the text. */
    static void clickLink(TextView text, String title) {
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // Matches on the text the span covers, so a title inside a longer linked phrase also
            // counts; the first matching span is clicked.
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().contains(title)) {
                span.onClick(text);
                return;
            }
        }
        throw new AssertionError("no link on " + title);
    }

    static <T> T waitValue(Supplier<T> value) {
        // Waits until the supplier gives a non-null value, then returns a new read of it.
        waitFor(() -> value.get() != null);
        return value.get();
    }

    @Test
    public void splashFirstRunCancelThenConfirmOpensLogin() {
        // With verification on, confirming the agreement is expected to leave the
        // isShowVerification preference set.
        BACKEND.set("resultMap", "isVerification", "1");
        Activity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView info = dialog.findViewById(R.id.dialog_tv_info);
        clickLink(info, "《用户协议》");
        // The user agreement link opens WebActivity with type 0, and the privacy policy link opens
        // it with type 1.
        assertEquals(0, nextStarted().getIntExtra(WebActivity.EXTRA_TYPE, -1));
        clickLink(info, "《隐私政策》");
        assertEquals(1, nextStarted().getIntExtra(WebActivity.EXTRA_TYPE, -1));
        // Cancelling closes the splash without clearing first_enter, so the next launch shows the
        // dialog again.
        dialog.findViewById(R.id.dialog_tv_cancle).performClick();
        assertTrue(first.isFinishing());
        assertTrue((Boolean) SPUtils.getParam("first_enter", true));

        Activity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog again = ShadowDialog.getLatestDialog();
        // A different dialog instance shows that the second launch built its own.
        assertNotSame(dialog, again);
        again.findViewById(R.id.dialog_tv_confirm).performClick();
        // Confirming clears first_enter before the permission request is answered.
        assertFalse((Boolean) SPUtils.getParam("first_enter", true));
        assertArrayEquals(STORAGE_CAMERA, answerPermissions(second, true).requestedPermissions);
        assertOpens(LoginActivity2.class);
        assertTrue(second.isFinishing());
        assertTrue((Boolean) SPUtils.getParam("isShowVerification", false));
    }

    @Test
    public void splashLogsInWithStoredCredentials() {
        String name = TestSupport.registerAndLogin();
        // Clears the stored token, so the only way to get a new one is for the splash to log in
        // with the stored name and password.
        SPUtils.setParam("token", "");
        SPUtils.setParam("first_enter", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE_CAMERA);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertOpens(MainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(name, SPUtils.getParam("username", ""));
        String token = (String) SPUtils.getParam("token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, NetSDK.getToken());
    }

    @Test
    public void startAsksLocationAgainUntilGrantedThenLogsIn() {
        TestSupport.registerAndLogin();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        clickLink(agreement.findViewById(R.id.tv_prompt), "《隐私政策》");
        assertEquals(1, nextStarted().getIntExtra(WebActivity.EXTRA_TYPE, -1));
        agreement.findViewById(R.id.dialog_tv_confirm).performClick();
        // Confirming the agreement clears first_enter and is followed by a location permission
        // request.
        assertFalse((Boolean) SPUtils.getParam("first_enter", true));

        PermissionsRequest asked = answerPermissions(start, false);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        // Denying the request brings up the prompt dialog checked by its title.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // 取消: asked again
        PermissionsRequest askedAgain = answerPermissions(start, false);
        assertNotSame(asked, askedAgain);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the repeated prompt opens this app's details settings page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
        controller.pause().resume();   // back from app settings: asked once more
        // A new request after resuming is granted, and the stored login then proceeds to the main
        // screen.
        assertNotSame(askedAgain, answerPermissions(start, true));
        assertOpens(MainActivity.class);
        assertTrue(start.isFinishing());

        SPUtils.setParam("userpassword", "changed"); // changed on another phone
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The server refuses the stored password, so the start screen opens login and closes
        // itself.
        assertOpens(LoginActivity2.class);
        assertTrue(again.isFinishing());
    }

    /** Fills the account form of LoginActivity2 or RegisteredActivity2 and taps its button. */
    static void submit(Activity screen, String name, String password, boolean agree) {
        ((TextView) screen.findViewById(R.id.et_account)).setText(name);
        ((TextView) screen.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(agree);
        // tv_login is the submit button on both forms.
        screen.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void loginStoresCredentialsAndTokenForLaterRequests() {
        String name = TestSupport.newUserName();
        assertTrue(HttpUtils.register(name, "pw123").isSuccess());
        Activity login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        // tv_agree carries the user agreement link; tapping it opens WebActivity with type 0.
        clickLink(login.findViewById(R.id.tv_agree), "用户协议");
        assertEquals(0, nextStarted().getIntExtra(WebActivity.EXTRA_TYPE, -1));
        // The register link opens RegisteredActivity2 and leaves the login screen open, so the
        // same activity can submit next.
        login.findViewById(R.id.tv_registered).performClick();
        assertOpens(RegisteredActivity2.class);

        // The name is padded with spaces, yet the stored username equals the bare name, so the
        // form trims the input before logging in.
        submit(login, " " + name + " ", "pw123", true);
        assertOpens(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(name, SPUtils.getParam("username", ""));
        assertEquals("pw123", SPUtils.getParam("userpassword", ""));
        String token = (String) SPUtils.getParam("token", "");
        // The stored login info JSON contains the token, and NetSDK holds the same token, which
        // the order query below relies on.
        assertTrue(((String) SPUtils.getParam("logininfo", "")).contains(token));
        assertEquals(token, NetSDK.getToken());
        assertTrue(HttpUtils.queryPhotoRepairOrder(0, 1, 20).isSuccess());
    }

    @Test
    public void registerClosesAndAccountLogsInTakenNameRefused() {
        String name = TestSupport.newUserName();
        Activity register = Robolectric.buildActivity(RegisteredActivity2.class).setup().get();
        submit(register, name, "pw456", true);
        // The screen finishes only on a successful registration, and a login with the new password
        // confirms that the account exists.
        waitFor(register::isFinishing);
        assertTrue(HttpUtils.login(name, "pw456").isSuccess());

        Activity again = Robolectric.buildActivity(RegisteredActivity2.class).setup().get();
        submit(again, name, "other", true);
        // A second registration with the taken name shows the server's refusal and keeps the
        // screen open.
        waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void smsCodeRegistrationNeedsTheSentCode() {
        BACKEND.set("resultMap", "isVerification", "1");
        // Driven through the view model directly, with no screen involved.
        LoginViewModel model = new LoginViewModel(RuntimeEnvironment.getApplication());
        String name = TestSupport.newUserName();
        model.getVerification(name);
        assertTrue(waitValue(model.verificationLiveData::getValue).isSuccess());
        // Reads the code the backend recorded for this SMS request.
        String code = BACKEND.getLastSmsCode();

        // Picks a six-digit code that is sure to differ from the one sent, so the first attempt
        // must be refused.
        model.registeredByVerification(name, code.equals("000000") ? "111111" : "000000", "pw789");
        DataResponse<?> refused = waitValue(model.registeredLiveData::getValue);
        assertFalse(refused.isSuccess());
        model.registeredByVerification(name, code, "pw789");
        // The LiveData still holds the refusal until the second answer arrives, so the wait is for
        // a different response object.
        waitFor(() -> model.registeredLiveData.getValue() != refused);
        assertTrue(model.registeredLiveData.getValue().getMessage(), model.registeredLiveData.getValue().isSuccess());
        assertTrue(HttpUtils.login(name, "pw789").isSuccess());
    }

    @Test
    public void userGoneOpensLoginWithCredentialsCleared() {
        TestSupport.registerAndLogin();
        assertTrue(HttpUtils.logout().isSuccess());   // the account is removed on the server
        // This request with the token left behind triggers the need-login handling: the login
        // screen, a toast, and the stored name, password and token cleared.
        assertEquals("用户名不存在！", HttpUtils.queryPhotoRepairOrder(0, 1, 20).getMessage());
        assertOpens(LoginActivity2.class);
        assertEquals("用户名不存在，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getParam("username", ""));
        assertEquals("", SPUtils.getParam("userpassword", ""));
        assertEquals("", SPUtils.getParam("token", ""));
    }

    @Test
    public void destroyAccountOpensLoginAndAccountIsGone() {
        String name = TestSupport.registerAndLogin();
        Activity destroy = Robolectric.buildActivity(DestroyAccountActivity.class).setup().get();
        // Tapping destroy_tv_account removes the account on the server, clears the stored
        // credentials and opens login; afterwards the old password no longer logs in.
        destroy.findViewById(R.id.destroy_tv_account).performClick();
        assertOpens(LoginActivity2.class);
        assertEquals("账号注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(destroy.isFinishing());
        assertEquals("", SPUtils.getParam("username", ""));
        assertFalse(HttpUtils.login(name, "secret1").isSuccess());
    }
}
