/*
 * Drives the account screens end to end against the stub server from AppTest. Each test types into
 * fields, clicks views and queues canned replies per path. It then checks the form that was
 * posted, the toast shown, the next activity started and the user kept in AppConfig. Third-party
 * logins run their sign-in requests against the same server, and each one ends by posting the
 * provider's account id to authlogin.
 */
package com.pet.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;

import com.pet.qrcode.activity.ForgetPswActivity;
import com.pet.qrcode.activity.LoginActivity;
import com.pet.qrcode.activity.LoginOrRegActivity;
import com.pet.qrcode.activity.MainActivity;
import com.pet.qrcode.activity.ModifyPswActivity;
import com.pet.qrcode.activity.RegisterActivity;
import com.pet.qrcode.model.UserModel;
import com.pet.qrcode.wxapi.WXEntryActivity;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** The guide, registration, login (own and third-party), forgotten and changed password. */
public class AccountTest extends AppTest {

    /**
     * Stores a user in AppConfig as if an earlier login had kept it, so screens that read the
     * saved account find one.
     */
    static UserModel keepUser(String mobile, String password, String token) {
        UserModel user = new UserModel();
        user.setMobile(mobile);
        user.setPassword(password);
        user.setToken(token);
        AppConfig.getInstance().setUserModel(user);
        return user;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the drawable resource id the dot image was created from, which is how the tests tell
     * a grey dot from a white one.
     */
    static int dot(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void guidePagesMoveTheDotAndOpenRegisterAndLogin() {
        // setupActivity runs create, start and resume, so the pager and the dots are ready before
        // the checks.
        LoginOrRegActivity guide = Robolectric.setupActivity(LoginOrRegActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_splash);
        assertEquals(4, pager.getAdapter().getCount());
        // Only dots 2 and 0 are checked: the selected page's dot must be the grey drawable and a
        // dot of an unselected page the white one.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.ic_sc_dot_grey, dot(guide, R.id.iv_splash_dot_2));
        assertEquals(R.drawable.ic_sc_dot_white, dot(guide, R.id.iv_splash_dot_0));

        click(guide.getWindow().getDecorView(), R.id.btn_login_reg);
        // awaitStarted pops the recorded start, so the next click's start is read fresh and not
        // confused with this one.
        assertEquals(RegisterActivity.class.getName(), awaitStarted().getComponent().getClassName());
        click(guide.getWindow().getDecorView(), R.id.btn_login_login);
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void keptUserIsForwardedToAutoLogin() {
        // Kept credentials must make the guide forward straight to the login screen.
        keepUser("13800000001", "secret", "old");
        Robolectric.setupActivity(LoginOrRegActivity.class);
        Intent next = awaitStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        reply("api/public/login", ok("{\"token\":\"t2\",\"uid\":\"5\"}"));
        // The login screen is built from the forwarded intent, so it gets whatever extras the
        // guide put in it.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        // idleFor also runs main-thread tasks posted with a delay of up to one second.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Map<String, String> form = awaitRequest("api/public/login");
        assertEquals("13800000001", form.get("mobile"));
        assertEquals("secret", form.get("password"));
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // The reply's token t2 must replace the kept token old.
        assertEquals("t2", AppConfig.getInstance().getUserInfo().getToken());
    }

    @Test
    public void registerAsksForACodeThenOpensLogin() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // Seven digits fail the mobile check, and the toast can be read at once because the check
        // runs during the click.
        type(register, R.id.edit_register_phone, "1380000");
        click(register.getWindow().getDecorView(), R.id.btn_register_code);
        assertEquals(str(R.string.register_no_match_phone), toast());

        // Each reply is queued before the click, so the server already has it when the request
        // arrives.
        reply("api/public/sendSms", "{\"success\":true,\"message\":\"验证码已发送\"}");
        type(register, R.id.edit_register_phone, "13800000002");
        click(register.getWindow().getDecorView(), R.id.btn_register_code);
        // The toast shown is the server's message text rather than a local string.
        awaitToast("验证码已发送");
        assertEquals("13800000002", awaitRequest("api/public/sendSms").get("mobile"));

        reply("api/public/register", "{\"success\":true,\"message\":\"注册成功\"}");
        type(register, R.id.edit_register_password, "pw1");
        type(register, R.id.edit_register_repassword, "pw1");
        type(register, R.id.edit_register_verify, "123456");
        click(register.getWindow().getDecorView(), R.id.btn_register_register);
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        Map<String, String> form = awaitRequest("api/public/register");
        assertEquals("pw1", form.get("password"));
        assertEquals("123456", form.get("verify"));
        assertTrue(register.isFinishing());
    }

    @Test
    public void loginKeepsTheUserOrShowsTheRefusal() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.edit_login_name, "13800000003");
        type(login, R.id.edit_login_password, "bad");
        // A 500 status takes HttpRequest's CONNECT_FAIL path, and only the closing of the progress
        // dialog is checked there.
        REPLIES.put("api/public/login", new MockResponse().setResponseCode(500));
        click(login.getWindow().getDecorView(), R.id.btn_login);
        // The dialog is captured right after the click, so the wait watches this very dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        // Cutting the socket after the request takes the network-error path, which shows the
        // no_net string.
        REPLIES.put("api/public/login", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        click(login.getWindow().getDecorView(), R.id.btn_login);
        awaitToast(str(R.string.no_net));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A 200 reply with an empty body must end in the login failure toast.
        reply("api/public/login", "");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        awaitToast("登陆失败");

        reply("api/public/login", refused("密码错误"));
        click(login.getWindow().getDecorView(), R.id.btn_login);
        awaitToast("密码错误");
        assertNull(AppConfig.getInstance().getUserInfo());

        // The success data holds only token and uid, so the mobile and password of the kept user
        // come from the typed fields.
        reply("api/public/login", ok("{\"token\":\"t3\",\"uid\":\"8\"}"));
        type(login, R.id.edit_login_password, "good");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        UserModel user = AppConfig.getInstance().getUserInfo();
        assertEquals("13800000003", user.getMobile());
        assertEquals("good", user.getPassword());
        assertEquals("t3", user.getToken());
        assertEquals("8", user.getUid());
    }

    @Test
    public void forgottenPasswordSendsTheCodeAndResets() {
        ForgetPswActivity forget = Robolectric.setupActivity(ForgetPswActivity.class);
        reply("api/public/sendSms", "{\"success\":true,\"message\":\"验证码已发送\"}");
        type(forget, R.id.edit_forget_phone, "13800000004");
        click(forget.getWindow().getDecorView(), R.id.tv_forget_verify);
        awaitToast("验证码已发送");

        reply("api/public/resetPassword", "{\"success\":true,\"message\":\"修改成功\"}");
        type(forget, R.id.edit_forget_verify, "654321");
        type(forget, R.id.edit_forget_newPsw, "new1");
        type(forget, R.id.edit_forget_reNew, "new1");
        click(forget.getWindow().getDecorView(), R.id.btn_repsw_comple);
        awaitToast("修改成功");
        Map<String, String> form = awaitRequest("api/public/resetPassword");
        assertEquals("13800000004", form.get("mobile"));
        assertEquals("654321", form.get("verify"));
        assertEquals("new1", form.get("new_password"));
        assertTrue(forget.isFinishing());
    }

    @Test
    public void changePasswordChecksThenKeepsTheNewOne() {
        // A kept user is needed because the change request carries its token and the saved
        // password gets updated.
        keepUser("13800000005", "old1", "t5");
        ModifyPswActivity modify = Robolectric.setupActivity(ModifyPswActivity.class);
        // Checks run in the order old, new, repeat, and each stops at the first problem with its
        // own toast. The mismatch of new2 against new3 counts as a bad repeat.
        click(modify.getWindow().getDecorView(), R.id.btn_modifyPsw_save);
        assertEquals(str(R.string.common_input_old_psw), toast());
        type(modify, R.id.edit_modifyPsw_old, "old1");
        click(modify.getWindow().getDecorView(), R.id.btn_modifyPsw_save);
        assertEquals(str(R.string.common_input_new_psw), toast());
        type(modify, R.id.edit_modifyPsw_new, "new2");
        type(modify, R.id.edit_modifyPsw_reNew, "new3");
        click(modify.getWindow().getDecorView(), R.id.btn_modifyPsw_save);
        assertEquals(str(R.string.common_input_renew_psw), toast());

        reply("api/User/changePassword", "{\"success\":true,\"message\":\"修改成功\"}");
        // Fixing only the repeat field is enough, since old1 and new2 are still typed.
        type(modify, R.id.edit_modifyPsw_reNew, "new2");
        click(modify.getWindow().getDecorView(), R.id.btn_modifyPsw_save);
        awaitToast("修改成功");
        Map<String, String> form = awaitRequest("api/User/changePassword");
        assertEquals("t5", form.get("token"));
        assertEquals("old1", form.get("old_password"));
        // The kept password follows the change, so the later automatic login posts new2.
        assertEquals("new2", AppConfig.getInstance().getUserInfo().getPassword());
        assertTrue(modify.isFinishing());
    }

    /**
     * Every third-party flow must end with the same three facts, whichever provider ran.
     */
    static void assertThirdPartyLoginKept(String account) {
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals(account, awaitRequest("api/public/authlogin").get("account"));
        assertEquals("tp", AppConfig.getInstance().getUserInfo().getToken());
    }

    @Test
    public void qqLoginEndsWithKeptUser() {
        // Both replies are queued up front because the whole sign-in chain runs from one click.
        reply("user/get_simple_userinfo", "{\"ret\":0,\"nickname\":\"q\",\"figureurl_qq_2\":\"\"}");
        reply("api/public/authlogin", ok("{\"token\":\"tp\",\"uid\":\"9\"}"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.iv_login_qq);
        // The test does not choose the openid: it is read back from the profile request and must
        // then match the account posted to authlogin.
        String openid = awaitRequest("user/get_simple_userinfo").get("openid");
        assertThirdPartyLoginKept(openid);

        // Restarting the guide with a third-party user kept must still forward to login.
        Robolectric.setupActivity(LoginOrRegActivity.class);
        Intent next = awaitStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // REQUESTS is not cleared within a test, so this proves no password login was posted at
        // any point, including after the forwarded login screen came up.
        assertTrue(REQUESTS.stream().noneMatch(r -> r[0].equals("api/public/login")));
    }

    @Test
    public void weChatLoginEndsWithKeptUser() {
        // The token reply supplies openid wo, which the userinfo request and then authlogin must
        // both carry.
        reply("sns/oauth2/access_token", "{\"access_token\":\"wa\",\"openid\":\"wo\"}");
        reply("sns/userinfo", "{\"openid\":\"wo\",\"nickname\":\"w\"}");
        reply("api/public/authlogin", ok("{\"token\":\"tp\",\"uid\":\"9\"}"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.iv_login_wx);
        // The click only starts WXEntryActivity, so the test must build that screen itself from
        // the captured intent for the rest of the chain to run.
        Intent answer = awaitStarted();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals("wo", awaitRequest("sns/userinfo").get("openid"));
        assertThirdPartyLoginKept("wo");
    }

    @Test
    public void weiboLoginEndsWithKeptUser() {
        reply("2/users/show.json", "{\"name\":\"b\",\"avatar_hd\":\"\"}");
        reply("api/public/authlogin", ok("{\"token\":\"tp\",\"uid\":\"9\"}"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.iv_login_sina);
        awaitRequest("2/users/show.json");
        // The uid is cut from the raw path's query string because this GET has no form body. For
        // "/2/users/show.json?source=k&access_token=t&uid=42" the result is 42. This relies on
        // users/show being the test's first request.
        String uid = REQUESTS.get(0)[2].replaceFirst(".*[?&]uid=(\\d+).*", "$1");
        assertThirdPartyLoginKept(uid);

        // A second Weibo login in the same test, made after the first has been kept, must reach
        // the main screen and close the login screen.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        click(again.getWindow().getDecorView(), R.id.iv_login_sina);
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
