/*
 * Gives the tests and the example the same start and the same view of output. logs runs due
 * main-looper work before reading ShadowLog by tag, so messages posted from callbacks are counted.
 * Each read returns everything logged in the test so far.
 */
package com.wjyz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.supersdk.presenter.SuperHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** What the tests and the example share: a fresh start of the game, and what reached the engine and the SDK. */
public final class Harness {

    /** Launches AppActivity as Android does, with a fresh SDK stand-in. */
    public static ActivityController<AppActivity> launch() throws Exception {
        // Clearing the SDK's static singleton keeps an account or payment setting from one test
        // out of the next.
        setStatic(SuperHelper.class, "api", null);
        // setup runs create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** The events that reached the engine so far, once the main looper has run what is due. */
    public static List<String> events() {
        return logs("Cocos2dxHelper");
    }

    public static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** ChannelAPI and the SDK keep their state in statics, which outlive a test. */
    public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
