// Stand-in for the Tnk ads SDK (not served by any registry): no offers and no video here. Videos "play"
// at once to completion, the earned-points balance stays 0, and callbacks run on the caller's thread.
package com.tnkfactory.ad;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class TnkSession {

    private static final Map<String, VideoAdListener> videoListeners = new HashMap<String, VideoAdListener>();
    private static int points;
    private static long transactions;

    private TnkSession() {
    }

    public static void initInstance(Context context) {
    }

    public static void setUserName(Context context, String userName) {
    }

    public static void prepareVideoAd(Context context, String placement, VideoAdListener listener, boolean repeat) {
        videoListeners.put(placement, listener);
        if (listener != null) {
            listener.onLoad();
        }
    }

    public static void showVideoAd(Context context, String placement) {
        VideoAdListener listener = videoListeners.get(placement);
        if (listener != null) {
            listener.onShow();
            listener.onVideoCompleted(true);
            listener.onClose(0);
        }
    }

    public static void queryPoint(Context context, boolean showProgress, ServiceCallback callback) {
        callback.onReturn(context, Integer.valueOf(points));
    }

    /** Returns {points left, transaction id}; the id is -1 when the amount is not between 1 and the balance. */
    public static void purchaseItem(Context context, int amount, String itemName, boolean showProgress, ServiceCallback callback) {
        if (amount <= 0 || amount > points) {
            callback.onReturn(context, new long[]{points, -1});
            return;
        }
        points -= amount;
        callback.onReturn(context, new long[]{points, ++transactions});
    }

    public static void popupAdList(Context context, String title) {
        Log.i("TnkSession", "popupAdList " + title + ": no offers here");
    }
}
