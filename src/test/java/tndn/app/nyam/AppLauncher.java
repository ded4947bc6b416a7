package tndn.app.nyam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import tndn.app.nyam.activity.SplashActivity;
import tndn.app.nyam.tools.PreferenceManager;

/**
 * Starts the app in its host: launches SplashActivity with the stand-in backend, runs the main
 * looper past the splash delay, opens the screen the splash chose and prints it. Run with the
 * README's start command; it is no test.
 */
public class AppLauncher extends AppTest {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("SplashActivity: rate saved = " + PreferenceManager.getInstance(splash).getPrefCurr());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        System.out.println("Texts on it: " + texts(screen.getWindow().getDecorView()));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
