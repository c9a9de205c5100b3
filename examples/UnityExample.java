/*
 * Sets up the plug-in on a Robolectric activity with the Unity object name, then runs each fake
 * check and the real one. It then drains the main looper so their listeners fire, and prints every
 * log line tagged "Unity".
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part with the age-verification plug-in and prints each message that reached Unity.
 * Run: mvn -q test -Dtest=UnityExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() {
        ClipwireAgeVerification plugin = new ClipwireAgeVerification();
        plugin.initialize(Robolectric.buildActivity(Activity.class).setup().get(), "AgeGate");
        plugin.startFakeAgeSignalCheck(18, 20, "install-1");
        plugin.startFakeCheckEmpty();
        plugin.startFakeCheckSupervised(13, 15, "kid-\"7\"");
        plugin.startFakeCheckUnknown();
        plugin.startFakeErrorCheck(-3);
        plugin.startAgeSignalsCheck();
        // The checks' listeners run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Messages for Unity are read back from the log, in the order they were written.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println(item.msg);
        }
    }
}
