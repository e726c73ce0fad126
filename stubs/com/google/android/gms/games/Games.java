// Stand-in for the Google Play Games API (not served by any registry): achievements and scores are only logged.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

    public static final Object API = new Object();

    private Games() {
    }

    public static final class Achievements {
        public static void unlock(GoogleApiClient client, String id) {
            Log.i("Games", "unlock " + id);
        }
    }

    public static final class Leaderboards {
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Log.i("Games", "submitScore " + leaderboardId + " " + score);
        }
    }
}
