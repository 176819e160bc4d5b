// Runs the app as its users start it, with Robolectric as the Android host and the API stand-in serving:
// mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
package com.pelvarel.venueiq.standin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvarel.venueiq.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        ApiStandIn api = ApiStandIn.start(ApiStandIn.DEFAULT_PORT);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            for (int i = 0; i < 1000 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                System.out.println("The start screen did not hand on.");
                return;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity reached = Robolectric.buildActivity(screen, next).setup().get();
            shadowOf(getMainLooper()).idle();
            System.out.println("Screen reached: " + screen.getSimpleName());
            print(reached.getWindow().getDecorView());
        } finally {
            api.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [input] " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
