/*
 * Plays one short session: launch, sign in with a set account, report a new role, buy gem60 for 6,
 * open the GM store and press top-up, then log out. It prints every engine event of the run in
 * order.
 */
package com.wjyz;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raltatro.framework.ChannelAPI;
import com.supersdk.presenter.SuperHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The example: starts the game as Android would (here under Robolectric), calls ChannelAPI as the
 * game's scripts would, and prints each event that reached the engine. Run it with
 * {@code mvn -q test -Dtest=Example}.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void play() throws Exception {
        Harness.launch();
        // The player signs in on the SDK's login screen.
        SuperHelper.geApi().setAccount("1001", "token-1001");
        ChannelAPI.login();
        ChannelAPI.roleTrackEvent("{\"eventName\":\"Create_role\",\"roleId\":\"7\",\"serverId\":\"3\","
                + "\"vip\":\"0\",\"level\":\"1\",\"ip\":\"\",\"port\":\"\",\"playerName\":\"Ann\",\"serverName\":\"S3\"}");
        ChannelAPI.pay("{\"productId\":\"gem60\",\"productName\":\"60 gems\",\"orderId\":\"o-1\",\"roleId\":\"7\","
                + "\"serverId\":\"3\",\"serverName\":\"S3\",\"playerName\":\"Ann\",\"sendGoodsUrl\":\"\","
                + "\"extraInfo\":\"\",\"price\":6}");
        ChannelAPI.openGMStore("{\"openType\":\"GMStore\"}");
        // Idles the looper so the store dialog exists before its button is fetched.
        Harness.events();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the top-up's event is sent. ShadowLog keeps the lines already read, so
        // the final loop prints them too.
        Harness.events();
        ChannelAPI.logout();
        for (String event : Harness.events()) {
            System.out.println("game <- " + event);
        }
    }
}
