/*
 * Connects the Play age signals check to a Unity object: initialize stores the object name and
 * builds a manager from the application context, and startAgeSignalsCheck uses that manager, so
 * initialize must come first. Each check, real or fake, gives a Task whose listeners turn the
 * result or the exception into a small JSON string and send it with UnityPlayer.UnitySendMessage
 * to the success or failure method on that object. The fake checks build a new
 * FakeAgeSignalsManager on each call instead of the stored manager, but still need
 * _callbackObjectName from initialize.
 */
import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.agesignals.AgeSignalsException;
import com.google.android.play.agesignals.AgeSignalsManager;
import com.google.android.play.agesignals.AgeSignalsManagerFactory;
import com.google.android.play.agesignals.AgeSignalsRequest;
import com.google.android.play.agesignals.AgeSignalsResult;
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager;
import com.unity3d.player.UnityPlayer;

public class ClipwireAgeVerification {
    /**
     * Set only in initialize; startAgeSignalsCheck calls it with no null check.
     */
    private AgeSignalsManager _ageSignalsManager;
    /**
     * Name of the Unity object that both handlers send to, so every check, fake ones included,
     * depends on initialize.
     */
    private String _callbackObjectName;
    private Activity _unityActivity;

    /**
     * UnitySendMessage calls methods by name, so these strings must match the receiving script's
     * method names exactly.
     */
    final String SUCCESS_CALLBACK_METHOD = "handleAndroidVerificationSuccess";
    final String FALURE_CALLBACK_METHOD = "handleAndroidVerificationFailure";

