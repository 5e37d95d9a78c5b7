/*
 * Robolectric tests that drive MainActivity's tabs, pet form, photo pickers, share popup, scanner
 * and profile, plus the QR info, settings and about screens they open. Each test builds its
 * activities through the full lifecycle and clicks views by id. Server replies are queued per API
 * path before the click that sends the request, and the form fields or bodies that were sent are
 * then awaited. The static helpers here find the latest popup, read view text and check which
 * fragment is visible. Static state is shared between steps: Gallery.path feeds the fake media
 * provider, and the scan.text system property feeds the scanner stub.
 */
package com.pet.qrcode;

import static com.pet.qrcode.AccountTest.keepUser;
import static com.pet.qrcode.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mining.app.zxing.view.MipcaActivityCapture;
import com.pet.qrcode.activity.AboutActivity;
import com.pet.qrcode.activity.LoginActivity;
import com.pet.qrcode.activity.LoginOrRegActivity;
import com.pet.qrcode.activity.MainActivity;
import com.pet.qrcode.activity.ModifyPswActivity;
import com.pet.qrcode.activity.QRCodeInfoActivity;
import com.pet.qrcode.activity.SettingsActivity;
import com.pet.qrcode.activity.WebActivity;
import com.pet.qrcode.frg.PersonalFragment;
import com.pet.qrcode.frg.QRCodeFragment;
import com.pet.qrcode.frg.WaitForFrg;
import com.pet.qrcode.wxapi.WXEntryActivity;
import com.pet.qrcode.wxapi.WeiBoCallActivity;
import com.squareup.okhttp.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/** The main screen: tabs, pet card, photo, share, scan, profile and settings. */
public class MainScreenTest extends AppTest {
    /**
     * Pet record used as the getPet reply by two tests; its fields are what the form and the QR
     * info screen are expected to show.
     */
    static final String PET = "{\"nickname\":\"旺财\",\"sex\":\"公\",\"breed\":\"柴犬\",\"contacts_name\":\"张三\","
            + "\"contacts_phone\":\"13900000000\",\"contacts_address\":\"北京\",\"image1\":\"\"}";

