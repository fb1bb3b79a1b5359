/*
 * Tests HttpUtils against the backend server that TestSupport starts: an upload and download with
 * progress, LiveData answers turned into callbacks, login and token use, a deleted account
 * reaching the need-login handling, a stopped server, and order paging. Each test first points
 * shared app state at the current Robolectric Application, and most tests register a fresh user so
 * none depends on another test's accounts. Asynchronous results are awaited with
 * TestSupport.waitFor, which runs the main looper while background threads do the network work.
 */
package com.calratra.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.calratra.network.api.NetSDK;
import com.calratra.network.data.DataResponse;
import com.calratra.network.progress.DownloadListener;
import com.calratra.network.res.LoginRes;
import com.calratra.network.res.QueryPhotoRepairOrderRes;
import com.calratra.network.res.UploadImageRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.TestSupport;
import com.calratra.oldphoto.activity.LoginActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/** The network layer, downloads included (HttpUtils through the real NetSDK), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void freshApplication() {
        // Robolectric builds a new Application per test, so statics kept from an earlier test must
        // be pointed at this one before any request.
        TestSupport.freshApplication();
    }

    /** Records what a DownloadListener is told. */
    static class Download implements DownloadListener {
        /**
         * max keeps the last total reported, while sum adds every cur value; the download test
         * expects sum to reach the file size of 5000, so each cur is counted as an increment.
         */
        long max, sum;
        String finished, error;
        int status;

        public void finish(String file) {
            finished = file;
        }

        public void progress(long max, long cur) {
            this.max = max;
            sum += cur;
        }

        public void error(int status, String msg) {
            this.status = status;
            error = msg;
        }
    }

    @Test
    public void uploadedFileDownloadsWithProgressAndMissingOneReportsError() throws Exception {
        TestSupport.registerAndLogin();
        File dir = Environment.getExternalStorageDirectory();
        byte[] bytes = new byte[5000];
        // A fixed seed gives the same 5000 bytes on every run, so the downloaded copy can be
        // compared byte for byte.
        new Random(1).nextBytes(bytes);
        File photo = new File(dir, "photo.jpg");
        Files.write(photo.toPath(), bytes);
        DataResponse<UploadImageRes> upload = HttpUtils.uploadImage(photo);
        assertTrue(upload.getMessage(), upload.isSuccess());

        File target = new File(dir, "copy.jpg");
        Download ok = new Download();
        HttpUtils.downLoad(upload.getData().getImgUrl(), target, ok);
        // Also stops on an error, so a failed download shows up in the assertions below rather
        // than only as a timeout.
        TestSupport.waitFor(() -> ok.finished != null || ok.error != null);
        assertEquals(target.getAbsolutePath(), ok.finished);
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
        assertEquals(5000, ok.max);
        assertEquals(5000, ok.sum);

        Download missing = new Download();
        // A URL the server never stored: the listener gets status -1 with the generic failure
        // message, and finish is never called.
        HttpUtils.downLoad(upload.getData().getImgUrl() + "-gone", new File(dir, "gone.jpg"), missing);
        TestSupport.waitFor(() -> missing.error != null);
        assertEquals(-1, missing.status);
        assertEquals("请求不成功", missing.error);
        assertEquals(null, missing.finished);
    }

    @Test
    public void callObserverTurnsLiveDataAnswersIntoCallbacks() {
        String name = TestSupport.registerAndLogin();
        List<Object> calls = new ArrayList<>();
        ICallObserver<LoginRes> observer = new ICallObserver<LoginRes>() {
            public void onSuccess(LoginRes data) {
                calls.add("token " + data.getUserVo().getToken());
            }

            public void onError(int code, String msg) {
                calls.add(code + " " + msg);
            }
        };
        // observeForever needs no lifecycle owner, so the same observer receives both answers in
        // order in the calls list.
        HttpUtils.loginLD(name, "secret1").observeForever(observer);
        TestSupport.waitFor(() -> calls.size() == 1);
        HttpUtils.loginLD(name, "wrong").observeForever(observer);
        TestSupport.waitFor(() -> calls.size() == 2);
        // A good login reaches onSuccess with a token made of word characters; the wrong password
        // reaches onError with code -1 and the generic message, not the server's own text.
        assertTrue(calls.get(0).toString().matches("token \\w+"));
        assertEquals("-1 请求不成功", calls.get(1));
    }

    @Test
    public void loginChecksThePasswordAndItsTokenAuthorisesLaterRequests() {
        String name = TestSupport.newUserName();
        assertTrue(HttpUtils.register(name, "secret1").isSuccess());
        DataResponse<LoginRes> wrong = HttpUtils.login(name, "secret2");
        assertFalse(wrong.isSuccess());
        assertEquals("用户名或密码错误", wrong.getMessage());

        DataResponse<LoginRes> login = HttpUtils.login(name, "secret1");
        assertTrue(login.isSuccess());
        LoginRes.UserVoBean user = login.getData().getUserVo();
        // These checks pin what the backend returns for a new user: the isChargeHf map entry, the
        // Alipay flag set to 1, and a product expiry of 0.
        assertEquals("1", user.getMap().get("isChargeHf"));
        assertEquals(1, user.getConfig().getIsAlipay());
        assertEquals(0, user.getProductFeature().getExpireTime());
        // Puts the login's token where later requests read it; the order query then succeeds for
        // this user.
        NetSDK.setToken(user.getToken());
        assertTrue(HttpUtils.queryPhotoRepairOrder(2, 20, 1).isSuccess());
    }

    @Test
    public void deletedAccountReachesNeedLoginListener() {
        TestSupport.registerAndLogin();
        assertTrue(HttpUtils.logout().isSuccess()); // deletes the account; the token stays
        // The token left in place now names no account, so the query fails with the server's
        // message and the need-login listener runs.
        DataResponse<QueryPhotoRepairOrderRes> response = HttpUtils.queryPhotoRepairOrder(2, 20, 1);
        assertFalse(response.isSuccess());
        assertEquals("用户名不存在！", response.getMessage());

        // The listener works asynchronously: wait for its toast, then check that it opened the
        // login screen and cleared the stored name and password.
        TestSupport.waitFor(() -> "用户名不存在，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("", APPConfig.getUserName());
        assertEquals("", APPConfig.getUserPassword());
    }

    @Test
    public void failedConnectionGivesUnsuccessfulResponse() throws Exception {
        // With the server stopped the connection fails, and HttpUtils returns an unsuccessful
        // response carrying the generic message with -999 appended.
        TestSupport.BACKEND.stop();
        try {
            DataResponse<?> response = HttpUtils.findConfig();
            assertFalse(response.isSuccess());
            assertEquals("请求不成功  -999", response.getMessage());
        } finally {
            // Restarting in finally, on the port from the oldphoto.baseUrl property, keeps the
            // server up for later tests even when an assertion fails.
            TestSupport.BACKEND.start(URI.create(System.getProperty("oldphoto.baseUrl")).getPort());
        }
        assertTrue(HttpUtils.findConfig().isSuccess());
    }

    @Test
    public void repairOrdersComeTwentyAPage() {
        TestSupport.registerAndLogin();
        // 25 orders fill one page of 20 and leave 5 for page two.
        for (int i = 0; i < 25; i++) {
            assertTrue(HttpUtils.createPhotoRepairOrder(0, "http://x/1.jpg", 0, "", "", 0, "", "", "remark " + i, "人工修复").isSuccess());
        }
        // called as OrderViewModel does: paid orders, page size 20, then the page number
        QueryPhotoRepairOrderRes.PageInfo first = HttpUtils.queryPhotoRepairOrder(2, 20, 1).getData().pageInfo;
        QueryPhotoRepairOrderRes.PageInfo second = HttpUtils.queryPhotoRepairOrder(2, 20, 2).getData().pageInfo;
        assertEquals(25, first.total);
        assertEquals(20, first.list.size());
        assertEquals(5, second.list.size());
        // The newest order comes first, so remark 24, the last one created, heads page one.
        assertEquals("remark 24", first.list.get(0).remark);
        // 25 distinct ids across both pages show that no order is repeated or dropped between
        // pages.
        Set<String> ids = new HashSet<>();
        first.list.forEach(o -> ids.add(o.id));
        second.list.forEach(o -> ids.add(o.id));
        assertEquals(25, ids.size());
    }
}
