package com.supersdk.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;

/**
 * Stand-in for SuperSDK's SuperHelper, a sign-in and billing SDK that can't be had here. It has only
 * the members ChannelAPI calls, and answers from what it was given or from what a test or a try set
 * through the calls marked below. Each activity_* forwarder logs its own name (tag SuperHelper).
 * Billing answers unpaid unless a test says otherwise.
 */
public class SuperHelper {

    private static final String TAG = "SuperHelper";

    private static SuperHelper api;

    private String userId;
    private String token;
    private boolean signedIn = false;
    private boolean paymentSucceeds = false;
    private boolean exitConfirmed = false;
    private LogoutListen logoutListen;

    public static SuperHelper geApi() {
        if (api == null) {
            api = new SuperHelper();
        }
        return api;
    }

    /********************************* calls of tests and tries *********************************/

    /** Plays the user: the account signed in on the SDK's login screen, or none (null). */
    public void setAccount(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /** Plays the user logging out in the SDK's own menu. */
    public void logoutInSdkMenu() {
        signedIn = false;
        logoutListen.logout_success(userId);
    }

    /** Plays the billing server; only a test calls it. */
    public void setPaymentSucceeds(boolean paymentSucceeds) {
        this.paymentSucceeds = paymentSucceeds;
    }

    /** Plays the user's choice in the exit dialog. */
    public void setExitConfirmed(boolean exitConfirmed) {
        this.exitConfirmed = exitConfirmed;
    }

    /********************************* SDK calls *********************************/

    public void register_logoutListen(LogoutListen listen) {
        logoutListen = listen;
    }

    public void login(LoginListen listen) {
        if (userId == null) {
            listen.login_defeat("no account signed in");
            return;
        }
        signedIn = true;
        JsonObject user = new JsonObject();
        user.addProperty("super_user_id", userId);
        user.addProperty("token", token);
        user.addProperty("auth", 0);
        user.addProperty("birthday", "");
        listen.login_success(user.toString());
    }

    public void logout(LogoutListen listen) {
        if (signedIn) {
            signedIn = false;
            listen.logout_success(userId);
        } else {
            listen.logout_defeat("not signed in");
        }
    }

    public void pay(SupersdkPay pay, PayListen listen) {
        Log.d(TAG, "pay good_id=" + pay.getGood_id() + " money=" + pay.getMoney()
                + " remark=" + pay.getRemark());
        if (paymentSucceeds) {
            listen.pay_success(pay.getGame_order_sn());
        } else {
            listen.pay_defeat("unpaid " + pay.getGame_order_sn());
        }
    }

    public void canEnter(GameInfor gameInfor, CanEnterListen listen) {
        String serviceId = gameInfor.getService_id();
        boolean canEnter = serviceId != null && !serviceId.isEmpty();
        Log.d(TAG, "canEnter " + serviceId + " " + canEnter);
        listen.canEnterListen(canEnter);
    }

    public void setData(GameInfor gameInfor, GameInforListen listen) {
        listen.game_info_success(gameInfor.getRole_type() + " " + gameInfor.getRole_id());
    }

    public void EndGame(LogoutGameListen listen) {
        if (exitConfirmed) {
            listen.confirm();
        } else {
            listen.cancel();
        }
    }

    public void activity_start() { Log.d(TAG, "activity_start"); }
    public void activity_resume() { Log.d(TAG, "activity_resume"); }
    public void activity_pause() { Log.d(TAG, "activity_pause"); }
    public void activity_restart() { Log.d(TAG, "activity_restart"); }
    public void activity_stop() { Log.d(TAG, "activity_stop"); }
    public void activity_destroy() { Log.d(TAG, "activity_destroy"); }

    public void activity_Result(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity_Result");
    }

    public void activity_save_instance_state(Bundle bundle) {
        Log.d(TAG, "activity_save_instance_state");
    }

    public void activity_restore_instance_state(Bundle bundle) {
        Log.d(TAG, "activity_restore_instance_state");
    }

    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "activity_RequestPermissionsResult");
    }
}
