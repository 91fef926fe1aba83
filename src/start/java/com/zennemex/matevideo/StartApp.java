/*
 * Runs the app's real startup in Robolectric and prints a text picture of the first screen a user
 * reaches. It resolves the launcher intent from the package manager and builds that activity
 * through its full lifecycle. It then takes the intent that activity started and builds that one
 * the same way. Finally it prints that screen's title and walks its visible view tree.
 */
package com.zennemex.matevideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host here, Robolectric (`mvn -q test -Pstart`): launches the manifest's
 * launcher activity as Android does, follows the activity it starts to the main screen and prints
 * what that screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        System.out.println("Launched " + activity.getLocalClassName() + (activity.isFinishing() ? " (finished)" : ""));
        // Follows the intent the launcher activity recorded as started, so the splash must have
        // started the main screen by the time the looper went idle.
        activity = launch(shadowOf(activity).getNextStartedActivity());
        System.out.println("Screen " + activity.getLocalClassName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static Activity launch(Intent intent) throws Exception {
        // The class is looked up by name from the intent's component, so the intent must be
        // explicit.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work posted to the main thread during startup before the activity is inspected.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = view.getClass().getSimpleName();
        // Only ids whose top byte is 0x7f, the app's own package range, are named; framework and
        // generated ids are left bare.
        if (view.getId() != View.NO_ID && view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line += " \"" + text.getText() + "\"" + (text.getHint() != null ? " hint \"" + text.getHint() + "\"" : "");
        }
        System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