    // Escapes text placed inside a JSON string literal; null is passed through unchanged
    private static String escapeJson(String text){
        if(text == null) {
            return null;
        }
        // Backslashes are replaced first; doing it later would double the backslashes added for
        // quotes, turning a"b into a\\"b instead of a\"b.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }

    /**
     * Chooses error_code by type: -101 for UnsupportedOperationException, the API status code for
     * AgeSignalsException, and -102 for anything else.
     */
    private void handleAgeSignalFailure(Exception exception){
        if(exception instanceof UnsupportedOperationException) {
            String errorJson = String.format("{\"error_code\": %d, \"error_message\": \"%s\"}", -101, escapeJson(exception.toString()));
            UnityPlayer.UnitySendMessage(_callbackObjectName, FALURE_CALLBACK_METHOD, errorJson);
        } else if(exception instanceof AgeSignalsException) {
            // Uses getMessage rather than toString; a null message passes through escapeJson and
            // String.format writes it as the text null inside the quotes.
            String errorJson = String.format("{\"error_code\": %d, \"error_message\": \"%s\"}", ((AgeSignalsException) exception).getStatusCode(), escapeJson(exception.getMessage()));
            UnityPlayer.UnitySendMessage(_callbackObjectName, FALURE_CALLBACK_METHOD, errorJson);
        } else {
            String errorJson = String.format("{\"error_code\": %d, \"error_message\": \"%s\"}", -102, escapeJson(exception.toString()));
            UnityPlayer.UnitySendMessage(_callbackObjectName, FALURE_CALLBACK_METHOD, errorJson);
        }
    }

    private void handleAgeSignalSuccess(AgeSignalsResult result){
        // Example: install id abc, status 0, lower age 13 gives {"install_id" : "abc",
        // "verificationState": 0, "age_lower": 13}; a null userStatus becomes -1.
        String verificationJson = String.format("{\"install_id\" : \"%s\", \"verificationState\": %d, \"age_lower\": %d}",
        escapeJson(result.installId()),
                (result.userStatus() != null ? result.userStatus().intValue() : -1),
        result.ageLower());
        UnityPlayer.UnitySendMessage(_callbackObjectName, SUCCESS_CALLBACK_METHOD, verificationJson);
    }

    public void initialize(Activity activity, String callbackObject){
        _unityActivity = activity;
        _callbackObjectName = callbackObject;
        // The manager is built from the application context, not the activity itself.
        _ageSignalsManager = AgeSignalsManagerFactory.create(activity.getApplicationContext());
    }

    public void startAgeSignalsCheck() {
        // An empty builder sends a request with default options.
        AgeSignalsRequest request = AgeSignalsRequest.builder().build();
        Task<AgeSignalsResult> verification = _ageSignalsManager.checkAgeSignals(request);
        // Play services tasks run listeners without an executor on the main thread, and only one
        // of the two fires for a given task.
        verification.addOnSuccessListener((result) -> {handleAgeSignalSuccess(result);});
        verification.addOnFailureListener((exception) -> {handleAgeSignalFailure(exception);});
    }

    // The fake checks feed a preset result or error through the fake manager so Unity can exercise each case
    public void startFakeAgeSignalCheck(int ageLower, int ageUpper, String debugID){
        // User status 0 with the caller's age range and install id, sent down the success path.
        AgeSignalsResult fakeResult = AgeSignalsResult.builder()
                .setUserStatus(0)
                .setAgeLower(ageLower)
                .setAgeUpper(ageUpper)
                .setInstallId(debugID)
                .build();

        FakeAgeSignalsManager fakeManager = new FakeAgeSignalsManager();
        fakeManager.setNextAgeSignalsResult(fakeResult);
        Task<AgeSignalsResult> verification = fakeManager.checkAgeSignals(AgeSignalsRequest.builder().build());
        verification.addOnSuccessListener((result) -> {handleAgeSignalSuccess(result);});
        verification.addOnFailureListener((exception) -> {handleAgeSignalFailure(exception);});
    }

    public void startFakeCheckEmpty(){
        FakeAgeSignalsManager fakeManager = new FakeAgeSignalsManager();

        // No field is set, which exercises the success handler's fallbacks, such as -1 when
        // userStatus() is null.
        AgeSignalsResult fakeResult = AgeSignalsResult.builder().build();
        fakeManager.setNextAgeSignalsResult(fakeResult);
        Task<AgeSignalsResult> verification = fakeManager.checkAgeSignals(AgeSignalsRequest.builder().build());
        verification.addOnSuccessListener((result) -> {handleAgeSignalSuccess(result);});
        verification.addOnFailureListener((exception) -> {handleAgeSignalFailure(exception);});
    }

    public void startFakeCheckSupervised(int ageLower, int ageUpper, String debugID){
        // Like startFakeAgeSignalCheck except the user status is 1.
        AgeSignalsResult fakeResult = AgeSignalsResult.builder()
                .setUserStatus(1)
                .setAgeLower(ageLower)
                .setAgeUpper(ageUpper)
                .setInstallId(debugID)
                .build();

        FakeAgeSignalsManager fakeManager = new FakeAgeSignalsManager();
        fakeManager.setNextAgeSignalsResult(fakeResult);
        Task<AgeSignalsResult> verification = fakeManager.checkAgeSignals(AgeSignalsRequest.builder().build());
        verification.addOnSuccessListener((result) -> {handleAgeSignalSuccess(result);});
        verification.addOnFailureListener((exception) -> {handleAgeSignalFailure(exception);});
    }

    public void startFakeCheckUnknown(){
        // Only the status is set to 4; age and install id stay unset.
        AgeSignalsResult fakeResult = AgeSignalsResult.builder()
                .setUserStatus(4)
                .build();

        FakeAgeSignalsManager fakeManager = new FakeAgeSignalsManager();
        fakeManager.setNextAgeSignalsResult(fakeResult);
        Task<AgeSignalsResult> verification = fakeManager.checkAgeSignals(AgeSignalsRequest.builder().build());
        verification.addOnSuccessListener((result) -> {handleAgeSignalSuccess(result);});
        verification.addOnFailureListener((exception) -> {handleAgeSignalFailure(exception);});
    }

    public void startFakeErrorCheck(int errorCode){
        FakeAgeSignalsManager fakeManager = new FakeAgeSignalsManager();
        // The given code becomes the exception's status code, which the failure handler reports as
        // error_code.
        fakeManager.setNextAgeSignalsException(new AgeSignalsException(errorCode));
        Task<AgeSignalsResult> verification = fakeManager.checkAgeSignals(AgeSignalsRequest.builder().build());
        verification.addOnSuccessListener((result) -> {handleAgeSignalSuccess(result);});
        verification.addOnFailureListener((exception) -> {handleAgeSignalFailure(exception);});
    }
}
