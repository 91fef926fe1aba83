package com.zennemex.matevideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void start() {
        Splash_Act_Data splash = Robolectric.buildActivity(Splash_Act_Data.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("NEXT " + next);
        assertTrue(splash.isFinishing());
        Main_Act_Data main = Robolectric.buildActivity(Main_Act_Data.class, next).setup().get();
        System.out.println("MAIN " + main.getTitle());
    }
}
