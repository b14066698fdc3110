/*
 * Shows one camera's stream in a WebView above a horizontal strip of miniature camera icons used
 * for switching. The selected index comes from the saved state or the intent, indexes a list
 * queried again from the database, and is saved back when the screen is recreated. Each switch
 * queries the list again, rebuilds the strip and resets the WebView to a local loading page. When
 * that page finishes loading, CustomWebClient loads the real stream once.
 */
package com.zenmefen.nacexa.db.Camera;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.service.AppearanceService;

import java.util.List;

public class StreamingActivity extends AppCompatActivity {

    private static final String TAG = "StreamingActivity";
    Integer cameraSelected;
    CameraAdapter cameraAdapter;
    RecyclerView recyclerView;
    List<Camera> cameras;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppearanceService.setTheme(this);

        setContentView(R.layout.streaming_fragment);

        // The camera shown before the screen was recreated, else the intent's, defaulting to 0
        // when the extra is missing. The index is used on a freshly queried list, so that list
        // must be non-empty and hold this position, or get() throws.
        cameraSelected = savedInstanceState != null ? savedInstanceState.getInt("cameraIndex") : getIntent().getIntExtra("cameraIndex", 0);

        // setCameras must fill cameras before the loading page finishes, because CustomWebClient
        // reads cameras at cameraSelected at that point.
        setCameras();
        setBackButton();
        setWebViewSettings();

        // Follows the device sensor. A rotation recreates the screen, and onSaveInstanceState
        // carries the index across.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Each call queries the list again and installs a new adapter, so the strip's kept border
     * follows the current cameraSelected. The title shows the selected camera's name.
     */
    private void setCameras() {
        recyclerView = this.findViewById(R.id.recycler_view);
        cameras = AppDatabase.getInstance(this).cameraDao().selectAll(MySharedPreferences.getLoggedServerUUID());

        TextView centerTitle = findViewById(R.id.center_title);
        centerTitle.setText(cameras.get(cameraSelected).getName());

        cameraAdapter = new CameraAdapter(cameras, true, cameraSelected);
        recyclerView.setAdapter(cameraAdapter);
        cameraAdapter.setOnItemClickListener((view, position) -> replaceCamera(cameraAdapter.getItem(position), position));
        recyclerView.setLayoutManager(new LinearLayoutManager(StreamingActivity.this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void setBackButton() {
        findViewById(R.id.back).setOnClickListener(view -> {
            // Fades the button from 20% to full opacity over 200 ms while leaving the screen.
            AlphaAnimation buttonClick = new AlphaAnimation(0.2F, 1.0F);
            buttonClick.setDuration(200);
            buttonClick.setFillAfter(true);
            view.startAnimation(buttonClick);
            onBackPressed();
        });
    }

    /**
     * Tapping the camera already shown does nothing. Any other tap rebuilds the strip and reloads
     * the stream.
     */
    private void replaceCamera(Camera camera, int position) {
        if (cameraSelected != position) {
            this.cameraSelected = position;
            setCameras();
            setWebViewSettings();
        }
    }

    /**
     * Each call installs a new CustomWebClient whose flag starts false, so the next finished page
     * triggers the stream load for the current camera.
     */
    private void setWebViewSettings() {
        @SuppressLint("SetJavaScriptEnabled") WebView myWebView = findViewById(R.id.webPage);
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setSupportZoom(true);
        myWebView.setWebViewClient(new CustomWebClient());
        myWebView.loadUrl("file:///android_asset/loading.html");
    }

    class CustomWebClient extends WebViewClient {

        /**
         * Set after the first load, so the onPageFinished that follows for the stream page itself
         * does not load the stream again.
         */
        private boolean loadingLoaded = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!loadingLoaded) {
                if (cameras.get(cameraSelected).getType() == 1) {
                    view.loadUrl(cameras.get(cameraSelected).getStreamUrl(false));
                    loadingLoaded = true;
                } else {
                    // On each image load, imageRefresh waits 1000 ms, cuts off any earlier "&d="
                    // part and appends "&d=<milliseconds>" to force a new fetch. Because every
                    // load schedules the next one, the picture updates about once per second.
                    String frame = "<html><head><script>function imageRefresh(img, timeout) {setTimeout(function() {var d = new Date;var http = img.src;if (http.indexOf(\"&d=\") != -1) { http = http.split(\"&d=\")[0];}img.src = http + '&d=' + d.getTime();}, timeout);}</script><meta name=viewport content=width=device-width></head><body style='text-align:center; margin:0 ;  background-color:transparent;'><img style='margin:0px auto; display:block; object-fit:cover; width:100%;' src=" + cameras.get(cameraSelected).getStreamUrl(false) + " onload='imageRefresh(this, 1000)'></body></html>";
                    view.loadDataWithBaseURL(null, frame, "text/html", "utf-8", null);
                    loadingLoaded = true;
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from following any navigation the page starts.
            return true;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides the other way from the transition used when this screen opened.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored as a Serializable Integer; onCreate reads it back with getInt under the same key.
        outState.putSerializable("cameraIndex", cameraSelected);
        super.onSaveInstanceState(outState);
    }
}
