/*
 * Checks the push path from ChannelAPI.savePushData through SPHelper and PollingService to
 * NotificationManager. Robolectric's main looper is paused, so time and polls move only when a
 * test idles it. Entries are timed relative to its clock, and the service is started from the
 * Intent ChannelAPI sent, as Android would do.
 */
package com.raltatro.framework.push;

import static com.wjyz.Harness.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.raltatro.framework.ChannelAPI;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void startGame() throws Exception {
        app = launch().get().getApplication();
    }

    /**
     * The posted text comes from msg, here the title plus " is ready", and className names the
     * Activity a tap opens.
     */
    private static String push(int pushType, String title, long time) {
        return "{\"pushType\":" + pushType + ",\"msg\":\"" + title + " is ready\",\"title\":\"" + title
                + "\",\"time\":" + time + ",\"UTC\":8,\"dataType\":1,\"className\":\"com.wjyz.AppActivity\"}";
    }

    /** Runs the service that ChannelAPI started, as Android would. */
    private ServiceController<PollingService> startService() {
        ChannelAPI.startPushService();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the start request, so the service is built from that Intent and
        // created by hand.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<PollingService> service = Robolectric.buildService(PollingService.class, started);
        service.create().startCommand(0, 1);
        // Runs the first poll that onCreate posted, so entries already due show now.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<String> posted() {
        List<String> titles = new ArrayList<>();
        for (Notification notification : shadowOf(manager()).getAllNotifications()) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getString(Notification.EXTRA_TEXT));
        }
        return titles;
    }

    @Test
    public void savedEntriesArePostedOnceWhenTheirTimeComes() {
        // This is Robolectric's clock, which System.currentTimeMillis in the service also reads.
        long now = ShadowSystem.currentTimeMillis();
        ChannelAPI.savePushData(push(1, "Energy", now - 1000));
        // Energy was due a second ago and Boss is due in 90 s, so the first poll posts only
        // Energy.
        ChannelAPI.savePushData(push(2, "Boss", now + 90_000));
        startService();
        assertEquals(List.of("Energy: Energy is ready"), posted());

        manager().cancel(1); // the player dismisses it
        // Two minutes run the polls at 60 s and 120 s. Boss, due at 90 s, posts at 120 s, and
        // Energy, already removed from the store, is not posted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(List.of("Boss: Boss is ready"), posted());
        Intent tap = shadowOf(shadowOf(manager()).getNotification(2).contentIntent).getSavedIntent();
        assertEquals("com.wjyz.AppActivity", tap.getComponent().getClassName());
    }

    @Test
    public void aLaterSaveReplacesAndDeleteOrABadEntryLeavesNothing() {
        long now = ShadowSystem.currentTimeMillis();
        ChannelAPI.savePushData(push(3, "Old", now - 1000));
        // This is the same type 3, so New replaces Old and nothing is due at the first poll.
        ChannelAPI.savePushData(push(3, "New", now + 90_000));
        ChannelAPI.savePushData("{\"pushType\":4,\"title\":\"No time\"}");
        startService();
        assertEquals(List.of(), posted());

        // Due now, but deletePushData clears the store before the poll at 60 s and takes New with
        // it, so two minutes post nothing.
        ChannelAPI.savePushData(push(5, "Deleted", now));
        ChannelAPI.deletePushData();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(List.of(), posted());
    }

    @Test
    public void closingTheServiceStopsItsChecks() {
        ServiceController<PollingService> service = startService();
        // Robolectric only records the stop request, so destroy is run by hand below.
        ChannelAPI.closePushService();
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(PollingService.class.getName(), stopped.getComponent().getClassName());

        // onDestroy removes the poll, so an entry due now is never posted.
        service.destroy();
        ChannelAPI.savePushData(push(6, "Late", ShadowSystem.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(List.of(), posted());
    }
}
