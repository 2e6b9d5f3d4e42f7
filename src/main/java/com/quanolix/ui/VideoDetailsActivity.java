/*
 * Reads the VideoID, VideoTitle and VideoThumb extras the list screen sends: the title fills a
 * TextView, Picasso loads the thumbnail URL, and a tap opens the YouTube watch link built from the
 * id with ACTION_VIEW.
 */
package com.quanolix.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolix.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the chosen video's title and thumbnail. A tap on the thumbnail plays the video.
 */
public class VideoDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);

        // Final so the anonymous click listener can capture it.
        final String videoID = getIntent().getStringExtra("VideoID");
        ImageView ivThumb = findViewById(R.id.iv_thumb);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("VideoTitle"));

        // The index drawable shows while the image loads and also when it fails.
        Picasso.with(this).load(getIntent().getStringExtra("VideoThumb"))
                .placeholder(R.drawable.index)
                .error(R.drawable.index)
                .into(ivThumb);

        ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoID)));
            }
        });
    }
}
