/*
 * Shared base for screens that use a bottom navigation bar, system-bar tinting and a Play Games
 * connection. The bottom navigation view is looked up again whenever the content changes. The
 * translucency checks read the window flags once and cache the answer, so later flag changes are
 * not seen. Subclasses call buildGoogleApiClient. Once connected, it starts the sign-in flow and,
 * if the player is signed in, unlocks achievements based on the number of saved groups. onDestroy
 * disconnects the client.
 */
package goo.py.catcha.activity;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import goo.py.catcha.R;
import goo.py.catcha.database.DataBase;
import goo.py.catcha.util.BaseGameActivity;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

public abstract class BaseActivity extends BaseGameActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Null until buildGoogleApiClient runs; subclasses read it directly, for example to check
     * isConnected.
     */
    protected GoogleApiClient mGoogleApiClient;
    private BottomNavigation mBottomNavigation;

    /**
     * Created lazily by getSystemBarTint and reused by every later call.
     */
    private SystemBarTintManager mSystemBarTint;
    /**
     * Each "Set" flag records that the matching value has already been computed and cached.
     */
    private boolean mTranslucentNavigationSet;
    private boolean mTranslucentNavigation;
    private boolean mTranslucentStatusSet;
    private boolean mTranslucentStatus;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // findViewById returns null when the new layout has no view with this id, so
        // getBottomNavigation can return null.
        mBottomNavigation = (BottomNavigation) findViewById(R.id.bottom_navigation);
    }

    public BottomNavigation getBottomNavigation() {
        return mBottomNavigation;
    }

    public SystemBarTintManager getSystemBarTint() {
        if (mSystemBarTint == null) {
            mSystemBarTint = new SystemBarTintManager(this);
        }

        return mSystemBarTint;
    }

    public int getStatusBarHeight() {
        return getSystemBarTint().getConfig().getStatusBarHeight();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean hasTranslucentStatusBar() {
        if (!mTranslucentStatusSet) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Bit test: true only when the translucent-status bit is set in the window's
                // layout flags.
                mTranslucentStatus = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                mTranslucentStatus = false;
            }
            mTranslucentStatusSet = true;
        }

        return mTranslucentStatus;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean hasTranslucentNavigation() {
        if (!mTranslucentNavigationSet) {

            final SystemBarTintManager.SystemBarConfig config = getSystemBarTint().getConfig();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final boolean hasTranslucent = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                // Counts as translucent only when the window flag is set and a navigation bar
                // exists at the bottom with a positive height; a bar placed at the side gives
                // false.
                mTranslucentNavigation = hasTranslucent && config.hasNavigtionBar() && config.isNavigationAtBottom() &&
                        (config.getNavigationBarHeight() > 0);
            }

            // Below KitKat the value keeps its default false but is still marked as computed.
            mTranslucentNavigationSet = true;
        }

        return mTranslucentNavigation;
    }

    protected synchronized void buildGoogleApiClient() {
        // Registers this activity for both connection callbacks. The connect call below starts at
        // once, and the outcome arrives in onConnected or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        beginUserInitiatedSignIn();
        DataBase dataBase = new DataBase(BaseActivity.this);
        // Thresholds are cumulative: with 60 saved groups the first two achievements unlock and
        // the third does not.
        if (getGameHelper().isSignedIn()) {
            Cursor groups = dataBase.getGroupData();
            if (groups.getCount() >= 10) {
                Games.Achievements.unlock(mGoogleApiClient, getResources().getString(R.string.achievement1));
            }
            if (groups.getCount() >= 50) {
                Games.Achievements.unlock(mGoogleApiClient, getResources().getString(R.string.achievement2));
            }
            if (groups.getCount() >= 100) {
                Games.Achievements.unlock(mGoogleApiClient, getResources().getString(R.string.achievement3));
            }
            // The cursor is closed before the database that produced it.
            groups.close();
        }
        dataBase.close();
    }

    /**
     * The client built by buildGoogleApiClient is let go with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects with the same client after a suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }
}
