/*
 * Handles Firebase Instance ID token refreshes: onTokenRefresh fetches the current token, logs
 * that one arrived and hands it to sendRegistrationToServer.
 */
package goo.py.catcha.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "GameRank";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only the event is logged, not the token value.
        Log.d(TAG, "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    // Placeholder: the token is not sent anywhere.
    private void sendRegistrationToServer(String refreshedToken)
    {

    }
}
