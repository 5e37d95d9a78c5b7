/*
 * Tests extend this class to get one stub HTTP server shared by the whole run, a reply table keyed
 * by request path and a log of every request. They also get helpers that pump the main looper
 * until an asynchronous reply has had its effect. Replies are queued with reply before the action
 * that sends the request, and any path without a reply gets a 404.
 */
package com.pet.qrcode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: one local server for the app's API and the sign-in APIs, pointed at by the
 * settings before AppConstant loads; replies per path; the app's singletons emptied per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final Map<String, MockResponse> REPLIES = new ConcurrentHashMap<>();
    /** path, then body, of every request the server got */
    static final List<String[]> REQUESTS = new CopyOnWriteArrayList<>();

    static {
        // Lowers MockWebServer's logging so that each request is not printed.
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The key drops the query and the leading slash, so "/2/users/show.json?uid=42"
                // becomes "2/users/show.json".
                String path = request.getPath().replaceFirst("\\?.*", "").substring(1);
                // The raw path is kept as a third entry for tests that read query parameters.
                REQUESTS.add(new String[]{path, request.getBody().readUtf8(), request.getPath()});
                MockResponse reply = REPLIES.get(path);
                return reply != null ? reply : new MockResponse().setResponseCode(404);
            }
        });
        try {
            // Port 0 lets the system pick a free port on the loopback address.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // All four base addresses point at the one server, so replies for the app and for the
        // sign-in providers are told apart only by path.
        for (String key : new String[]{"pet.server", "qq.server", "wx.server", "weibo.server"}) {
            System.setProperty(key, server.url("/").toString());
        }
    }

    @Before
    public void resetApp() throws Exception {
        REPLIES.clear();
        REQUESTS.clear();
        // Each name is split at its last dot into a class under com.pet.qrcode and a static field,
        // so "utils.WXApiUtil.instance" gives class com.pet.qrcode.utils.WXApiUtil and field
        // instance. Nulling these fields makes every test build the singletons anew, since static
        // fields keep their values from one test to the next.
        for (String name : new String[]{"AppConfig.instance", "AppConfig.editorAppConfig",
                "dialog.LoginDilog.builder", "utils.SinaApiUtil.instance", "utils.WXApiUtil.instance",
                "utils.QQShareUtil.instance", "utils.QQLoginUtil.instance", "utils.WeiboShareApi.instance"}) {
            int dot = name.lastIndexOf('.');
            Field field = Class.forName("com.pet.qrcode." + name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static void reply(String path, String json) {
        // This always gives a 200 status, so put a MockResponse in REPLIES directly for other
        // statuses or socket behaviour.
        REPLIES.put(path, new MockResponse().setBody(json));
    }

    static String ok(String data) {
        // ok("{\"uid\":\"5\"}") gives a success envelope with that object under data.
        return "{\"success\":true,\"message\":\"成功\",\"data\":" + data + "}";
    }

    static String refused(String message) {
        return "{\"success\":false,\"message\":\"" + message + "\"}";
    }

    /** Runs the main looper until the condition holds, while replies come in on OkHttp's thread. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives OkHttp's thread time to deliver a reply before the next
                // pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void awaitToast(String text) {
        await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The body of the first request to the path, once it has come. */
    static String awaitBody(String path) {
        await(() -> REQUESTS.stream().anyMatch(r -> r[0].equals(path)));
        // Only the first request to the path counts, so a later post to the same path is not seen
        // here.
        return REQUESTS.stream().filter(r -> r[0].equals(path)).findFirst().get()[1];
    }

    /** The decoded form fields of the first request to the path, once it has come. */
    static Map<String, String> awaitRequest(String path) {
        String body = awaitBody(path);
        Map<String, String> form = new ConcurrentHashMap<>();
        for (String pair : body.split("&")) {
            // Splitting on the first equals sign only lets values contain one, and pairs without
            // one are dropped. A value such as "a%26b" decodes to "a&b".
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static Intent awaitStarted() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the starts in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String toast() {
        // If no toast has been shown yet, this returns the text "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after the click finishes the main-thread work it posted, so checks that need no
        // server reply can follow at once.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
