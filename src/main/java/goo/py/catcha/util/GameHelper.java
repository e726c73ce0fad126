/*
 * Builds one GoogleApiClient for the Games API on the first sign-in request and reuses it
 * afterwards. A request made while connected reports success at once; otherwise it connects, and
 * the connection callbacks relay success or failure to the owning activity.
 */
package goo.py.catcha.util;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Signs in to the game service through its own GoogleApiClient and reports the outcome to the
 * activity.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final BaseGameActivity activity;
    private GoogleApiClient client;

    public GameHelper(BaseGameActivity activity) {
        this.activity = activity;
    }

    public void beginUserInitiatedSignIn() {
        if (client == null) {
            client = new GoogleApiClient.Builder(activity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API)
                    .build();
        }
        if (client.isConnected()) {
            activity.onSignInSucceeded();
        } else {
            client.connect();
        }
    }

    public boolean isSignedIn() {
        // Returns false until beginUserInitiatedSignIn has built a client and that client has
        // connected.
        return client != null && client.isConnected();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        activity.onSignInSucceeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects a suspended connection with the same client, so success is reported again
        // through onConnected.
        client.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        activity.onSignInFailed();
    }
}
