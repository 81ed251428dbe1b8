/*
 * Checks how FcdLifecycle tracks a registered game activity and when it halts the process. It
 * stores only the first activity registered. It reports -1 or the milliseconds since the first
 * pause. It halts only when the game really finishes after Unity reported a fast-exit pause of
 * about 1000 ms. The halting case runs in a child JVM, because a halt would end this one.
 */
package com.dorsanex.fcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class FcdLifecycleTest {
    public static class OtherActivity extends Activity {
    }

    /** The statics outlive each test's Application inside one Robolectric sandbox. */
    @Before
    public void reset() throws Exception {
        // Resets every static of FcdLifecycle to false, 0L or null, so registration and pause
        // state never carry over between tests.
        for (Field field : FcdLifecycle.class.getDeclaredFields()) {
            field.setAccessible(true);
            Class<?> type = field.getType();
            field.set(null, type == boolean.class ? (Object) false : type == long.class ? (Object) 0L : null);
        }
    }

    /**
     * Unity's pause is reported right after the activity's pause, so each advance counts from both
     * pauses.
     */
    private static ActivityController<Activity> pausedGame(boolean fast_exit) {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        FcdLifecycle.register(game.get());
        game.pause();
        FcdLifecycle.unityPaused(true, fast_exit);
        return game;
    }

    private static void advance(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    private static void finish(ActivityController<? extends Activity> activity) {
        // finish() comes before the callbacks so that pause, stop and destroy see isFinishing() as
        // true, as on a real quit.
        activity.get().finish();
        activity.pause().stop().destroy();
    }

    @Test
    public void registerKeepsTheFirstActivity() {
        assertFalse(FcdLifecycle.register(null));
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(FcdLifecycle.register(game.get()));
        ActivityController<OtherActivity> other = Robolectric.buildActivity(OtherActivity.class).setup();
        // A second activity is also accepted, yet only the first is tracked: the other's pause
        // still leaves -1.
        assertTrue(FcdLifecycle.register(other.get()));
        other.pause();
        assertEquals(-1L, FcdLifecycle.pausedMs());
        game.pause();
        assertEquals(0L, FcdLifecycle.pausedMs());
    }

    @Test
    public void pausedMsCountsFromTheFirstPauseUntilResume() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        FcdLifecycle.register(game.get());
        assertEquals(-1L, FcdLifecycle.pausedMs());
        game.pause();
        advance(200);
        // A repeated pause does not restart the clock, so 200 + 100 gives 300.
        game.pause();
        advance(100);
        assertEquals(300L, FcdLifecycle.pausedMs());
        game.resume();
        assertEquals(-1L, FcdLifecycle.pausedMs());
    }

    @Test
    public void finishingGameActivityHaltsTheProcess() throws Exception {
        Process player = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-Drobolectric.usePreinstrumentedJars=false", "-cp", System.getProperty("java.class.path"),
            "com.dorsanex.fcd.UnityPlayerStandIn").redirectErrorStream(true).start();
        // Output is read to the end before waitFor(), so a full pipe cannot block the child.
        String out = new String(player.getInputStream().readAllBytes());
        assertEquals(out, 0, player.waitFor());
        assertTrue(out, out.contains("I/FcD: fast exit: game activity finishing"));
        // No "destroyed" line shows the halt came before destroy() returned.
        assertFalse(out, out.contains("destroyed"));
    }

    /** A wrong halt here ends the test JVM, which fails the build. */
    @Test
    public void noHaltWithoutALongFastExitPauseAndARealFinishOfTheGame() {
        ActivityController<Activity> game = pausedGame(true);
        // One millisecond short of the 1000 ms that halts in the child.
        advance(999);
        finish(game);

        game = pausedGame(false);
        advance(1000);
        finish(game);

        game = pausedGame(true);
        // Unity resuming cancels the fast exit.
        FcdLifecycle.unityPaused(false, true);
        advance(1000);
        finish(game);

        game = pausedGame(true);
        advance(1000);
        game.resume();
        finish(game);

        game = pausedGame(true);
        advance(1000);
        // Finishing another activity, or recreating the game without finish(), must not halt.
        finish(Robolectric.buildActivity(OtherActivity.class).setup());
        game.recreate();
    }
}
