/*
 * Plays a camera's HLS stream full screen, with a horizontal strip of the user's cameras for
 * switching between them. The camera list is read from the local database for the logged server.
 * cameraSelected is the state that ties the list, the toolbar title and the player together:
 * setCameras reads it to build the strip and title, and initPlayer reads it to pick the stream
 * URL, so setCameras must run first. Switching cameras or returning to the foreground rebuilds the
 * player from scratch, and every stream request carries the stored cloud token as a bearer header.
 */
package com.zenmefen.nacexa.db.Camera;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.service.AppearanceService;
import com.zenmefen.nacexa.util.ZoomableExoPlayerView;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

public class StreamingHLSActivity extends AppCompatActivity {
    private final String TAG = StreamingHLSActivity.class.getSimpleName();
    /**
     * The current player, replaced by each initPlayer call; the error listener restarts playback
     * through this field.
     */
    private SimpleExoPlayer player;
    private ZoomableExoPlayerView simpleExoPlayerView;
    private ProgressBar progressBar;

    CameraAdapter cameraAdapter;
    RecyclerView recyclerView;
    List<Camera> cameras;

    Integer cameraSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppearanceService.setTheme(this);
        setContentView(R.layout.activity_player);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setBackButton();

        // Index into the list loaded in setCameras: the camera shown before the screen was
        // recreated, else the intent's, defaulting to the first camera. It must lie within that
        // list, since it is passed to get() without a check.
        cameraSelected = savedInstanceState != null ? savedInstanceState.getInt("cameraIndex") : getIntent().getIntExtra("cameraIndex", 0);

        setCameras();
        initPlayer();

        // Lets the screen follow the device sensor in any orientation; each rotation recreates the
        // activity, and onSaveInstanceState carries cameraSelected across.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }


    private void setBackButton() {
        // Fades the button from 20% to full opacity over 200 ms as touch feedback, then leaves
        // through the overridden onBackPressed, so its slide animation applies too.
        findViewById(R.id.back).setOnClickListener(v -> {
            AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
            anim.setDuration(200);
            anim.setFillAfter(true);
            v.startAnimation(anim);
            onBackPressed();
        });
    }

    private void setCameras() {

        recyclerView = findViewById(R.id.recycler_view);
        // Reloaded on every call, so a camera switch reads the database again; only cameras of the
        // logged server are listed.
        cameras = AppDatabase.getInstance(this).cameraDao().selectAll(MySharedPreferences.getLoggedServerUUID());
        TextView tv = findViewById(R.id.center_title);
        tv.setText(cameras.get(cameraSelected).getName());
        // A new adapter is built each time with the new selected index; click positions index the
        // same cameras list, so they can be stored straight into cameraSelected.
        cameraAdapter = new CameraAdapter(cameras,true,cameraSelected);
        recyclerView.setAdapter(cameraAdapter);
        cameraAdapter.setOnItemClickListener((view, position) -> {
            replaceCamera(cameraAdapter.getItem(position),position);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
    }

    private void replaceCamera(Camera camera, int index){
        // cameraSelected is unboxed, so this compares values: tapping the camera already shown
        // does nothing, while any other rebuilds the strip and title and restarts playback on that
        // camera's stream.
        if (cameraSelected != index){
        cameraSelected = index;
        setCameras();
        initPlayer();
        }
    }

    private void initPlayer() {

        // Free the previous player before creating a new one
        if (player != null) {
            player.release();
        }

        // While the stream loads, only the spinner is visible; the listener swaps it for the video
        // view on STATE_READY.
        progressBar = findViewById(R.id.progress_circular);
        progressBar.setVisibility(View.VISIBLE);
        // Adaptive selection lets the player move between the playlist's variant bitrates as
        // bandwidth changes.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).build();
        simpleExoPlayerView = findViewById(R.id.player_view);
        simpleExoPlayerView.setVisibility(View.GONE);
        simpleExoPlayerView.setPlayer(player);

        // The built-in playback controls are off, so the user cannot pause or seek from this view.
        simpleExoPlayerView.setUseController(false);

        Uri uri = Uri.parse(cameras.get(cameraSelected).getUrlStreamCloud());
        // Connect and read timeouts are ExoPlayer's defaults, 8000 ms each. The final true lets HTTP
        // redirects cross between http and https.
        final DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "PiwikVideoApp"), null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
        // Set on the factory's default request properties, so every playlist and segment request
        // carries the token; it is read once here, so a new token takes effect only at the next
        // initPlayer.
        httpDataSourceFactory.getDefaultRequestProperties().set("Authorization", "Bearer " + MySharedPreferences.getCloudToken());
        // Wraps the HTTP factory so the source can also read non-network URIs such as local files,
        // while http and https requests still go through the factory above with its header.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, null, httpDataSourceFactory);

        // Chunkless preparation lets the player start from the formats the master playlist
        // declares, without first downloading a media segment.
        final MediaSource videoSource = new HlsMediaSource.Factory(defaultDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(uri);

        player.prepare(videoSource);
        player.setPlayWhenReady(true);

        // A new listener is attached to each new player, so its error count starts at zero after
        // every camera switch or resume.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                Log.v(TAG, "Listener-onTimelineChanged...");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v(TAG, "Listener-onTracksChanged...");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v(TAG, "Listener-onLoadingChanged...isLoading:" + isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.v(TAG, "Listener-onPlayerStateChanged..." + playbackState);

                switch (playbackState) {
                    case Player.STATE_IDLE:
                        Log.v(TAG, "STATE IDLE");
                        break;
                    case Player.STATE_BUFFERING:
                        Log.v(TAG, "STATE BUFFERING");
                        break;
                    case Player.STATE_READY:
                        retries = 0;
                        // Later READY states after rebuffering repeat these same calls.
                        progressBar.setVisibility(View.GONE);
                        simpleExoPlayerView.setVisibility(View.VISIBLE);
                        Log.v(TAG, "STATE READY");
                        break;
                    case Player.STATE_ENDED:
                        Log.v(TAG, "STATE ENDED");
                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v(TAG, "Listener-onRepeatModeChanged...");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            // Errors in a row since the player was last ready.
            private int retries = 0;

            // On a playback error, the same source is stopped, prepared again and resumed, up to
            // three times in a row. After that the player stays stopped and the spinner hides.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e(TAG, "Listener-onPlayerError..." + error.type);
                // Post-increment compares the old value: errors one to three see 0, 1 and 2 and
                // retry, the fourth sees 3 and gives up, leaving retries at 4 until a READY state
                // resets it.
                if (retries++ == 3) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                StreamingHLSActivity.this.player.stop();
                StreamingHLSActivity.this.player.prepare(videoSource);
                StreamingHLSActivity.this.player.setPlayWhenReady(true);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.v(TAG, "Listener-onPositionDiscontinuity...");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.v(TAG, "Listener-onPlaybackParametersChanged...");
            }

            @Override
            public void onSeekProcessed() {
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after super so the finishing activity uses these animations instead of the
        // default transition.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onStop() {
        // Releasing here frees the player's decoders and network while the screen is hidden;
        // onResume builds a fresh player on return.
        if (player != null) {
            player.release();
        }
        super.onStop();
        Log.v(TAG, "onStop()...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after onCreate on first launch, so the player built there is released and
        // replaced here; after that, this restores playback after each onStop.
        initPlayer();
        Log.v(TAG, "onResume()...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, "onPause()...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy()...");
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved so a recreation, such as after rotation, reopens the same camera instead of the
        // intent's.
        outState.putInt("cameraIndex", cameraSelected);
        super.onSaveInstanceState(outState);
    }
}
