/*
 * Tracks when one game activity class pauses and resumes, using application-wide lifecycle
 * callbacks, and can halt the process when that activity finishes. register stores the activity's
 * class name, and each later callback compares against it. Static volatile fields carry the shared
 * state: the pause time that pausedMs reads, and the Unity pause time and fast-exit flag that
 * unityPaused sets and finishing checks.
 */
package com.dorsanex.fcd;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

public final class FcdLifecycle implements Application.ActivityLifecycleCallbacks {
    private static boolean s_registered;
    private static volatile String s_activity_class;
    private static volatile long s_paused_at;
    private static volatile long s_unity_paused_at;
    private static volatile boolean s_fast_exit;

    /**
     * After the first successful call, every later call returns true, even with null; a null first
     * call returns false and registers nothing.
     */
    public static synchronized boolean register(Activity activity) {
        if (s_registered) {
            return true;
        }
        if (activity == null) {
            return false;
        }
        s_activity_class = activity.getClass().getName();
        activity.getApplication().registerActivityLifecycleCallbacks(new FcdLifecycle());
        s_registered = true;
        return true;
    }

    public static long pausedMs() {
        long paused_at = s_paused_at;
        // Returns -1 while no pause is recorded, otherwise the uptime elapsed since the pause,
        // floored at zero.
        return paused_at == 0L ? -1L : Math.max(0L, SystemClock.uptimeMillis() - paused_at);
    }

    /** Records the Unity pause state and whether a finishing game activity may halt the process. */
    public static void unityPaused(boolean paused, boolean fast_exit) {
        s_fast_exit = fast_exit;
        // Flooring at 1 keeps 0 reserved to mean "not paused", even if uptime itself reads 0.
        s_unity_paused_at = paused ? Math.max(1L, SystemClock.uptimeMillis()) : 0L;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle saved_state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPreResumed(Activity activity) {
        resumed(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed(activity);
    }

    @Override
    public void onActivityPrePaused(Activity activity) {
        paused(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle saved_state) {
    }

    @Override
    public void onActivityPreDestroyed(Activity activity) {
        finishing(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // From Q on, onActivityPreDestroyed already runs finishing, so this call covers only older
        // releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            finishing(activity);
        }
    }

    private static boolean game(Activity activity) {
        return activity != null && activity.getClass().getName().equals(s_activity_class);
    }

    private static void resumed(Activity activity) {
        if (game(activity)) {
            s_paused_at = 0L;
            s_unity_paused_at = 0L;
        }
    }

    private static void paused(Activity activity) {
        // Pre-pause and pause callbacks both fire on newer releases, and this check keeps the
        // earlier timestamp.
        if (game(activity) && s_paused_at == 0L) {
            s_paused_at = Math.max(1L, SystemClock.uptimeMillis());
        }
    }

    private static void finishing(Activity activity) {
        long unity_paused_at = s_unity_paused_at;
        // Unity must have been paused for at least one second; for example, paused at 5000 and
        // checked at 5800 returns without halting.
        if (!s_fast_exit || !game(activity) || !activity.isFinishing() || activity.isChangingConfigurations()
            || unity_paused_at == 0L || SystemClock.uptimeMillis() - unity_paused_at < 1000L) {
            return;
        }
        Log.i("FcD", "fast exit: game activity finishing");
        Runtime.getRuntime().halt(0);
    }
}
