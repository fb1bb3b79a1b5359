/*
 * Robolectric tests for buying the year membership on MemberCenterActivity or PayActivity, and for
 * how WXPayEntryActivity handles WeChat's reply. buyYear builds a screen, waits for its two
 * products, then taps the second one and the pay button. The outcome is steered by the backend's
 * isAlipay config and by ShadowPayTask.paid. Activity controllers and EventBus subscribers made
 * during a test are kept in lists so tearDown can destroy and unregister them. tearDown also sets
 * isAlipay back to 1 and ShadowPayTask.paid back to false.
 */
package com.calratra.oldphoto.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.calratra.network.res.LoginRes;
import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.PhotoApplication;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.ShadowPayTask;
import com.calratra.oldphoto.TestSupport;
import com.calratra.oldphoto.activity.setting.PayActivity;
import com.calratra.oldphoto.event.PaySuccessEvent;
import com.calratra.oldphoto.utils.SPUtils;
import com.calratra.oldphoto.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Buying a membership on the member center and the pay screen, and WeChat's result. A paid
 * member center, reached from the recovery screen, is in
 * RecoveryJobsTest.nonVipPaysInMemberCenterAndTheRecoveryResumes.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    @Before
    public void freshApplication() {
        TestSupport.freshApplication();
    }
    /**
     * Every controller buyYear builds, destroyed in tearDown so a screen left open can't react to
     * another test's payment events.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<Object> subscribers = new ArrayList<>();

    @After
    public void tearDown() {
        // The next test starts with Alipay enabled and an unpaid Alipay result unless it sets
        // otherwise.
        ShadowPayTask.paid = false;
        TestSupport.BACKEND.set("config", "isAlipay", 1);
        for (ActivityController<?> c : controllers) c.destroy(); // ends their EventBus subscriptions
        subscribers.forEach(EventBus.getDefault()::unregister);
    }

    /** Opens the screen once its two products are listed, picks the year product (365 days) and pays. */
    static <T extends Activity> T buyYear(List<ActivityController<?>> controllers, Class<T> type, int list, int pay) {
        ActivityController<T> c;
        synchronized (TestSupport.BACKEND) { // the stand-in answers after the first frame, as a server would
            c = Robolectric.buildActivity(type).setup();
        }
        controllers.add(c);
        RecyclerView rv = c.get().findViewById(list);
        // Waits until both products are listed; position 1 is the year product.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the frame that lays the rows out
        // Selecting the row before tapping pay makes the order use the year product instead of the
        // first.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        c.get().findViewById(pay).performClick();
        return c.get();
    }

    static void assertVipForAYear() {
        assertTrue(APPConfig.isVip());
        // 365 days, not the first product's 30: the selected product was bought
        LoginRes login = new Gson().fromJson((String) SPUtils.getParam("logininfo", ""), LoginRes.class);
        // 300 days is 300 × 86,400,000 ms = 25,920,000,000 ms. A 365-day expiry clears that margin
        // while a 30-day one falls well short.
        assertTrue(login.getUserVo().getProductFeature().getExpireTime() > System.currentTimeMillis() + 300 * 86400000L);
    }

    /** Records the events posted on the app's EventBus while registered. */
    public static class Events {
        /**
         * Every event received while registered, in the order it was posted.
         */
        final List<Object> posted = new ArrayList<>();

        /**
         * Subscribing to Object catches every event type, because EventBus by default also
         * delivers an event to subscribers of its supertypes.
         */
        @Subscribe
        public void on(Object event) {
            posted.add(event);
        }
    }

    /**
     * Also kept in subscribers, so tearDown unregisters it even when an assertion fails first.
     */
    private Events listen() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        subscribers.add(events);
        return events;
    }

    /** WeChat reports a payment while the login has expired: the failed order query is shown. */
    private static void paidWithExpiredLogin() {
        // The replaced token is pushed to the app before the reply. The order query that a
        // successful WeChat reply triggers then fails and shows the "用户名不存在！" toast.
        SPUtils.setParam("token", "expired");
        PhotoApplication.notifyConfigToken();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        TestSupport.waitFor(() -> "用户名不存在！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void memberCenterAlipayUnpaidToastsAndStays() {
        TestSupport.registerAndLogin();
        MemberCenterActivity activity = buyYear(controllers, MemberCenterActivity.class, R.id.member_rv_data, R.id.member_tv_pay);
        TestSupport.waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(APPConfig.isVip());
    }

    @Test
    public void payActivityAlipayPaidMakesVipAndCloses() {
        TestSupport.registerAndLogin();
        // Makes the Alipay step report payment, so the pay screen must close and grant the year.
        ShadowPayTask.paid = true;
        PayActivity activity = buyYear(controllers, PayActivity.class, R.id.recyclerview, R.id.tv_comfirm);
        TestSupport.waitFor(activity::isFinishing);
        assertVipForAYear();
    }

    @Test
    public void wechatResultMakesOpenPayScreenPollTheOrder() throws Exception {
        TestSupport.BACKEND.set("config", "isAlipay", 0); // Alipay off: WeChat is the method
        String name = TestSupport.registerAndLogin();
        MemberCenterActivity activity = buyYear(controllers, MemberCenterActivity.class, R.id.member_rv_data, R.id.member_tv_pay);
        // With no WeChat installed, the screen only toasts, but the order has already been created
        // on the backend. The test takes its id and sends the payment notice for it.
        TestSupport.waitFor(() -> "请先安装微信 ".equals(ShadowToast.getTextOfLatestToast()));
        String order = TestSupport.BACKEND.getLastOrderId();
        TestSupport.BACKEND.sendPaymentNotice(order); // what WeChat Pay's server would send

        // A cancelled reply must post no PaySuccessEvent. A paid reply while logged out must leave
        // the member center open.
        Events events = listen();
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(cancelled);
        assertFalse(events.posted.stream().anyMatch(e -> e instanceof PaySuccessEvent));
        paidWithExpiredLogin();
        assertFalse(activity.isFinishing());
        // Logging in again restores a valid token for the final reply.
        TestSupport.login(name, "secret1");

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // A successful reply must make the entry screen finish itself. The member center then
        // closes once its order query sees the payment, and the user holds the year membership.
        entry.onResp(paid);
        assertTrue(entry.isFinishing());
        TestSupport.waitFor(activity::isFinishing);
        assertVipForAYear();
    }

    @Test
    public void payActivityWithoutWechatToastsAndAFailedOrderQueryIsShown() {
        // With Alipay off and no WeChat installed, the pay screen toasts. A later paid reply with
        // an expired login must leave it open.
        TestSupport.BACKEND.set("config", "isAlipay", 0);
        TestSupport.registerAndLogin();
        PayActivity activity = buyYear(controllers, PayActivity.class, R.id.recyclerview, R.id.tv_comfirm);
        TestSupport.waitFor(() -> "请先安装微信 ".equals(ShadowToast.getTextOfLatestToast()));
        paidWithExpiredLogin();
        assertFalse(activity.isFinishing());
    }
}
