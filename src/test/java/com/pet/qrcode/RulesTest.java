/*
 * Tests the app's rules directly: mobile number checks, the order of the register checks, how
 * BaseHandler maps message codes to callbacks, how HTTP errors and refused connections reach a
 * handler, and when a kept Weibo token counts as expired. Recorder subclasses BaseHandler and logs
 * each callback in order, so a test can compare the whole sequence with one list.
 */
package com.pet.qrcode;

import static com.pet.qrcode.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;

import com.pet.qrcode.activity.RegisterActivity;
import com.pet.qrcode.model.SinaMode;
import com.pet.qrcode.net.BaseHandler;
import com.pet.qrcode.net.HttpRequest;
import com.pet.qrcode.net.RequestFactory;
import com.pet.qrcode.utils.RegexUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends AppTest {

    /** Records what BaseHandler calls, in order. */
    static class Recorder extends BaseHandler {
        /**
         * One entry per callback, in call order; success entries carry the result text.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void handleConnectSuccess(String result) {
            calls.add("success:" + result);
        }

        @Override
        protected void handleFinish() {
            calls.add("finish");
        }

        @Override
        protected void handleNetworkError() {
            // super runs first so the base network toast still shows;
            // baseHandlerDispatchesEachMessageCode checks it.
            super.handleNetworkError();
            calls.add("network");
        }
    }

    @Test
    public void mobileNumbersAreElevenDigitsBeginningWithOne() {
        assertTrue(RegexUtil.isMobileNO("13812345678"));
        // Each rejected input is used as the assert message, so a failure names the input.
        for (String wrong : new String[]{null, "", "1381234567", "138123456789", "23812345678", "1381234567a"}) {
            assertFalse(wrong, RegexUtil.isMobileNO(wrong));
        }
    }

    /**
     * Each click shows only the first failed check: phone, then password, then the repeated
     * password must match, then the verification code.
     */
    @Test
    public void registerChecksRunInFieldOrderAndShowTheFirstFailure() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        View root = register.getWindow().getDecorView();
        click(root, R.id.btn_register_register);
        assertEquals(str(R.string.register_no_match_phone), toast());
        type(register, R.id.edit_register_phone, "13800000020");
        click(root, R.id.btn_register_register);
        assertEquals(str(R.string.register_no_password), toast());
        type(register, R.id.edit_register_password, "a");
        type(register, R.id.edit_register_repassword, "b");
        click(root, R.id.btn_register_register);
        assertEquals(str(R.string.common_input_renew_psw), toast());
        type(register, R.id.edit_register_repassword, "a");
        click(root, R.id.btn_register_register);
        assertEquals(str(R.string.register_no_match_yanzheng), toast());
        // No failed check sends a request.
        assertTrue(REQUESTS.isEmpty());
    }

    @Test
    public void baseHandlerDispatchesEachMessageCode() {
        Recorder handler = new Recorder();
        // Called directly, so each dispatch runs at once and in order.
        handler.handleMessage(Message.obtain(handler, AppConstant.CONNECT_SUCCESS, "{}"));
        handler.handleMessage(Message.obtain(handler, AppConstant.CONNECT_FAIL));
        handler.handleMessage(Message.obtain(handler, AppConstant.NETWORK_ERROR));
        // Success gives success then finish, fail gives finish only, and network error gives
        // network without finish.
        assertEquals(List.of("success:{}", "finish", "finish", "network"), handler.calls);
        assertEquals(str(R.string.no_net), toast());
    }

    @Test
    public void httpErrorsAndUnreachableServersReachTheHandlerAsTheirCodes() throws Exception {
        REPLIES.put("api/User/getPet", new MockResponse().setResponseCode(500));
        Recorder failed = new Recorder();
        // A 500 reply counts as a failed connection: finish only.
        RequestFactory.getInstance().getPetInfo("t", failed);
        await(() -> failed.calls.equals(List.of("finish")));

        // Starting and shutting down the server leaves a URL whose port refuses connections, which
        // BaseHandler reports as a network error.
        MockWebServer closed = new MockWebServer();
        closed.start();
        String url = closed.url("/").toString();
        closed.shutdown();
        Recorder unreachable = new Recorder();
        HttpRequest.getInstance().post(url, new FormEncodingBuilder().add("a", "b").build(), unreachable);
        await(() -> unreachable.calls.equals(List.of("network")));
    }

    @Test
    public void weiboTokenCountsAsExpiredWhenMissingOrPastItsTime() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // No token has been written yet, so it counts as expired.
        assertTrue(SinaMode.isSinaAuthorizeExpired(context));
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid("1");
        token.setToken("tk");
        // Expiry one minute ahead is valid; one millisecond in the past counts as expired.
        token.setExpiresTime(System.currentTimeMillis() + 60000);
        SinaMode.writeAccessToken(context, token);
        assertFalse(SinaMode.isSinaAuthorizeExpired(context));
        assertEquals("tk", SinaMode.readAccessToken(context).getToken());
        token.setExpiresTime(System.currentTimeMillis() - 1);
        SinaMode.writeAccessToken(context, token);
        assertTrue(SinaMode.isSinaAuthorizeExpired(context));
    }
}
