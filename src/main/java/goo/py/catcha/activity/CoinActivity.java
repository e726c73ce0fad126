/*
 * Runs the coin screen: it shows the stored fish and coin balances, sells fish for coins, and
 * credits coins earned from ad networks. onCreate binds views, asks for phone-state permission,
 * prepares the ad SDKs and builds three fish-purchase rows. onResume reopens the database,
 * prepares the ads again and refreshes the labels, including the point total queried from the Tnk
 * service. Balances live in the "meow" SharedPreferences under "coin_count" and "fish_count".
 * Every path that credits coins, whether a finished video or received offerwall points, goes
 * through addCoins so that the stored total and the toolbar subtitle stay in step.
 */
package goo.py.catcha.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nextapps.naswall.NASWall;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.TnkSession;
import com.tnkfactory.ad.VideoAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.misc.Utilities;

import goo.py.catcha.R;
import goo.py.catcha.database.DataBase;

import java.security.SecureRandom;
import java.util.Random;

public class CoinActivity extends AppCompatActivity{

    private LayoutInflater inflater;
    @BindView(R.id.fish_count) TextView textView;
    @BindView(R.id.free_coin) TextView free_coin;
    @BindView(R.id.purchase_list) LinearLayoutCompat purchase_list;
    @BindView(R.id.unreceived_coin) TextView unreceived_coin;
    @BindView(R.id.percentage) TextView percentage;
    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * One preferences file and one shared editor are used for all balance and userID writes. Reads
     * always go through sharedPreferences, which already reflects values written with apply().
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private final String defaultGameId = "YOUR_UNITY_GAME_ID";
    private final static int MY_PERMISSIONS_REQUEST = 6974;
    private DataBase dataBase;
    /**
     * Set by the Tnk video callback when playback completes and read when the ad closes. This lets
     * a reward be paid only once per completed view.
     */
    boolean video_completed = false;
    boolean isZero;
    /**
     * Last point total returned by the Tnk point query. It is null until the first query returns,
     * and both point labels and the reward amount are computed from it.
     */
    Integer point;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin);
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("meow", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // A missing permission only starts the request. The result arrives in
        // onRequestPermissionsResult, while ad preparation still goes ahead right away on the next
        // line.
        if ( ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions( this,
                    new String[]{ Manifest.permission.READ_PHONE_STATE },
                    MY_PERMISSIONS_REQUEST );
        }
        onAdsPrepare();

        toolbar.setSubtitleTextColor(getResources().getColor(R.color.colorMoreTransParent));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorTransParent));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inflater = getLayoutInflater();
        // Builds three purchase rows. Each row fixes its own price and quantity in final locals,
        // which the click listener captures.
        for(int i =0 ; i < 3; i++) {
            final int position = i;
            final int cost_coin;
            // Coin price is 1 for the first row and otherwise (1 + 2p) + p. For p = 1 that is 3 +
            // 1 = 4, and for p = 2 it is 5 + 2 = 7.
            if (position == 0) {
                cost_coin = 1;
            } else
                cost_coin = (1 + position * 2) + position;

            final int cost_fish;
            // Fish bundle size is 1 for the first row and 5p otherwise, so the three rows offer 1,
            // 5 and 10 fish.
            if (position ==0) {
                cost_fish = 1;
            } else cost_fish = (position * 5);

            // The row is inflated without a parent and attached to purchase_list at the end of
            // each loop iteration.
            View view_list = inflater.inflate(R.layout.row_fish, null);
            TextView fish_count = ButterKnife.findById(view_list, R.id.fish_count);
            fish_count.setText("X " + cost_fish);
            TextView cost = ButterKnife.findById(view_list, R.id.cost);
            cost.setText(cost_coin + getResources().getString(R.string.coin));
            cost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The balance is read at click time, not at row creation, so rewards received
                    // after onCreate count toward the check.
                    if (sharedPreferences.getInt("coin_count", 0) < cost_coin) {
                        Snackbar.make(view, R.string.no_coin, Snackbar.LENGTH_LONG).show();
                    } else {
                        // A purchase is allowed only if the fish count stays at 10 or below
                        // afterwards, with a missing count taken as 10. For example, holding 6
                        // fish, the 5-fish row is refused because 11 > 10.
                        if (sharedPreferences.getInt("fish_count", 10) + cost_fish <= 10) {
                            new MaterialDialog.Builder(CoinActivity.this)
                                    .title(R.string.buy_fish)
                                    .content(R.string.buy_fish_content)
                                    .positiveText(android.R.string.yes)
                                    .negativeText(android.R.string.no)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Both balances are read again when the user confirms,
                                            // then written together in one apply(), and the labels
                                            // are refreshed from the stored values.
                                            editor.putInt("fish_count", sharedPreferences.getInt("fish_count", 10) + cost_fish);
                                            editor.putInt("coin_count", sharedPreferences.getInt("coin_count", 0) - cost_coin);
                                            editor.apply();
                                            textView.setText("X " + sharedPreferences.getInt("fish_count", 10));
                                            toolbar.setSubtitle(sharedPreferences.getInt("coin_count", 0) + " " + getResources().getString(R.string.coin));
                                        }
                                    })
                                    .build().show();
                        } else {
                            Snackbar.make(view, R.string.no_more_coin, Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            });
            purchase_list.addView(view_list);
        }
    }

    /**
     * Only MY_PERMISSIONS_REQUEST is handled. Other request codes fall through the switch with no
     * effect.
     */
    @Override public void onRequestPermissionsResult( int requestCode,
                                                      @NonNull String[] permissions,
                                                      @NonNull int[] grantResults ) {
        switch ( requestCode ) {
            case MY_PERMISSIONS_REQUEST: {
                // An empty grantResults array is treated like a denial, so the screen closes.
                if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
                    onAdsPrepare();
                }
                else {
                    Toast.makeText( this, R.string.need_permission, Toast.LENGTH_SHORT ).show();
                    finish(); // stop this activity
                }
            }
        }
    }

    /**
     * Sets up both ad SDKs and a stable user id. It runs from onCreate, again after permission is
     * granted, and on every onResume, so each step here is repeated each time.
     */
    private void onAdsPrepare() {
        UnityAdsListener unityAdsListener = new UnityAdsListener();
        UnityAds.setListener(unityAdsListener);
        UnityAds.initialize(this, defaultGameId, unityAdsListener);

        TnkSession.initInstance( this );

        // The id is created only once. Later calls reuse the stored value, which keeps the
        // identity sent to the ad networks the same.
        if ( !sharedPreferences.contains( "userID" ) ) {
            // Generate a userID
            Random rnd = new SecureRandom();
            StringBuilder buf = new StringBuilder();
            for ( int i = 0; i < 20; i++ ) {
                // Each of the 20 characters is, with equal chance, either an uppercase letter (65
                // plus 0–25) or a digit appended as an int.
                if ( rnd.nextBoolean() ) {
                    buf.append( (char)( rnd.nextInt( 26 ) + 65 ) ); // A-Z
                }
                else {
                    buf.append( rnd.nextInt( 10 ) ); // 0-9
                }
            }
            editor.putString( "userID", buf.toString() );
            editor.apply();
        }

        // The empty-string default is not used in practice, because the block above has just
        // stored an id if none existed.
        TnkSession.setUserName( this, sharedPreferences.getString( "userID", "" ) );

        // Loads the "intro_video" ad that onClickVideoCh2 shows later. Only the completion and
        // close callbacks affect coins; the others just log.
        TnkSession.prepareVideoAd( this, "intro_video", new VideoAdListener() {
            @Override
            public void onFailure( int rcode ) {
                Log.e("videoTest" , "video onFailure");
            }
            @Override
            public void onLoad() {
                Log.e("videoTest" , "video onLoad" );
            }
            @Override
            public void onShow() {
                Log.e("videoTest" , "video onShow" );
            }
            @Override
            public void onClose( int rcode ) {
                Log.e("videoTest" , "video onClose : " + rcode );
                // Pays 5 coins only if completion was seen before close, then resets the flag so
                // the next ad starts from false.
                if(video_completed) {
                    addCoins(5);
                    video_completed = false;
                }
            }
            @Override
            public void onVideoCompleted( boolean rewards ) {
                Log.e("videoTest" , "video onVideoCompleted" );
                video_completed = true;
            }
        }, true );
    }

    /**
     * Receives offerwall points as coins. A point query and a purchase for the displayed amount
     * are both started. The purchase amount is parsed from the label's current text, not from the
     * value the query is still fetching.
     */
    @OnClick(R.id.receive)
    public void onReceiveCoin() {
        TnkSession.queryPoint(this, true, new ServiceCallback() {
            @Override
            public void onReturn(Context context, Object object) {
                point = (Integer)object;
                unreceived_coin.setText(String.valueOf(point));
            }
        });
        TnkSession.purchaseItem(this, Integer.parseInt(unreceived_coin.getText().toString()), "Recieve", true, new ServiceCallback() {
            @Override
            public void onReturn(Context context, Object result) {
                long ret[] = ( long[] )result;
                // A negative transaction id in ret[1] means the purchase failed and no points were
                // spent, so nothing is credited.
                if (ret[1] < 0) return;
                // Credits points plus a bonus of points × group count / 100 in integer math. For
                // example, 40 points with a count of 15 gives 40 + 6 = 46 coins.
                addCoins(point + point *dataBase.getGroupData().getCount()/100);
                // The label then shows ret[0] from the purchase result instead of the queried
                // total.
                unreceived_coin.setText(String.valueOf(ret[0]));
            }
        });
    }
    @OnClick(R.id.wallpaper_store)
    public void onWallpaper(){
        startActivity(new Intent(this, BackgroundActivity.class));
    }
    @OnClick(R.id.video_watch_view)
    public void onClickVideo() {
        // The reward for this video is paid in UnityAdsListener.onUnityAdsFinish, not here.
        UnityAds.show(this, "rewardedVideo");
    }
    @OnClick(R.id.video_watch_view_second)
    public void onClickVideoCh2() {
        // The reward for this video is paid through the VideoAdListener registered in
        // onAdsPrepare.
        TnkSession.showVideoAd( this, "intro_video" );
    }
    @OnClick(R.id.charger1)
    public void onClickCharger1() {
        TnkSession.popupAdList(this, getResources().getString(R.string.coin_free));
    }
    @OnClick(R.id.charger2)
    public void onClickCharger2() {
        // The offerwall receives the same stored userID that is given to the Tnk session.
        NASWall.open(this , sharedPreferences.getString("userID", ""));

    }
    @OnClick(R.id.charger3)
    public void onClickCharger3() {
        TnkSession.popupAdList(this, getResources().getString(R.string.coin_free));
    }
    @OnClick(R.id.charger4)
    public void onClickCharger4() {
        TnkSession.popupAdList(this, getResources().getString(R.string.coin_free));
    }

    /**
     * Creates the database here so that every later use of dataBase happens after the first
     * resume. It also refreshes the labels, because balances may have changed while another screen
     * was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        dataBase = new DataBase(this);
        isZero = dataBase.getGroupData().getCount() == 0;
        onAdsPrepare();
        TnkSession.queryPoint(this, true, new ServiceCallback() {
            @Override
            public void onReturn(Context context, Object object) {
                point = (Integer)object;
                unreceived_coin.setText(String.valueOf(point));
                // Shown bonus equals the queried points times group count over 100, truncated. For
                // example, 40 × 15 = 600 gives 6.
                percentage.setText(String.valueOf((point * dataBase.getGroupData().getCount())/100));
            }
        });
        free_coin.setText(getResources().getString(R.string.coin_free));
        textView.setText("X  " + sharedPreferences.getInt("fish_count",10));
        toolbar.setSubtitle(sharedPreferences.getInt("coin_count",0) + " " + getResources().getString(R.string.coin));
    }

    /**
     * Adds i coins to the stored balance and refreshes the subtitle. Because apply() updates the
     * in-memory preferences at once, the read on the last line already sees the new total.
     */
    private void addCoins(int i) {
        Toast.makeText(this,i + getResources().getString(R.string.coin_rewarded),Toast.LENGTH_SHORT).show();
        editor.putInt("coin_count" , sharedPreferences.getInt("coin_count" , 0) + i);
        editor.apply();
        toolbar.setSubtitle(sharedPreferences.getInt("coin_count",0) + " " + getResources().getString(R.string.coin));
    }

    /**
     * Receives Unity Ads events. Only a finished video credits coins, and any error shows a "no
     * video" toast.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(final String zoneId) {
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
            // States other than COMPLETED, such as a skipped video, credit nothing.
            if (result.toString().equals(UnityAds.FinishState.COMPLETED.toString())) {
                addCoins(5);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            Toast.makeText(CoinActivity.this,R.string.no_video_available,Toast.LENGTH_SHORT).show();
        }
    }
}
