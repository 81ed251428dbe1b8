package com.dorsanex.fcd;

import android.app.Activity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Stands in for the Unity player, which hosts this plug-in in the game, with Robolectric as
 * Android: it registers the game activity, reports Unity's pause with fast exit and finishes the
 * activity on quit, so that the process halts with exit code 0.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerStandIn {
    public static void main(String[] args) {
        JUnitCore.main(UnityPlayerStandIn.class.getName());
    }

    @Test
    public void play() {
        ShadowLog.stream = System.out;
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        System.out.println("register: " + FcdLifecycle.register(game.get()));
        game.pause();
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        System.out.println("pausedMs: " + FcdLifecycle.pausedMs());
        FcdLifecycle.unityPaused(true, true);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        game.get().finish();
        game.stop().destroy();
        System.out.println("destroyed: the process did not halt");
    }
}
