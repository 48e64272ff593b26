/*
 * Drives the app's account screens in Robolectric against a live backend at a fixed base URL.
 * Tests register fresh phone numbers and read SMS codes from a stub inbox endpoint, then check
 * toasts, started screens and server state. start() builds a screen directly. next() takes the
 * intent the previous screen started, checks its class, and builds that screen from it, so flows
 * chain one screen into the next. clickFor() resets the toast shadow before clicking and then
 * waits for one exact message. The stored "userid" preference is the logged-in user the app reads,
 * and each test sets or clears it.
 */
package com.pelviren.xiaomeistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelviren.xiaomeistore.adapter.CollectionAdapter;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        // A new number each run, so registration does not meet an account that already exists.
        String phone = newPhone();
        register(phone, "abc123");
        login(phone, "abc123");
    }

    @Test
    public void loginShowsTheCodesMessagesAndThirdPartySignInFails() {
        // The login checks run in order: empty account, then empty password, then a wrong
        // password, each with its own toast.
        LoginActivity login = start(LoginActivity.class);
        clickFor(login, R.id.login_view_login_btn, "请输入账号");
        type(login, R.id.login_phone_edittext, "13800138000");
        clickFor(login, R.id.login_view_login_btn, "请输入密码");
        type(login, R.id.login_pwd_edittext, "wrong");
        clickFor(login, R.id.login_view_login_btn, "用户名或密码错误");
        // Each of the three third-party icons must end in the same authorization-error toast.
        for (int icon : new int[] { R.id.qq_login_icon, R.id.weixin_login_icon, R.id.weibo_login_icon }) {
            clickFor(login, icon, "授权操作遇到错误，请阅读Logcat输出; ");
        }
        // After the failed logins no user id has been stored.
        assertEquals("", PreferenceOperator.getContent(login, "userid"));
    }

    @Test
    public void forgottenPasswordIsResetThenLogInWithTheNewOne() throws Exception {
        String phone = newPhone();
        register(phone, "old111");
        click(start(LoginActivity.class), R.id.tv_forgetpassword);
        ForgetActivity forget = next(ForgetActivity.class);
        // Going on before a code exists is refused. A wrong code is then refused too, before the
        // real code is read from the stub inbox.
        clickFor(forget, R.id.bt_next, "请先输入验证码");
        type(forget, R.id.et_phonenum, phone);
        clickFor(forget, R.id.bt_getcodeid, "验证码已发送");
        type(forget, R.id.et_code, "x");
        clickFor(forget, R.id.bt_next, "验证码错误");
        type(forget, R.id.et_code, code(phone));
        click(forget, R.id.bt_next);
        ForgetResetPasswordActivity reset = next(ForgetResetPasswordActivity.class);
        type(reset, R.id.et_payword, "new222");
        type(reset, R.id.et_payagain, "new222");
        clickFor(reset, R.id.bt_okk, "密码已重置");
        // After the reset the app returns to MainActivity. Logging in with the new password then
        // shows that the server changed it.
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        login(phone, "new222");
    }

    @Test
    public void accountSafetyResetsTheLoginPassword() throws Exception {
        String phone = newPhone();
        register(phone, "p1");
        login(phone, "p1");
        click(start(MyAccountSafeActivity.class), R.id.myaccount_ll_resetpassword);
        ResetLoginPassword reset = next(ResetLoginPassword.class);
        // Empty fields are refused first. Next comes a wrong old password with matching new ones,
        // and only then the correct old password.
        clickFor(reset, R.id.bt_save, "请输入密码");
        type(reset, R.id.et_oldpsd_et, "bad");
        type(reset, R.id.et_newpsd, "p2");
        type(reset, R.id.et_qrpsd, "p2");
        clickFor(reset, R.id.bt_save, "原登录密码错误");
        type(reset, R.id.et_oldpsd_et, "p1");
        clickFor(reset, R.id.bt_save, "登录密码已修改");
        assertTrue(reset.isFinishing());
        login(phone, "p2");
    }

    @Test
    public void forgottenPayPasswordIsSetWithAnSmsCodeThenChangedWithIt() throws Exception {
        String phone = newPhone();
        register(phone, "p1");
        login(phone, "p1");
        click(start(MyAccountSafeActivity.class), R.id.myaccount_ll_paypassword);
        // This chooser leads to two paths: the forgotten path uses an SMS code, and the remembered
        // path needs the old pay password.
        ResetUnAndRemActivity choose = next(ResetUnAndRemActivity.class);
        click(choose, R.id.resetpay_ll_forget);
        ResetUnRemPayActivity forgot = next(ResetUnRemPayActivity.class);
        type(forgot, R.id.et_phonenum, phone);
        clickFor(forgot, R.id.bt_getcodeid, "验证码已发送");
        type(forgot, R.id.et_code, code(phone));
        click(forgot, R.id.bt_next);
        ResetUnPaywordActivity set = next(ResetUnPaywordActivity.class);
        // On the forgotten path the old-password field is hidden, so setPayPassword types an empty
        // string into it.
        assertEquals(View.GONE, set.findViewById(R.id.pay_oldpwd).getVisibility());
        setPayPassword(set, "", "111111", "支付密码已设置");
        // The same chooser is reused for the remembered path. A wrong old password is refused,
        // then the one just set is accepted.
        click(choose, R.id.resetpay_ll_rember);
        ResetUnPaywordActivity change = next(ResetUnPaywordActivity.class);
        setPayPassword(change, "000000", "222222", "原支付密码错误");
        setPayPassword(change, "111111", "222222", "支付密码已设置");
    }

    @Test
    public void signInThenSeeTheDayMarked() throws Exception {
        // No user is stored yet, so the sign-in screen only asks for a login.
        start(SingInActivity.class);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        String uid = newUser();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_my_mm);
        // A new user's tab shows 0 coins once it has loaded.
        Await.until("my tab", () -> text(main, R.id.frgmm_ll2_ll_tx1).equals("咪咪币 0"));
        click(main, R.id.ll_qiandao);
        assertEquals("0", text(next(SingInActivity.class), R.id.singin_tx1));
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Opening the sign-in screen from the tab is what the wait relies on: the server's log
        // must then hold only today's day of the month.
        Await.until("signed in", () -> String.valueOf(call("/user/SignLog?user_id=" + uid).optJSONArray("data")).equals("[\"" + today + "\"]"));
        CalendarActivity calendar = start(CalendarActivity.class);
        Await.until("today marked", () -> text(calendar, R.id.btn_sign).equals("已签") && text(calendar, R.id.tv_mmb).equals("10"));
        // Day numbers can repeat from neighbouring months. todayCell picks the one drawn in
        // KCalendar's red, and its background must be the signin drawable.
        TextView cell = todayCell(calendar.findViewById(R.id.popupwindow_calendar), today);
        assertEquals(R.drawable.signin, shadowOf(cell.getBackground()).getCreatedFromResId());
        clickFor(calendar, R.id.btn_sign, "已经签到！明天继续哦");
        // A second fresh user with no sign-ins this month gets the zero-count toast when the
        // calendar opens.
        newUser();
        CalendarActivity firstOfTheMonth = start(CalendarActivity.class);
        Await.until("no sign-in yet", () -> "本月已签到0天".equals(ShadowToast.getTextOfLatestToast()));
        OrdersTest.offline();
        // Between offline and online the sign-in request must fail with the retry toast. The
        // finally block restores the connection even if that wait fails.
        try {
            clickFor(firstOfTheMonth, R.id.btn_sign, "签到失败，请重试");
        } finally {
            OrdersTest.online();
        }
        // The failed attempt leaves the button unsigned, so the next click can succeed.
        assertEquals("签到", text(firstOfTheMonth, R.id.btn_sign));
        clickFor(firstOfTheMonth, R.id.btn_sign, "签到成功，获得10美美币");
        assertEquals("已签", text(firstOfTheMonth, R.id.btn_sign));
    }

    @Test
    public void collectionListsAPageThenCancelsSeveral() throws Exception {
        String uid = newUser();
        // Eleven goods, 7101 to 7111, so the first page has to stop at 10.
        for (int id = 7101; id <= 7111; id++) {
            call("/user/AddCollect?user_id=" + uid + "&goods_id=" + id);
        }
        MyCollectionActivity collection = start(MyCollectionActivity.class);
        PullToRefreshListView pull = collection.findViewById(R.id.collection_list);
        ListView list = pull.getRefreshableView();
        // rows() is null until an adapter is set.
        Await.until("first page", () -> rows(list) != null && rows(list).getCount() == 10);
        click(collection, R.id.collection_redact);
        assertEquals(View.VISIBLE, collection.findViewById(R.id.collection_checkbox).getVisibility());
        // This adapter is kept so the wait below can spot when it has been replaced.
        CollectionAdapter rows = rows(list);
        String first = rows.getItem(0).getGoods_id(), second = rows.getItem(1).getGoods_id();
        ((CheckBox) rows.getView(0, null, list).findViewById(R.id.collection_check)).setChecked(true);
        ((CheckBox) rows.getView(1, null, list).findViewById(R.id.collection_check)).setChecked(true);
        click(collection, R.id.collection_remove);
        // The list needs a new adapter with 9 rows: 11 minus the 2 cancelled, all on one page.
        Await.until("cancelled", () -> rows(list) != rows && rows(list).getCount() == 9);
        for (int i = 0; i < 9; i++) {
            assertFalse(rows(list).getItem(i).getGoods_id().equals(first) || rows(list).getItem(i).getGoods_id().equals(second));
        }
        // Re-adding one item makes 10 on the server. The pull-down listener is read by reflection
        // and called directly, with no gesture, to reload.
        call("/user/AddCollect?user_id=" + uid + "&goods_id=" + first);
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(pull, "mOnRefreshListener2").onPullDownToRefresh(pull);
        Await.until("pulled down", () -> rows(list).getCount() == 10);
    }

    @Test
    public void walletFromTheMyTabShowsTheUsersMoneyAndMemberPagesOpen() throws Exception {
        // A fixed existing user, so the wallet figures can be compared with that user's server
        // record.
        PreferenceOperator.putContent(RuntimeEnvironment.getApplication(), "userid", "1001");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_my_mm);
        // The rank text starting with "LV" shows the tab has loaded its data.
        Await.until("my tab", () -> text(main, R.id.frgmm_ranktx).startsWith("LV"));
        click(main, R.id.ll_mywallet);
        MyWalletActivity wallet = next(MyWalletActivity.class);
        JSONObject me = call("/user/GetUserInfo?user_id=1001").getJSONObject("message");
        // The coupon count is the field this test waits on before reading the others.
        Await.until("coupons", () -> !text(wallet, R.id.Coupon).isEmpty());
        assertEquals(me.getString("user_money"), text(wallet, R.id.mmB));
        // The frozen amount is parsed and printed back as a double, so "12.50" is expected as
        // "12.5" and "3" as "3.0".
        assertEquals(Double.parseDouble(me.getString("frozen_money")) + "", text(wallet, R.id.frozen_money));
        assertEquals("LV " + me.getString("lv"), text(wallet, R.id.my_level));
        assertEquals(call("/comment/BonusUserList?user_id=1001").getJSONArray("data").length() + "", text(wallet, R.id.Coupon));
        click(main, R.id.frgmm_ranktx);
        // Each member page finishes at once and starts an intent whose data URL is fetched; the
        // page must contain an h1.
        assertTrue(next(MemberLevelActivity.class).isFinishing());
        assertTrue(fetch(nextIntent().getDataString()).contains("<h1>"));
        click(main, R.id.frgmm_ll2_ll_tx1);
        assertTrue(next(MemberMMbiActivity.class).isFinishing());
        assertTrue(fetch(nextIntent().getDataString()).contains("<h1>"));
    }

    @Test
    public void appRegisterRunsOnWeChatsBroadcast() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The first receiver registered for WeChat's refresh action must be AppRegister.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).get(0) instanceof AppRegister);
        RuntimeEnvironment.getApplication().sendBroadcast(refresh);
        // Idling the main looper makes the broadcast get delivered. The test passes if that throws
        // nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static TextView todayCell(View calendar, String day) {
        // Starts at child 1 to skip KCalendar's weekday header row.
        for (int r = 1; r < ((ViewGroup) calendar).getChildCount(); r++) {
            ViewGroup row = (ViewGroup) ((ViewGroup) calendar).getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                if (cell.getText().toString().equals(day) && cell.getCurrentTextColor() == Color.rgb(228, 57, 60)) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no cell for today");
    }

    /**
     * Fills old, new and confirm (the same as new) and waits for the given toast.
     */
    private static void setPayPassword(ResetUnPaywordActivity screen, String old, String pwd, String message) {
        type(screen, R.id.pay_oldpwd, old);
        type(screen, R.id.pay_newpwd, pwd);
        type(screen, R.id.pay_qrpwd, pwd);
        clickFor(screen, R.id.bt_ok, message);
    }

    /**
     * The full sign-up flow. On the way it checks that a missing code and a mismatched
     * confirmation are refused, and it ends when MainActivity is started.
     */
    private static void register(String phone, String pwd) throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        clickFor(register, R.id.register_bt, "请先输入验证码");
        type(register, R.id.register_phone_edittext, phone);
        clickFor(register, R.id.authcodeid, "验证码已发送");
        type(register, R.id.register_authcode_edittext, code(phone));
        ((CheckBox) register.findViewById(R.id.agreecheck)).setChecked(true);
        click(register, R.id.register_bt);
        CompleteRegisterActivity complete = next(CompleteRegisterActivity.class);
        type(complete, R.id.register_phone_edittext, phone);
        type(complete, R.id.complete_password, pwd);
        // Appending "x" makes the confirmation differ, to test the mismatch toast.
        type(complete, R.id.complete_qrpaword, pwd + "x");
        clickFor(complete, R.id.complete_zhuce, "两次输入的密码不一致");
        type(complete, R.id.complete_qrpaword, pwd);
        clickFor(complete, R.id.complete_zhuce, "注册成功");
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** From the my tab while logged out (on the classify tab), logs in and comes back to the first tab. */
    private static void login(String phone, String pwd) {
        // A cleared user id makes the my tab send the user to the login screen.
        PreferenceOperator.putContent(RuntimeEnvironment.getApplication(), "userid", "");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The classify tab is chosen first, so the later check shows that login returns to tab 0
        // and not to the tab it came from.
        click(main.get(), R.id.btn_classify);
        click(main.get(), R.id.btn_my_mm);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.login_phone_edittext, phone);
        type(login, R.id.login_pwd_edittext, pwd);
        clickFor(login, R.id.login_view_login_btn, "登录成功");
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        // Pause and resume let MainActivity react to the stored login before its static tabs and
        // fragments are checked.
        main.pause().resume();
        assertTrue(MainActivity.mTabs[0].isSelected() && !MainActivity.mTabs[4].isSelected() && MainActivity.fragments[0].isVisible());
        // The stored id must equal the uid the server's login returns for the same credentials.
        assertEquals(call("/user/login?username=" + phone + "&password=" + pwd).optJSONObject("data").optString("uid"),
                PreferenceOperator.getContent(login, "userid"));
    }

    private static CollectionAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The pull-to-refresh list may wrap the adapter with header views, so the real adapter is
        // unwrapped. A missing adapter yields null.
        return (CollectionAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /** Registers through the app and stands for that user as the my tab's login would. */
    private static String newUser() throws Exception {
        String phone = newPhone();
        register(phone, "p1");
        // Logs in through the API rather than the UI and stores the uid where the app reads it.
        String uid = call("/user/login?username=" + phone + "&password=p1").getJSONObject("data").getString("uid");
        PreferenceOperator.putContent(RuntimeEnvironment.getApplication(), "userid", uid);
        return uid;
    }

    private static String newPhone() {
        // "139" plus 8 digits taken from microseconds. For example, 123456789012 µs mod 100000000
        // gives 56789012, so the number is "13956789012". The %08d keeps the number at 11 digits.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    private static String code(String phone) throws Exception {
        // The code the stub inbox holds for that phone.
        return call("/stub/inbox?mobile=" + phone).getJSONObject("data").getString("code");
    }

    static JSONObject call(String path) {
        try {
            // Every failure becomes an unchecked AssertionError, so callers and the lambdas passed
            // to Await need no throws clause.
            return new JSONObject(fetch("http://api.shop.example" + path));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String fetch(String url) {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the screen through create, start, resume and visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static Intent nextIntent() {
        Intent[] started = new Intent[1];
        // The one-element array carries the result out of the lambda, because captured locals must
        // be effectively final. getNextStartedActivity removes the intent it returns, so each
        // started intent is seen once.
        Await.until("a started screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    static <T extends Activity> T next(Class<T> screen) {
        Intent started = nextIntent();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the started intent, so it gets that intent's extras.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Clicks and waits for the toast the code shows. */
    private static void clickFor(Activity screen, int id, String toast) {
        // Resetting first stops an earlier identical toast from satisfying the wait.
        ShadowToast.reset();
        click(screen, id);
        Await.until(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }
}
