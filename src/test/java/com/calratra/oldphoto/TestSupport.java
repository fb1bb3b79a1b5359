package com.calratra.oldphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calratra.backend.BackendServer;
import com.calratra.network.api.NetSDK;
import com.calratra.network.data.DataResponse;
import com.calratra.network.res.LoginRes;
import com.calratra.network.utils.GsonUtils;
import com.calratra.network.utils.HttpUtils;
import com.calratra.oldphoto.utils.ContextUtils;
import com.calratra.oldphoto.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.BindException;
import java.net.URI;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

/** Shared by the tests: the backend stand-in on the port the build names, and waiting helpers. */
public final class TestSupport {
    private static final AtomicInteger COUNTER = new AtomicInteger();
    public static final BackendServer BACKEND = startBackend();

    private TestSupport() {
    }

    private static BackendServer startBackend() {
        try {
            BackendServer server = new BackendServer();
            server.start(URI.create(System.getProperty("oldphoto.baseUrl")).getPort());
            return server;
        } catch (BindException e) {
            // already started by another Robolectric sandbox of this run
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Call before each test. PhotoApplication keeps the first Application in a static field (set
     * only while null) and adds a need-login listener per onCreate: right in a process, but
     * Robolectric makes an Application per test. Points both at this test's Application, so
     * preferences and started screens are its. ButterKnife re-enables clicks through a main-looper
     * post that a test's end can drop: enable them again.
     */
    public static void freshApplication() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PhotoApplication.class, "context", app);
        ContextUtils.init(app);
        NetSDK.loginListeners.retainAll(Collections.singleton(NetSDK.loginListeners.get(NetSDK.loginListeners.size() - 1)));
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper until the condition holds; background work runs on real threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }

    /** The screen the activity started, after the main looper ran; asserts it is the given one. */
    public static Intent started(Activity activity, Class<?> screen) {
        waitFor(() -> true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A user name no other test has used. */
    public static String newUserName() {
        return "user" + System.nanoTime() % 100000000 + COUNTER.incrementAndGet();
    }

    /** Registers a new user and stores its login as LoginActivity2 does; returns the user name. */
    public static String registerAndLogin() {
        String name = newUserName();
        assertTrue(HttpUtils.register(name, "secret1").isSuccess());
        login(name, "secret1");
        return name;
    }

    /** Logs in and stores the credentials, login info and token as LoginActivity2 does. */
    public static LoginRes login(String name, String password) {
        DataResponse<LoginRes> response = HttpUtils.login(name, password);
        assertTrue(response.getMessage(), response.isSuccess());
        SPUtils.setParam("username", name);
        SPUtils.setParam("userpassword", password);
        SPUtils.setParam("logininfo", GsonUtils.createInstance().toJson(response.getData()));
        SPUtils.setParam("token", response.getData().getUserVo().getToken());
        PhotoApplication.notifyConfigToken();
        return response.getData();
    }
}
