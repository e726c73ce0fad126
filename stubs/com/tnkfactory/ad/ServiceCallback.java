// Stand-in for the Tnk ads SDK callback (not served by any registry).
package com.tnkfactory.ad;

import android.content.Context;

public abstract class ServiceCallback {
    public abstract void onReturn(Context context, Object result);
}
