/*
 * Runs a timer on the main thread. onCreate opens the store and posts poll at once, each run
 * re-posts itself a minute later, and onDestroy removes it. A run posts every entry due at or
 * before now and then deletes it, so each entry shows once.
 */
package com.raltatro.framework.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * While it runs, checks the saved push entries at once and then every minute: each entry whose
 * time has come is posted through NotificationUtil and removed.
 */
public class PollingService extends Service {

    /**
     * An entry due between runs waits for the next run: one due 90 s after start shows on the run
     * at 120 s.
     */
    private static final long INTERVAL = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            for (Map.Entry<String, ?> saved : SPHelper.getAll().entrySet()) {
                JsonObject entry = JsonParser.parseString((String) saved.getValue()).getAsJsonObject();
                if (entry.get("time").getAsLong() <= now) {
                    NotificationUtil.getInstance().showNotification(PollingService.this, entry);
                    SPHelper.remove(saved.getKey());
                }
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SPHelper.init(this);
        handler.post(poll);
    }

    @Override
    public void onDestroy() {
        // Without this, poll would keep re-posting itself after the service is gone.
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
