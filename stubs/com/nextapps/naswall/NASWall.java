// Stand-in for the NAS offerwall SDK (not served by any registry): there are no offers, open() only logs.
package com.nextapps.naswall;

import android.app.Activity;
import android.util.Log;

public final class NASWall {

    private NASWall() {
    }

    public static void open(Activity activity, String userId) {
        Log.i("NASWall", "open for " + userId + ": no offers here");
    }
}
