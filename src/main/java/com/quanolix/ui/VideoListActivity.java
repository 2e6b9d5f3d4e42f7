/*
 * Lists videos from the Firebase Realtime Database, caches them on the device for a day, and opens
 * a details screen when one is tapped. On create, init wires the views and adapter. It then
 * fetches from the database root when no fetch time is stored or a whole day has passed, and
 * otherwise fills the list from the TinyDB cache. Fetched children are added to the shared list
 * and sorted newest first. A second later they are cached with a new fetch time and the connection
 * is taken offline. A tap stores the chosen video and shows a loaded interstitial while the screen
 * is active. VideoDetailsActivity then starts either directly or once the ad closes.
 */
package com.quanolix.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.quanolix.MovieVideo;
import com.quanolix.R;
import com.quanolix.adapter.RecycleAdapter;
import com.quanolix.global.CommonUtils;
import com.quanolix.global.PrefEntity;
import com.quanolix.global.SharedPreferenceHelper;
import com.quanolix.global.TinyDB;
import com.quanolix.model.VideoModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoListActivity extends BaseActivity implements RecycleAdapter.OnItemClick {
    /**
     * True only between onStart/onResume and onPause/onStop. It gates showing the interstitial.
     */
    boolean active = false;
    private RecyclerView recyclerView;
    private RecycleAdapter recycleAdapter;
    private LinearLayout backLayout, shareLayout;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private FirebaseDatabase database;
    private DatabaseReference myRef;
    /**
     * Details of the last tapped video; they live in fields because the interstitial's close
     * callback starts the next screen later and reads them from here.
     */
    private String videoID = "";
    private String videoTitle = "";
    private String videoThumb = "";
    private TinyDB tinydb;
    /**
     * The same list object is handed to the adapter, so it is only changed in place by add,
     * addAll, clear and sort and never reassigned.
     */
    private ArrayList<VideoModel> videos = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Each child of the database root is read as a VideoModel and appended, so a refresh depends
     * on the list being cleared before the fetch.
     */
    ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            cancelProgressDialog();
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                VideoModel video = child.getValue(VideoModel.class);
                if(videos!=null) {
                    videos.add(video);
                    // Sorting and redrawing after every add keeps the list ordered at each step;
                    // with n children this sorts n times.
                    sortRecord();
                }
            }

            // After one second the list is cached with the current time as the fetch time when it
            // is non-empty, or the cache is cleared when it is empty. Either way the listener is
            // then removed and the connection taken offline, so later database changes are not
            // received.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(videos!=null && !videos.isEmpty()) {
                        SharedPreferenceHelper.setSharedPreferenceString(VideoListActivity.this, PrefEntity.LAST_UPDATE, "" + System.currentTimeMillis());
                        tinydb.putListObject(PrefEntity.VIDEO_LIST, videos);
                    } else {
                        SharedPreferenceHelper.setSharedPreferenceString(VideoListActivity.this, PrefEntity.LAST_UPDATE, "" + System.currentTimeMillis());
                        tinydb.clear();
                        videos.clear();
                        sortRecord();
                    }

                    if(myRef!=null) {
                        myRef.removeEventListener(valueEventListener);
                    }
                    database.goOffline();

                }
            }, 1000);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // On failure only the progress dialog is closed; the list and the cache stay as they
            // were.
            cancelProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        init();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppRatingAlert();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list and redraws at once, then reloads after one second; the spinner
                // stops right after loadVideos starts, not when data arrives.
                videos.clear();
                if(recycleAdapter!=null){
                    recycleAdapter.notifyDataSetChanged();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideos();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },1000);
            }
        });

    }

    /*
    * Initialization
    * */
    private void init(){
        mAdView = findViewById(R.id.ad_view);
        backLayout = findViewById(R.id.ll_back_toolbar);
        recyclerView = findViewById(R.id.recycleview);
        shareLayout = findViewById(R.id.ll_share_toolbar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        tinydb = new TinyDB(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter gets this activity's own list and the activity itself as the tap listener.
        recycleAdapter = new RecycleAdapter(this, videos, this);
        recyclerView.setAdapter(recycleAdapter);

        loadVideoFromServer();
        loadAdvertise();
        // A fresh interstitial is built and loaded now so one may be ready by the first tap.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }

    private void loadVideoFromServer() {
        // Fetches when no time is stored or the stored time is at least one whole day old. For
        // example, a fetch 30 hours ago gives 108000000 / 86400000 = 1 and refetches, while a
        // fetch 20 hours ago gives 0 and uses the cache.
        if(SharedPreferenceHelper.getSharedPreferenceString(VideoListActivity.this, PrefEntity.LAST_UPDATE, "").equals("") ||
                (compareTwoTimeStamps(System.currentTimeMillis(),Long.parseLong(SharedPreferenceHelper.getSharedPreferenceString(VideoListActivity.this, PrefEntity.LAST_UPDATE, "")))>=1)){
            loadVideos();
        } else {
            // The cache is used only when it holds a non-empty list; otherwise the screen stays
            // empty until a refresh.
            if (tinydb.getListObject(PrefEntity.VIDEO_LIST) != null && !tinydb.getListObject(PrefEntity.VIDEO_LIST).isEmpty()) {
                videos.addAll(tinydb.getListObject(PrefEntity.VIDEO_LIST));
                sortRecord();
            }
        }
    }
    /**
     * Returns whole days between two millisecond times, truncated toward zero, so any gap under 24
     * hours is 0.
     */
    public long compareTwoTimeStamps(long currentTime, long oldTime) {
        long milliSeconds = currentTime - oldTime;
        return milliSeconds / (1000*60*60*24);
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            // Closing the ad is what moves on to the details screen, so a tap that showed an ad
            // opens the video once the ad is dismissed.
            @Override
            public void onAdClosed() {
                goToNextActivity();
            }
        });
        return interstitialAd;
    }

    private void loadInterstitial(){
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {
        // The ad is shown only when it is loaded and the activity is in the foreground; in every
        // other case the details screen opens straight away.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded() && active) {
            mInterstitialAd.show();
        } else {
            goToNextActivity();
        }
    }

    private void goToNextActivity(){
        // Builds and loads a new interstitial for the next tap before starting the details screen
        // with the stored video fields.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        startActivity(new Intent(VideoListActivity.this, VideoDetailsActivity.class).
                putExtra("VideoID", videoID).
                putExtra("VideoTitle", videoTitle).
                putExtra("VideoThumb", videoThumb));
    }

    /*
    * Share App*/
    private void shareApp(){
        try
        {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // Shares a store link built from this app's package name as plain text through the
            // system chooser.
            i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(i, "choose one"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

@Override
public void onBackPressed() {
    // Back does not close the screen directly; it opens the rating dialog, whose CANCEL button
    // finishes the activity.
    showAppRatingAlert();
}

    /*
    * Show Custom Alert
    * */
    private void showAppRatingAlert() {

        new AlertDialog.Builder(this)
                .setMessage("Rate our app if you love it.")
                .setPositiveButton("RATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens this app's store page through the market URI scheme, built from
                        // the package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();

    }

    /*
    * Track screen view with Firebase Analytics
    * */
    private void trackUser() {
        // Casts the Application to MovieVideo; its tracker records this screen name on every
        // resume.
        MovieVideo application = (MovieVideo) getApplication();
        FirebaseAnalytics mTracker = application.getDefaultTracker();
        mTracker.setCurrentScreen(this, "Video List Screen", null /* class override */);
    }

    /*
    * Load Advertise
    * */
    private void loadAdvertise() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /*
    * Load Video from server
    * */
    private void loadVideos() {
        // Without a network only an alert is shown and nothing is fetched.
        if(CommonUtils.isNetworkAvailable(this)){
            showProgressDialog();
            database = FirebaseDatabase.getInstance();
            // goOnline reverses the goOffline left by the previous fetch so the listener can
            // receive data again.
            database.goOnline();
            myRef = database.getReference();
            myRef.addValueEventListener(valueEventListener);
        }else{
            CommonUtils.showAlert(this, getString(R.string.alert_network), true);
        }
    }

    /*
   * Sort Videos in descending order of timestamp
   * */
    private void sortRecord(){
        Collections.sort(videos, new Comparator<VideoModel>() {
            public int compare(VideoModel obj1, VideoModel obj2) {
                // Arguments are swapped so the greater timestamp string, compared character by
                // character ignoring case, comes first.
                return obj2.getTimestamp().compareToIgnoreCase(obj1.getTimestamp());
            }
        });
        recycleAdapter.refreshRecycleView();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        // Cleared so an ad is not shown while the activity is paused or stopped.
        active = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        active = true;
        trackUser();
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if(myRef!=null) {
            // Detaches the listener if the activity ends before the one-second delay that normally
            // removes it.
            myRef.removeEventListener(valueEventListener);
        }
        super.onDestroy();
    }

    @Override
    public void onItemSelected(String videoID, String videoTitle, String videoThumb) {
        this.videoID = videoID;
        this.videoTitle = videoTitle;
        this.videoThumb = videoThumb;
        // Stores the tapped video first because both the ad-close path and the direct path read
        // these fields.
        showInterstitial();
    }
}
