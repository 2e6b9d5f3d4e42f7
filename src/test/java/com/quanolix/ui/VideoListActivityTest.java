/*
 * Robolectric tests of the list and details screens. Before each test the firebase.database
 * property points at a fresh JSON file in a temporary folder, which the DatabaseReference under
 * stubs reads on every listener attach through a post to the main looper. Helpers start the screen
 * and advance the looper clock, collect the visible row titles, and read the two preference
 * stores: the last update stamp and the cached video list. The tests cover ordering, the one-day
 * cache, pull to refresh, empty and unreadable data, no network, navigation, the rating and share
 * actions, and screen tracking.
 */
package com.quanolix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quanolix.R;
import com.quanolix.global.PrefEntity;
import com.quanolix.global.SharedPreferenceHelper;
import com.quanolix.global.TinyDB;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /**
     * Single quotes keep the literals readable; writeDatabase turns them into double quotes before
     * writing.
     */
    private static final String TWO = "{'b':{'videoId':'old','videoName':'Old','timestamp':'100'},"
            + "'a':{'videoId':'new','videoName':'New','timestamp':'200'}}";
    /**
     * THREE drops TWO's opening brace and puts key c in front; in key order the children are a, b,
     * c (New, Old, Third), so the expected Third, New, Old shows the screen sorts by timestamp
     * 300, 200, 100, not by key.
     */
    private static final String THREE = "{'c':{'videoId':'x','videoName':'Third','timestamp':'300'},"
            + TWO.substring(1);

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so no database file
     * carries over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File database;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        database = new File(folder.getRoot(), "db.json");
        // The property is read again on every attach, so a later writeDatabase is seen by the next
        // screen start or refresh.
        System.setProperty("firebase.database", database.getPath());
        writeDatabase(TWO);
    }

    private void writeDatabase(String json) throws Exception {
        // Files.write truncates the file and writes the whole content as UTF-8.
        Files.write(database.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the list screen and lets the load and its follow-up finish. */
    private VideoListActivity start() {
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // One second runs the posted read and the delayed step that stamps LAST_UPDATE and fills
        // the cache, as the first test shows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static List<String> titles(VideoListActivity activity) {
        // Runs any posted work, such as a pending read, before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private String lastUpdate() {
        // The empty default comes back while no update has been stamped.
        return SharedPreferenceHelper.getSharedPreferenceString(app, PrefEntity.LAST_UPDATE, "");
    }

    private int cachedCount() {
        // A new TinyDB reads the same tiny_db file, so this counts what the screen cached.
        return new TinyDB(app).getListObject(PrefEntity.VIDEO_LIST).size();
    }

    @Test
    public void firstLoadShowsVideosNewestFirstAndCachesAfterASecond() {
        // No clock advance here, so the delayed stamp and cache step has not run yet.
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is recognised by its SlackLoadingView, and it must already be
        // closed.
        assertTrue(progress.findViewById(R.id.loading_view) != null);
        assertFalse(progress.isShowing());
        assertEquals(Arrays.asList("New", "Old"), titles(activity));
        // The rows are shown before anything is stamped, because the stamp waits on a one-second
        // delay.
        assertEquals("", lastUpdate());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(lastUpdate().isEmpty());
        assertEquals(2, cachedCount());
    }

    @Test
    public void aScreenDestroyedBeforeItsReadGetsNothing() {
        // create() without start or resume, then destroy(): the read posted at create runs only
        // afterwards, and the DatabaseReference under stubs skips a listener removed before its
        // read runs, so nothing may be stamped.
        Robolectric.buildActivity(VideoListActivity.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("", lastUpdate());
    }

    @Test
    public void cacheServesRestartsForADayThenIsFetchedAgain() throws Exception {
        // The first start fetches and stamps; the second start within a day must show the two
        // cached videos although the file now holds three.
        start();
        writeDatabase(THREE);
        assertEquals(Arrays.asList("New", "Old"), titles(start()));

        // Backdating the stamp by 86,400,000 ms, exactly one day, makes the next start fetch
        // again.
        SharedPreferenceHelper.setSharedPreferenceString(app, PrefEntity.LAST_UPDATE,
                "" + (System.currentTimeMillis() - 24 * 60 * 60 * 1000L));
        assertEquals(Arrays.asList("Third", "New", "Old"), titles(start()));
    }

    /** Pulls to refresh and lets the delayed fetch and its follow-up finish. */
    private void refresh(VideoListActivity activity) throws Exception {
        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private
        // mListener field to fire a refresh as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // The list is emptied at once, before the fetch runs.
        assertTrue(titles(activity).isEmpty());
        // Three seconds covers the delayed fetch and the one-second stamp that follows it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void pullToRefreshFetchesAgainWhateverTheCache() throws Exception {
        VideoListActivity activity = start();
        writeDatabase(THREE);
        // The cache from start() is fresh, yet the refresh still reads the three-video file.
        refresh(activity);
        assertEquals(Arrays.asList("Third", "New", "Old"), titles(activity));
        assertEquals(3, cachedCount());
    }

    @Test
    public void emptyDatabaseClearsListAndCacheButStampsTheUpdate() throws Exception {
        VideoListActivity activity = start();
        // A stamp of 1 lies far in the past, so any change shows the empty result was stamped.
        SharedPreferenceHelper.setSharedPreferenceString(app, PrefEntity.LAST_UPDATE, "1");
        // An empty object gives a root with no children.
        writeDatabase("{}");
        refresh(activity);
        assertTrue(titles(activity).isEmpty());
        assertEquals(0, cachedCount());
        assertFalse(lastUpdate().equals("1"));
    }

    @Test
    public void unreadableDatabaseClosesTheDialogWithoutStamping() throws Exception {
        // The truncated JSON makes the parser throw, so the listener gets onCancelled instead of
        // onDataChange.
        writeDatabase("{'a':");
        VideoListActivity activity = start();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(titles(activity).isEmpty());
        assertEquals("", lastUpdate());
    }

    @Test
    public void noNetworkShowsTheAlertAndFetchesNothing() {
        // With no active network, CommonUtils.isNetworkAvailable returns false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        VideoListActivity activity = start();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // android.R.id.message is the TextView that shows an AlertDialog's message.
        assertEquals(app.getString(R.string.alert_network),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(titles(activity).isEmpty());
        assertEquals("", lastUpdate());
    }

    @Test
    public void tapOnARowOpensItsDetails() {
        VideoListActivity activity = start();
        // Called for its idle, so the rows are laid out before one is clicked.
        titles(activity);
        ((RecyclerView) activity.findViewById(R.id.recycleview)).getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("old", next.getStringExtra("VideoID"));
        assertEquals("Old", next.getStringExtra("VideoTitle"));
        // The thumbnail URL is built from the video id, here old.
        assertEquals("http://img.youtube.com/vi/old/mqdefault.jpg", next.getStringExtra("VideoThumb"));
    }

    @Test
    public void detailsShowTheTitleAndTheThumbnailPlaysTheVideo() {
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(app, VideoDetailsActivity.class).putExtra("VideoID", "abc")
                        .putExtra("VideoTitle", "Title").putExtra("VideoThumb", "http://img.youtube.com/vi/abc/mqdefault.jpg"))
                .setup().get();
        assertEquals("Title", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        // The tap must open the watch link for VideoID abc.
        details.findViewById(R.id.iv_thumb).performClick();
        Intent watch = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=abc", watch.getDataString());
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksForARating() {
        VideoListActivity activity = start();
        // The toolbar back button asks for a rating; the positive button opens the store page and
        // leaves the screen open.
        activity.findViewById(R.id.ll_back_toolbar).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.quanolix", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        // System back shows the same dialog, and its negative button finishes the screen.
        activity.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLink() {
        VideoListActivity activity = start();
        activity.findViewById(R.id.ll_share_toolbar).performClick();
        // The share action wraps its SEND intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.quanolix", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachResumeTracksTheScreen() {
        ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class).setup();
        // setup() resumes once, and the FirebaseAnalytics under stubs writes one log line per
        // screen view under this tag.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
        controller.pause().resume();
        assertTrue(controller.get().active);
        // A second resume writes a second line, so the screen is tracked on every resume, not once
        // at creation.
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
    }
}
