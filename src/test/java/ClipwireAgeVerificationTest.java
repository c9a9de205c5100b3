/*
 * Checks the messages ClipwireAgeVerification sends to Unity by reading them back from the log
 * under the tag "Unity", where this build's UnityPlayer writes them as "object.method: message".
 * Each test starts on a cleared log, with the plug-in initialized on a Robolectric activity and
 * the object name "AgeGate". It starts one fake or real check and expects exactly one message,
 * after idling the main looper so the result listeners have run.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ClipwireAgeVerificationTest {
    private final ClipwireAgeVerification plugin = new ClipwireAgeVerification();

    @Before
    public void initialize() {
        ShadowLog.clear();
        plugin.initialize(Robolectric.buildActivity(Activity.class).setup().get(), "AgeGate");
    }

    /** The one message that reached Unity, once the task listeners have run. */
    private static String unityMessage() {
        // Idling runs the tasks queued on the main looper, so the listeners have reported before
        // the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        assertEquals(1, logs.size());
        return logs.get(0).msg;
    }

    @Test
    public void fakeCheckReportsAdult() {
        plugin.startFakeAgeSignalCheck(18, 20, "install-1");
        assertEquals("AgeGate.handleAndroidVerificationSuccess: "
                + "{\"install_id\" : \"install-1\", \"verificationState\": 0, \"age_lower\": 18}", unityMessage());
    }

    @Test
    public void emptyCheckReportsMissingStatus() {
        plugin.startFakeCheckEmpty();
        // With no result, install_id is the quoted string "null" while age_lower is a bare null,
        // and verificationState is -1.
        assertEquals("AgeGate.handleAndroidVerificationSuccess: "
                + "{\"install_id\" : \"null\", \"verificationState\": -1, \"age_lower\": null}", unityMessage());
    }

    @Test
    public void supervisedCheckEscapesInstallId() {
        plugin.startFakeCheckSupervised(13, 15, "kid-\"7\"");
        // The quotes in kid-"7" arrive escaped as \" inside the JSON string.
        assertEquals("AgeGate.handleAndroidVerificationSuccess: "
                + "{\"install_id\" : \"kid-\\\"7\\\"\", \"verificationState\": 1, \"age_lower\": 13}", unityMessage());
    }

    @Test
    public void unknownCheckReportsStatus() {
        plugin.startFakeCheckUnknown();
        assertEquals("AgeGate.handleAndroidVerificationSuccess: "
                + "{\"install_id\" : \"null\", \"verificationState\": 4, \"age_lower\": null}", unityMessage());
    }

    @Test
    public void errorCheckReportsCode() {
        plugin.startFakeErrorCheck(-3);
        assertEquals("AgeGate.handleAndroidVerificationFailure: "
                + "{\"error_code\": -3, \"error_message\": \"-3: Age Signals Error: -3\"}", unityMessage());
    }

    @Test
    public void realCheckWithoutPlayReportsFailure() {
        // Unlike the fake checks, the real check is expected to fail here with code -2, which the
        // message text repeats.
        plugin.startAgeSignalsCheck();
        assertEquals("AgeGate.handleAndroidVerificationFailure: "
                + "{\"error_code\": -2, \"error_message\": \"-2: Age Signals Error: -2\"}", unityMessage());
    }
}
