/*
 * Starts VideoListActivity through create, start and resume under Robolectric, advances the main
 * looper two seconds so the database read posted to it and any delayed steps run, then prints the
 * count and title of each laid-out RecyclerView row.
 */
package com.quanolix;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quanolix.ui.VideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start (not a test; it asserts nothing): opens the video list under Robolectric, lets
 * the load and its follow-up finish, and prints each row on the screen.
 * Run: mvn -q test -Dtest=RunApp [-Dfirebase.database=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // Without this the posted read would not have run yet and the list would print empty.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RecyclerView list = activity.findViewById(R.id.recycleview);
        // getChildCount counts only rows laid out on screen, not every adapter item.
        System.out.println("Videos (" + list.getChildCount() + "):");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText());
        }
    }
}
