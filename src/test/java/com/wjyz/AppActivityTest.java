/*
 * Checks AppActivity's hand-off to ChannelAPI from outside. It covers the init event and the SDK
 * lifecycle log after a launch, the replay of a resume sent before create, and both answers to the
 * back-key exit dialog. exitStatus makes the process exits testable by turning System.exit into an
 * exception that carries the status.
 */
package com.wjyz;

import static com.wjyz.Harness.events;
import static com.wjyz.Harness.launch;
import static com.wjyz.Harness.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.raltatro.framework.ChannelAPI;
import com.supersdk.presenter.SuperHelper;

import java.security.Permission;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchInitialisesTheSdkAndForwardsTheLifecycle() throws Exception {
        ActivityController<AppActivity> game = launch();
        assertEquals(List.of("CHANNEL_INIT_EVENT success"), events());
        assertEquals(0, ChannelAPI.getInitState());

        // Robolectric's restart also runs onStart, which is why activity_start is logged twice.
        game.pause().stop().restart().saveInstanceState(new Bundle());
        assertEquals(List.of("activity_start", "activity_resume", "activity_pause", "activity_stop",
                "activity_restart", "activity_start", "activity_save_instance_state"), logs("SuperHelper"));
    }

    @Test
    public void aResumeBeforeOnCreateIsReplayedOnceAfterIt() throws Exception {
        // With mContext cleared, ChannelAPI behaves as though no Activity has been created.
        Harness.setStatic(ChannelAPI.class, "mContext", null);
        // This resume is held back; create sends it once and clears _needResume.
        ChannelAPI.onResume();
        Robolectric.buildActivity(AppActivity.class).create();
        assertEquals(List.of("activity_resume"), logs("SuperHelper"));
        assertFalse(ChannelAPI._needResume);
    }

    @Test
    public void backKeyAsksTheSdkAndCancelKeepsTheGame() throws Exception {
        AppActivity activity = launch().get();
        activity.onBackPressed();
        assertTrue(logs("ChannelAPI").contains("我是游戏取消方法"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitConfirmAndOnDestroyEndTheProcess() throws Exception {
        ActivityController<AppActivity> game = launch();
        SuperHelper.geApi().setExitConfirmed(true);
        game.get().onBackPressed();
        // The exit runs from the main looper, so it is hit in the idle inside logs(), where
        // exitStatus catches it.
        assertEquals(0, exitStatus(() -> logs("ChannelAPI")));
        assertTrue(logs("ChannelAPI").contains("我是游戏退出方法"));

        assertEquals(0, exitStatus(game::destroy));
        assertTrue(logs("SuperHelper").contains("activity_destroy"));
    }

    /** Runs the step with System.exit turned into an exception, and returns the status it asked for. */
    @SuppressWarnings("removal")
    private static int exitStatus(Runnable step) {
        // Extends SecurityException, the type checkExit is meant to throw, and keeps the status
        // that was asked for.
        class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                this.status = status;
            }
        }
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            step.run();
        } catch (Throwable thrown) {
            // Walks the cause chain, since the exit may arrive wrapped in another exception.
            for (Throwable cause = thrown; cause != null; cause = cause.getCause()) {
                if (cause instanceof Exit) {
                    return ((Exit) cause).status;
                }
            }
            // Any other failure goes on unchanged; run throws no checked exception, so rethrowing
            // the Throwable compiles.
            throw thrown;
        } finally {
            System.setSecurityManager(null);
        }
        // Reached only when the step returned without exiting.
        throw new AssertionError("the process did not end");
    }
}
