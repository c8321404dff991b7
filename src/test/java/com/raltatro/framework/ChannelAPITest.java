/*
 * Drives ChannelAPI as the game's scripts do and checks two outputs: the events sent to the
 * engine, read by Harness.events, and the lines the SDK logged under the SuperHelper and zkf tags.
 * Each test starts from a fresh launch, so the event list always begins with the init success
 * event. The order and role helpers build the scripts' JSON and leave one field to the test.
 */
package com.raltatro.framework;

import static com.wjyz.Harness.events;
import static com.wjyz.Harness.launch;
import static com.wjyz.Harness.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.supersdk.presenter.SuperHelper;
import com.wjyz.Harness;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelAPITest {

    private static final String INIT = "CHANNEL_INIT_EVENT success";

    private SuperHelper sdk;

    @Before
    public void startGame() throws Exception {
        launch();
        // Fetched after launch, because launch clears SuperHelper's singleton before the Activity
        // starts.
        sdk = SuperHelper.geApi();
    }

    /**
     * price is spliced in raw, so 60 gives a JSON number and a quoted "sixty" gives a string.
     */
    private static String order(String productId, String price) {
        return "{\"productId\":\"" + productId + "\",\"productName\":\"Gems\",\"orderId\":\"o-1\","
                + "\"roleId\":\"r-7\",\"serverId\":\"s-3\",\"serverName\":\"S3\",\"playerName\":\"Ann\","
                + "\"sendGoodsUrl\":\"\",\"extraInfo\":\"\",\"price\":" + price + "}";
    }

    private static String role(String eventName) {
        return "{\"eventName\":\"" + eventName + "\",\"roleId\":\"r-7\",\"serverId\":\"s-3\",\"vip\":\"2\","
                + "\"level\":\"30\",\"ip\":\"\",\"port\":\"\",\"playerName\":\"Ann\",\"serverName\":\"S3\"}";
    }

    @Test
    public void loginSendsTheAccountOrAnError() {
        // With no account set, login fails: the engine gets error code 2 and the state stays
        // signed out.
        ChannelAPI.login();
        assertFalse(ChannelAPI.isLogin());
        assertEquals("未登录", ChannelAPI.getUserInfo());

        sdk.setAccount("1001", "tok-9");
        ChannelAPI.login();
        assertEquals(List.of(INIT,
                "CHANNEL_LOGIN_EVENT {\"errCode\":2,\"errMessage\":\"no account signed in\"}",
                "CHANNEL_LOGIN_EVENT {\"account\":\"1001\",\"accessToken\":\"tok-9\"}"), events());
        assertTrue(ChannelAPI.isLogin());
        assertEquals("登录成功", ChannelAPI.getUserInfo());
    }

    @Test
    public void logoutFromTheGameAndFromTheSdkAreToldApart() {
        sdk.setAccount("1001", "tok-9");
        ChannelAPI.login();
        // A logout from the game reports 1 on the switch-account event, and a logout from the
        // SDK's menu reports 0; both leave isLogin false.
        ChannelAPI.logout();
        assertFalse(ChannelAPI.isLogin());
        ChannelAPI.login();
        sdk.logoutInSdkMenu();
        assertFalse(ChannelAPI.isLogin());
        assertEquals(List.of("CHANNEL_SWITCH_ACCOUT_EVENT 1", "CHANNEL_SWITCH_ACCOUT_EVENT 0"),
                events().stream().filter(e -> e.startsWith("CHANNEL_SWITCH")).toList());
    }

    @Test
    public void payReachesTheSdkAndReportsItsOutcome() {
        // An empty productId goes out as good_id 1 with remark 1, and the SDK fails it (event 2).
        // With success on, gem60 at 60 passes with its id as remark (event 0). A non-numeric price
        // reaches neither the SDK nor the engine.
        ChannelAPI.pay(order("", "6"));
        sdk.setPaymentSucceeds(true);
        ChannelAPI.pay(order("gem60", "60"));
        ChannelAPI.pay(order("gem60", "\"sixty\""));
        assertEquals(List.of("pay good_id=1 money=6 remark=1", "pay good_id=gem60 money=60 remark=gem60"),
                logs("SuperHelper").stream().filter(l -> l.startsWith("pay")).toList());
        assertEquals(List.of(INIT, "CHANNEL_PAY_EVENT 2", "CHANNEL_PAY_EVENT 0"), events());
    }

    @Test
    public void canEnterAsksTheSdk() {
        ChannelAPI.canEnter();
        assertTrue(logs("SuperHelper").contains("canEnter 10086 true"));
    }

    @Test
    public void roleEventsAreReportedWithTheirRoleType() throws Exception {
        // Six names give four reports: createrole, enterserver, levelup, then one more
        // enterserver, so two of the last three names send nothing.
        for (String name : List.of("Create_role", "roleLoginSDK", "roleUpdateSDK", "other",
                "roleLogoutSDK", "roleLoginErrorSDK")) {
            ChannelAPI.roleTrackEvent(role(name));
        }
        assertEquals(List.of("角色上报成功createrole r-7", "角色上报成功enterserver r-7",
                "角色上报成功levelup r-7", "角色上报成功enterserver r-7"), logs("zkf"));

        // An init state of -1 stops role reports, so the count stays at four.
        Harness.setStatic(ChannelAPI.class, "_initState", -1);
        ChannelAPI.roleTrackEvent(role("Create_role"));
        assertEquals(4, logs("zkf").size());
    }

    @Test
    public void gmStoreOpensByTypeAndItsTopUpReachesTheGame() {
        ChannelAPI.openGMStore("{\"openType\":\"GMStore\"}");
        // events() idles the main looper, so the dialog exists before it is fetched.
        events();
        AlertDialog store = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of(INIT, "CHANNEL_GMSTORE_EVENT GMStore"), events());

        ChannelAPI.openGMStore("{\"openType\":\"ResStore\"}");
        events();
        AlertDialog resources = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // ResStore opens the store named ResourcesStore, which has no visible top-up button.
        assertEquals("ResourcesStore", shadowOf(resources).getTitle());
        assertEquals(View.GONE, resources.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        ChannelAPI.openGMStore("{\"openType\":\"Other\"}");
        events();
        // An unknown openType opens no new dialog.
        assertSame(resources, ShadowAlertDialog.getLatestAlertDialog());
    }
}
