/*
 * Counts playing seconds with a one-second Handler tick that runs only between onResume and
 * onPause. When the screen pauses, the count is added to the stored total for a bought video and
 * then reset.
 */
package com.rennoTec.app.Utils.CustomViews.ExoSpeedDemo;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.rennoTec.app.R;
import com.rennoTec.app.Utils.SharedPreference;

/**
 * Plays "video_link" (a URL or a downloaded file) from "time_in_ms" in the framework's VideoView.
 * For a bought video ("is_video_purchased") the seconds it played are added to
 * "player_time_in_sec", which the video screen posts as the course's spent time.
 */
public class PlayerActivity extends AppCompatActivity {
    private VideoView videoView;
    private boolean isVideoPurchased;
    private int watchedSeconds;
    private final Handler handler = new Handler();
    private final Runnable watchedTimeCounter = new Runnable() {
        @Override
        public void run() {
            // A paused video is not counted, but the tick reschedules itself either way.
            if (videoView.isPlaying()) {
                watchedSeconds++;
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        isVideoPurchased = getIntent().getBooleanExtra("is_video_purchased", false);
        videoView.setVideoPath(getIntent().getStringExtra("video_link"));
        // The seek happens before start, so playback begins at the saved position; the default of
        // 0 starts from the beginning.
        videoView.seekTo(getIntent().getIntExtra("time_in_ms", 0));
        videoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(watchedTimeCounter, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(watchedTimeCounter);
        if (isVideoPurchased) {
            // For example, 30 seconds already stored plus 90 counted leaves 120.
            SharedPreference.getInstance().putInt("player_time_in_sec", SharedPreference.getInstance().getInt("player_time_in_sec") + watchedSeconds);
        }
        // The count is reset for every video, bought or not, so the next resume starts from zero
        // and no second is added twice.
        watchedSeconds = 0;
    }
}