    /**
     * setupActivity runs create, start, resume and visible, so every call gives a fresh, fully
     * shown MainActivity rather than reusing an earlier one.
     */
    static MainActivity main() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Casts without checking, so an id that names a view other than a TextView fails with
     * ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the application's most recent popup and fails at once if it is not showing, so a click
     * that opened nothing is caught here. Returns the content view so its items can be clicked.
     */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /**
     * Tabs keep their fragments in the manager and only hide them, so the check needs both the
     * type and isVisible to tell which tab is on screen.
     */
    static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        return main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.isVisible());
    }

    /**
     * Each tab click must show its own fragment and hide the one before, and the tab's view must
     * be marked selected.
     */
    @Test
    public void tabsSwitchTheFragments() {
        MainActivity main = main();
        View root = main.getWindow().getDecorView();
        assertTrue(shown(main, QRCodeFragment.class));
        click(root, R.id.ll_main_tab_personal);
        assertTrue(shown(main, PersonalFragment.class));
        assertFalse(shown(main, QRCodeFragment.class));
        assertTrue(root.findViewById(R.id.ll_main_tab_personal).isSelected());
        // Both waiting tabs are clicked, then the third tab icon must be selected and the second
        // not, so the later click decides the lit icon.
        click(root, R.id.ll_main_tab_waitfor);
        click(root, R.id.ll_main_tab_waitfor2);
        assertTrue(shown(main, WaitForFrg.class));
        assertFalse(shown(main, PersonalFragment.class));
        assertTrue(root.findViewById(R.id.iv_main_tab_3).isSelected());
        assertFalse(root.findViewById(R.id.iv_main_tab_2).isSelected());
        click(root, R.id.ll_main_tab_qrcode);
        assertTrue(shown(main, QRCodeFragment.class));
        assertFalse(shown(main, WaitForFrg.class));
    }

    /**
     * With getPet refused no pet is kept, so the title button validates the new form first: pet
     * fields, then contact fields, then the confirm popup with the QR image.
     */
    @Test
    public void newPetIsCheckedThenSavedThroughTheQrPopup() throws Exception {
        keepUser("13800000010", "pw", "tok10");
        reply("api/User/getPet", refused("暂无宠物信息"));
        MainActivity main = main();
        View root = main.getWindow().getDecorView();
        // An empty form stops at the pet check, before any contact check.
        click(root, R.id.tv_main_title_right);
        assertEquals("宠物信息未填写完整", toast());
        type(main, R.id.edit_qrcode_petName, "旺财");
        click(root, R.id.tv_qrcode_petSex);
        click(popup(), R.id.item_popupwindows_male);
        assertEquals("公", text(main, R.id.tv_qrcode_petSex));
        type(main, R.id.edit_qrcode_petType, "柴犬");
        type(main, R.id.edit_qrcode_userAddress, "北京");
        // The pet fields are complete but the contact name and phone are missing, so the contact
        // message comes next.
        click(root, R.id.tv_main_title_right);
        assertEquals("联系人信息未填写完整", toast());
        type(main, R.id.edit_qrcode_userName, "张三");
        type(main, R.id.edit_qrcode_userPhone, "13900000000");
        click(root, R.id.tv_main_title_right);

        View sure = popup();
        // The confirm popup's image is read back as pixels and decoded with ZXing, so the test
        // checks what the code encodes, not just that an image exists.
        Bitmap code = ((BitmapDrawable) ((ImageView) sure.findViewById(R.id.iv_qrcode_sure)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Pixels come back row-major, one ARGB int each, with a stride equal to the width.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer thresholds the luminance; decode throws if no QR code is found, hence
        // the throws clause.
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The code holds the app's constant prefix followed by the token kept for this user, here
        // "tok10".
        assertEquals(AppConstant.QRCORE_RUEL + "tok10", content);

        // The reply is queued before the OK click, because that click is what sends addPet.
        reply("api/User/addPet", "{\"success\":true,\"message\":\"保存成功\"}");
        click(sure, R.id.btn_qrcode_sure_ok);
        awaitToast("保存成功");
        Map<String, String> form = awaitRequest("api/User/addPet");
        assertEquals("13900000000", form.get("contacts_phone"));
        assertEquals("北京", form.get("contacts_address"));
        assertEquals("张三", form.get("contacts_name"));
        // After a save the title button switches to the modify text, so the next press updates the
        // pet instead of adding one.
        assertEquals(str(R.string.modify), text(main, R.id.tv_main_title_right));
    }

    /**
     * A kept pet fills the form from getPet and later saves through updatePet instead of addPet.
     */
    @Test
    public void keptPetIsLoadedAndUpdated() {
        keepUser("13800000011", "pw", "tok11");
        reply("api/User/getPet", ok(PET));
        MainActivity main = main();
        // The fields are filled after the request answers, not during setup, so the test waits for
        // them.
        await(() -> text(main, R.id.edit_qrcode_petName).equals("旺财"));
        assertEquals("13900000000", text(main, R.id.edit_qrcode_userPhone));
        assertEquals("北京", text(main, R.id.edit_qrcode_userAddress));
        assertEquals(str(R.string.modify), text(main, R.id.tv_main_title_right));

        reply("api/User/updatePet", "{\"success\":true,\"message\":\"修改成功\"}");
        // Only the address is changed, yet the phone is still expected in the form, so the whole
        // form is sent each time.
        type(main, R.id.edit_qrcode_userAddress, "上海");
        click(main.getWindow().getDecorView(), R.id.tv_main_title_right);
        awaitToast("修改成功");
        Map<String, String> form = awaitRequest("api/User/updatePet");
        assertEquals("上海", form.get("contacts_address"));
        assertEquals("13900000000", form.get("contacts_phone"));
    }

    /** The gallery as the media provider answers it: the picked row's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. Set it before registering the
         * provider; every query answers with this path whatever URI is asked.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are whatever projection the caller asks for, and the single
            // value goes into the first one. MatrixCursor.addRow throws when the value count
            // differs from the column count, so the query must ask for exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Takes the profile photo with the camera, answered with a small picture; the camera's intent. */
    static Intent shootProfilePhoto(MainActivity main) {
        // The header opens the photo popup; its camera button starts the capture for a result.
        click(main.getWindow().getDecorView(), R.id.iv_personal_header);
        click(popup(), R.id.btn_changeHeader_camera);
        // Takes the started intent off the queue, so the next call to this method sees only its
        // own launch.
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        // The 8×8 bitmap in the "data" extra stands for the small picture a capture without an
        // output file returns.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        return camera.intent;
    }

    /**
     * Three phases: a gallery pick for the pet photo, a camera shot for the profile picture, then
     * a camera shot that the server answers with 500.
     */
    @Test
    public void photoFromGalleryOrCameraIsShownAndUploaded() throws Exception {
        keepUser("13800000012", "pw", "tok12");
        reply("api/User/uploadsImages", "{\"success\":true,\"message\":\"上传成功\"}");
        // A real PNG from the app's resources is copied to a temp file, so the path the provider
        // returns points at a decodable image.
        File picture = File.createTempFile("pet", ".png");
        Files.copy(Paths.get("src/main/res/drawable/ic_guide_1.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Gallery.path = picture.getPath();
        // Registered under the MediaStore authority, so queries on the picked media URI reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        MainActivity main = main();
        ImageView photo = main.findViewById(R.id.iv_qrcode_camera);
        // Kept so that a new drawable instance, not just any drawable, proves the photo was
        // replaced.
        Drawable before = photo.getDrawable();
        click(main.getWindow().getDecorView(), R.id.iv_qrcode_camera);
        click(popup(), R.id.btn_changeHeader_Photo);
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The row id "1" is ignored by Gallery, which answers with the temp file for any id.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        awaitToast("上传成功");
        // The pet photo goes up under the field name image3.
        assertTrue(awaitBody("api/User/uploadsImages").contains("image3"));
        await(() -> photo.getDrawable() != before);

        // Cleared so the next awaitBody waits for the profile upload, not the earlier one.
        REQUESTS.clear();
        // The camera branch is run with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(main.getWindow().getDecorView(), R.id.ll_main_tab_personal);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shootProfilePhoto(main).getAction());
        String body = awaitBody("api/User/uploadsImages");
        // The profile photo goes up as image1, and the body carries the user's token.
        assertTrue(body.contains("image1") && body.contains("tok12"));

        REQUESTS.clear();
        // A 500 reply makes the third upload fail. The phase has no asserts: it passes as long as
        // the app handles the failure without throwing.
        REPLIES.put("api/User/uploadsImages", new MockResponse().setResponseCode(500));
        shootProfilePhoto(main);
        awaitBody("api/User/uploadsImages");
        // The sleep lets the request thread post its result, and idle then runs it on the main
        // looper.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Both WeChat buttons start WXEntryActivity.
     */
    @Test
    public void shareButtonsReachEachServiceAndWeiboAnswers() {
        MainActivity main = main();
        click(main.getWindow().getDecorView(), R.id.tv_qr_code_share);
        View share = popup();
        click(share, R.id.tv_share_wx);
        assertEquals(WXEntryActivity.class.getName(), awaitStarted().getComponent().getClassName());
        click(share, R.id.tv_share_pyq);
        assertEquals(WXEntryActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // Weibo sharing first needs the Weibo package to be installed, so it shows a toast until
        // the shadow package manager lists "com.sina.weibo".
        click(share, R.id.tv_share_sina);
        assertEquals("请先安装新浪微博", toast());
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(main.getPackageManager()).installPackage(weibo);
        click(share, R.id.tv_share_sina);
        Intent answer = awaitStarted();
        assertEquals(WeiBoCallActivity.class.getName(), answer.getComponent().getClassName());
        // Building WeiBoCallActivity from the started intent must show the success toast and
        // finish it right away.
        Activity call = Robolectric.buildActivity(WeiBoCallActivity.class, answer).setup().get();
        assertEquals("分享成功", toast());
        assertTrue(call.isFinishing());

        click(share, R.id.tv_share_qq);
        Intent qq = awaitStarted();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals(str(R.string.app_name), qq.getStringExtra("title"));
        click(share, R.id.tv_share_qzone);
        // 0 is the default when the extra is missing, so 1 proves the QZone button set cflag.
        assertEquals(1, awaitStarted().getIntExtra("cflag", 0));
        click(share, R.id.tv_share_msg);
        Intent sms = awaitStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("宠物情人，让你宠物更安全~", sms.getStringExtra("sms_body"));
    }

    /**
     * The scanner is started with request code 1. An empty result gives the failure toast; text
     * with the app's prefix opens WebActivity on that URL; any other URL opens QRCodeInfoActivity,
     * which loads the pet using the URL's token.
     */
    @Test
    public void scanOpensAppCodesOnTheWebAndOtherTextInQrCodeInfo() {
        MainActivity main = main();
        click(main.getWindow().getDecorView(), R.id.rel_rightTitle);
        IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, scan.requestCode);
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", ""));
        assertEquals("扫描失败", toast());

        String url = AppConstant.QRCORE_RUEL + "abc";
        // The scanner stub reads this property in onCreate. It is cleared right after, so later
        // scanner builds return a cancelled scan.
        System.setProperty("scan.text", url);
        Activity camera = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        System.clearProperty("scan.text");
        // The stub's result code and intent are passed back to MainActivity as the scanner's
        // answer.
        shadowOf(main).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Intent web = awaitStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("扫描结果", text(page, R.id.tv_web_title));
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl());

        reply("api/User/getPet", ok(PET));
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "http://203.0.113.10/index.php?token=T"));
        Activity info = Robolectric.buildActivity(QRCodeInfoActivity.class, awaitStarted()).setup().get();
        await(() -> text(info, R.id.tv_qrcode_name).equals("旺财"));
        assertEquals("13900000000", text(info, R.id.tv_qrcode_userPhone));
        assertEquals("T", awaitRequest("api/User/getPet").get("token"));
    }

    /**
     * Data passed as qrcodeData is shown as plain text after a fixed label.
     */
    @Test
    public void qrCodeInfoShowsThePlainTextOfOtherCodes() {
        Activity plain = Robolectric.buildActivity(QRCodeInfoActivity.class, new Intent()
                .putExtra("qrcodeData", "hello")).setup().get();
        assertEquals(View.VISIBLE, plain.findViewById(R.id.tv_about_content).getVisibility());
        assertEquals("非快码信息:hello", text(plain, R.id.tv_about_content));
    }

    /**
     * getUserProfile fills the personal tab and the kept user's name. Saving needs every field.
     * Cancel brings back the last saved values. A new MainActivity fetches the profile again.
     */
    @Test
    public void profileLoadsSavesAndCancels() {
        keepUser("13800000014", "pw", "tok14");
        reply("api/User/getUserProfile", ok("{\"mobile\":\"13800000014\",\"nickname\":\"小明\",\"sex\":\"男\",\"address\":\"杭州\"}"));
        MainActivity main = main();
        click(main.getWindow().getDecorView(), R.id.ll_main_tab_personal);
        await(() -> text(main, R.id.tv_personal_name).equals("小明"));
        // The loaded nickname is also written into the kept user in AppConfig.
        assertEquals("小明", AppConfig.getInstance().getUserInfo().getUserName());

        reply("api/User/setUserProfile", "{\"success\":true,\"message\":\"保存成功\"}");
        // An empty address blocks the save with the "complete the info" toast.
        type(main, R.id.tv_personal_address, "");
        click(main.getWindow().getDecorView(), R.id.tv_personal_save);
        assertEquals("请完善信息", toast());
        type(main, R.id.tv_personal_address, "苏州");
        click(main.getWindow().getDecorView(), R.id.tv_personal_sex);
        click(popup(), R.id.item_popupwindows_female);
        click(main.getWindow().getDecorView(), R.id.tv_personal_save);
        awaitToast("保存成功");
        Map<String, String> form = awaitRequest("api/User/setUserProfile");
        // The nickname goes into the form although it was never edited here, so the whole profile
        // is sent.
        assertEquals("小明", form.get("nickname"));
        assertEquals("苏州", form.get("address"));
        assertEquals("女", form.get("sex"));

        // Cancel puts back the saved "苏州" and "女", not the cleared text.
        type(main, R.id.tv_personal_address, "");
        click(main.getWindow().getDecorView(), R.id.tv_personal_cancle);
        assertEquals("苏州", text(main, R.id.tv_personal_address));
        assertEquals("女", text(main, R.id.tv_personal_sex));

        // A new reply for a new activity shows the profile is requested again instead of taken
        // from the earlier screen.
        reply("api/User/getUserProfile", ok("{\"mobile\":\"13800000014\",\"nickname\":\"小明\",\"sex\":\"女\",\"address\":\"宁波\"}"));
        MainActivity again = main();
        click(again.getWindow().getDecorView(), R.id.ll_main_tab_personal);
        await(() -> text(again, R.id.tv_personal_address).equals("宁波"));
    }

    /**
     * With no kept user the cancel button is hidden, and focusing a profile or pet field asks the
     * user to log in.
     */
    @Test
    public void fieldsAskForLoginWhenNoUserIsKept() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        click(main.getWindow().getDecorView(), R.id.ll_main_tab_personal);
        assertEquals(View.GONE, main.findViewById(R.id.tv_personal_cancle).getVisibility());
        main.findViewById(R.id.tv_personal_name).requestFocus();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.dismiss();
        click(main.getWindow().getDecorView(), R.id.ll_main_tab_qrcode);
        main.findViewById(R.id.edit_qrcode_petName).requestFocus();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The first activity is destroyed so the next prompt has to come from the second one.
        first.pause().stop().destroy();
        MainActivity second = main();
        second.findViewById(R.id.edit_qrcode_petName).requestFocus();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // AlertDialog wraps its activity in a themed context, so the base context shows the prompt
        // belongs to the live activity and not the destroyed one.
        assertSame(second, ((ContextWrapper) again.getContext()).getBaseContext());
        // The negative button is the one that leads to LoginOrRegActivity.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginOrRegActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    /**
     * Each settings button is checked in turn; logout must clear the kept user, open login and
     * finish both the settings screen and the MainActivity opened before it.
     */
    @Test
    public void settingsOpenAboutAndPasswordCheckUpdatesFeedbackAndLogOut() {
        keepUser("13800000015", "pw", "tok15");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        View root = settings.getWindow().getDecorView();
        click(root, R.id.btn_setting_kownmy);
        Intent about = awaitStarted();
        Activity aboutPage = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("版本 1.0", text(aboutPage, R.id.tv_about_version));
        click(root, R.id.btn_setting_modifypsw);
        assertEquals(ModifyPswActivity.class.getName(), awaitStarted().getComponent().getClassName());
        click(root, R.id.btn_setting_update);
        assertEquals("没有更新", toast());
        click(root, R.id.btn_setting_feekback);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        click(root, R.id.btn_setting_logout);
        assertNull(AppConfig.getInstance().getUserInfo());
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // MainActivity was never touched after setup, so its finishing shows logout reaches it
        // from outside.
        assertTrue(main.get().isFinishing());
        assertTrue(settings.isFinishing());
        main.pause().stop().destroy();
        // After destroy, MainActivity must have unregistered its logout receiver.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(AppConstant.ACTION_LOGOUT)));
    }
}
