package goo.py.catcha.util;

import android.support.v7.app.AppCompatActivity;

/**
 * Base for screens that sign in to the game service through a GameHelper, which reports the
 * outcome to onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends AppCompatActivity {

    private GameHelper mHelper;

    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(this);
        }
        return mHelper;
    }

    protected void beginUserInitiatedSignIn() {
        getGameHelper().beginUserInitiatedSignIn();
    }

    public abstract void onSignInSucceeded();

    public abstract void onSignInFailed();
}
