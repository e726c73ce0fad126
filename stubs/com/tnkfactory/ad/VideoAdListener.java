// Stand-in for the Tnk ads SDK video listener (not served by any registry): every method does nothing by default.
package com.tnkfactory.ad;

public abstract class VideoAdListener {
    public void onFailure(int errCode) {
    }

    public void onLoad() {
    }

    public void onShow() {
    }

    public void onClose(int type) {
    }

    public void onVideoCompleted(boolean skipped) {
    }
}
