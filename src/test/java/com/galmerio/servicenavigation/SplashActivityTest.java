/*
 * Checks both ways SplashActivity finishes: a tap on its root view, and a timer.
 */
package com.galmerio.servicenavigation;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsItsLayoutAndFinishesOnATap() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.root));
        assertFalse(splash.isFinishing());
        // performClick runs the listener at once, with no looper idling needed.
        splash.findViewById(R.id.root).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void finishesAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2900 ms is just under three seconds, so the timer must not have fired yet. Another 200
        // ms passes the three-second mark, and by then it must have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
    }
}
