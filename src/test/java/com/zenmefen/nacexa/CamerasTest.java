/*
 * Covers the cameras item of the drawer and both streaming screens. Each test opens the online
 * iPlace and forces which server counts as fastest by pinging only one address: the local address
 * leads to a WebView showing an MJPEG stream or a refreshing still image, and the cloud address
 * leads to ExoPlayer playing HLS through the relay. Streams are checked by the gateway's HTTP
 * content type or by the player reaching the ready state. Switching cameras in the strip,
 * recreating the screen and closing it are checked too, along with a relay refusing an unshared
 * iPlace and an iPlace with no cameras.
 */
package com.zenmefen.nacexa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.db.Camera.StreamingActivity;
import com.zenmefen.nacexa.db.Camera.StreamingHLSActivity;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.stubs.StubServers;
import com.zenmefen.nacexa.util.ZoomableExoPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: the cameras item of the drawer, and the two streaming screens it opens. */
public class CamerasTest extends AppTest {

    /**
     * The page each streaming screen shows first. The tests call onPageFinished for it themselves,
     * which makes the screen load the real stream.
     */
    private static final String LOADING = "file:///android_asset/loading.html";

    @Test
    public void localCameraStreamsInTheWebView() throws Exception {
        MainActivityCloud main = openOnlineIplace().get();
        // Both addresses answer on loopback: the other one out of reach, the local one is the fastest
        pingOnly(IplaceApplication.getLoggedIplace().getIp1());
        assertEquals("http://127.0.0.1:8089", MySharedPreferences.getLoggedFastestServerURL());
        RecyclerView list = openCameras(main);
        // Both cameras stored for this iPlace are listed.
        assertEquals(2, list.getAdapter().getItemCount());

        // The previews come from the gateway into external storage, and show round on the next bind
        File preview = new File(Environment.getExternalStorageDirectory(), "cameraPreviews/" + ONLINE_IPLACE + "_1.jpg");
        // The file is written off the main thread. File.length is 0 while the file is missing, so
        // the wait covers both missing and empty.
        waitUntil("preview saved", () -> preview.length() > 0);
        // Rebinding makes the row pick up the saved file for its icon.
        list.getAdapter().notifyDataSetChanged();
        Bitmap icon = ((BitmapDrawable) ((ImageView) findRow(list, "Entrada tienda").findViewById(R.id.icon)).getDrawable()).getBitmap();
        // Drawn into a square by Util.getCircledBitmap
        assertEquals(80, icon.getWidth());
        assertEquals(80, icon.getHeight());
        // Robolectric's bitmap description names the file it was decoded from, which shows the
        // icon came from the saved preview.
        assertTrue(shadowOf(icon).getDescription().contains("Bitmap for file:" + preview.getPath()));

        findRow(list, "Entrada tienda").performClick();
        Intent intent = nextStarted(main, StreamingActivity.class);
        // Index 0 is the first camera in the list.
        assertEquals(0, intent.getIntExtra("cameraIndex", -1));
        ActivityController<StreamingActivity> controller = Robolectric.buildActivity(StreamingActivity.class, intent).setup();
        StreamingActivity screen = controller.get();
        assertEquals("Entrada tienda", title(screen));
        WebView web = screen.findViewById(R.id.webPage);
        ShadowWebView shadow = shadowOf(web);
        // The stream itself is loaded only once the loading page reports it has finished.
        assertEquals(LOADING, shadow.getLastLoadedUrl());

        // The loading page finishes: camera 1 (type 1) is the MJPEG stream itself
        shadow.getWebViewClient().onPageFinished(web, LOADING);
        String stream = shadow.getLastLoadedUrl();
        assertTrue(stream, stream.startsWith("http://127.0.0.1:8089/StreamSvr?id=1&t=" + MySharedPreferences.getIplaceJWT() + "&uuid="));
        assertTrue(contentType(stream).startsWith("multipart/x-mixed-replace"));

        // Tapping the camera shown keeps its stream; the strip switches to camera 2, a still image refreshed every second
        stripItem(screen, 0).performClick();
        // The URL is unchanged, so the camera already shown was not reloaded.
        assertEquals(stream, shadow.getLastLoadedUrl());
        stripItem(screen, 1).performClick();
        assertEquals("Surtidores", title(screen));
        assertEquals(LOADING, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(web, LOADING);
        // The still camera is loaded as HTML data rather than as a URL, so its image address is
        // pulled from the img tag with a regular expression.
        String page = shadow.getLastLoadDataWithBaseURL().data;
        Matcher src = Pattern.compile("src=(\\S+) onload='imageRefresh\\(this, 1000\\)'").matcher(page);
        assertTrue(page, src.find());
        assertTrue(src.group(1).startsWith("http://127.0.0.1:8089/StreamSvr?id=2&t="));
        assertEquals("image/jpeg", contentType(src.group(1)));
        // Each preview came from its own short-lived image loader, whose threads have ended
        waitUntil("preview loaders ended", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Picasso-")));

        // Turning the device recreates the screen on the camera switched to
        controller.recreate();
        screen = controller.get();
        assertEquals("Surtidores", title(screen));

        screen.findViewById(R.id.back).performClick();
        // The back button finishes the screen rather than only hiding it.
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void cloudCameraPlaysHlsWithTheBearerToken() throws Exception {
        MainActivityCloud main = openOnlineIplace().get();
        // With the local address out of reach, the cloud tunnel is the fastest
        pingOnly(IplaceApplication.getLoggedIplace().getIp2());
        assertEquals("https://" + ONLINE_IPLACE + ".cloud.vendor.example", MySharedPreferences.getLoggedFastestServerURL());

        // The screen releases its first player at once, and ExoPlayer interrupts that player's load. This
        // JVM reads its hosts file through an interruptible channel, so a lookup cut there would stay
        // cached as unknown for 10 s (a phone's resolver has no such step): resolve the relay first.
        InetAddress.getByName("api.example");

        RecyclerView list = openCameras(main);
        findRow(list, "Surtidores").performClick();
        Intent intent = nextStarted(main, StreamingHLSActivity.class);
        ActivityController<StreamingHLSActivity> controller = Robolectric.buildActivity(StreamingHLSActivity.class, intent).setup();
        StreamingHLSActivity screen = controller.get();
        assertEquals("Surtidores", title(screen));
        View spinner = screen.findViewById(R.id.progress_circular);
        ZoomableExoPlayerView view = screen.findViewById(R.id.player_view);
        // The spinner stays up and the player view stays hidden until playback is ready.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, view.getVisibility());

        // The relay answers the playlist only for the cloud user's bearer token
        Player player = view.getPlayer();
        // Playback goes through the relay host, not the iPlace's cloud tunnel address that the
        // ping chose.
        assertEquals("https://api.example/cloud/api/v1/mobile/iplace/" + ONLINE_IPLACE + "/camera/2/playlist.m3u8",
                player.getCurrentMediaItem().playbackProperties.uri.toString());
        playUntilReady(player);
        // Reaching the ready state swaps the two: the spinner hides and the player view shows.
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, view.getVisibility());

        // Tapping the camera playing keeps its player; the strip switches to camera 1 with a new player
        stripItem(screen, 1).performClick();
        // The same player instance means the camera already playing was not reloaded.
        assertEquals(player, view.getPlayer());
        stripItem(screen, 0).performClick();
        assertEquals("Entrada tienda", title(screen));
        // The spinner is back while the new player loads camera 1.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue(view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/camera/1/playlist.m3u8"));
        playUntilReady(view.getPlayer());

        // Turning the device recreates the screen on the camera switched to
        controller.recreate();
        screen = controller.get();
        assertEquals("Entrada tienda", title(screen));

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void cloudCameraTheRelayRefusesStopsTryingAndHidesTheSpinner() throws Exception {
        MainActivityCloud main = openOnlineIplace().get();
        pingOnly(IplaceApplication.getLoggedIplace().getIp2());
        InetAddress.getByName("api.example");
        RecyclerView list = openCameras(main);
        // The iPlace is no longer shared with the user: the relay refuses its streams
        StubServers.cloud().share(USER, ONLINE_IPLACE, false);
        findRow(list, "Surtidores").performClick();
        ActivityController<StreamingHLSActivity> controller = Robolectric.buildActivity(StreamingHLSActivity.class,
                nextStarted(main, StreamingHLSActivity.class)).setup();
        View spinner = controller.get().findViewById(R.id.progress_circular);
        // Allows up to 30 s of real time. Each pass moves looper time 250 ms so the screen's
        // timers fire, then sleeps 20 ms so network threads can answer.
        long end = System.currentTimeMillis() + 30000;
        while (spinner.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            advance(250);
            Thread.sleep(20);
        }
        // Gone means the screen gave up, rather than the loop simply running out of time.
        assertEquals(View.GONE, spinner.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void anIplaceWithoutCamerasShowsTheEmptyState() {
        MainActivityCloud main = openOnlineIplace().get();
        // Removing the iPlace's cameras before the list is opened leaves the list with nothing to
        // show.
        AppDatabase.getInstance(app).cameraDao().delete(ONLINE_IPLACE);
        RecyclerView list = openCameras(main);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_cameras_list).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_image_view).getVisibility());
    }

    /** Picks the cameras item in the drawer. */
    private static RecyclerView openCameras(MainActivityCloud main) {
        openDrawerItem(main, R.id.nav_videovigilance);
        RecyclerView list = main.findViewById(R.id.list_videocameras);
        // Null means the drawer item did not swap in the cameras screen.
        assertNotNull("cameras screen", list);
        return list;
    }

    /** The app's own ping of the iPlace, with a closed port in place of its other address. */
    private static void pingOnly(String address) {
        boolean[] done = new boolean[1];
        // The second address is a closed port on loopback, so only address can answer and it
        // becomes the fastest server.
        Api.getMsFromIplace(new String[]{address, "http://127.0.0.1:9"}, true, new Api.PingCallback() {
            // Only completion is recorded. If onFail runs, done stays false and waitUntil times
            // out with the address in its message.
            public void onSuccess(long[] pings) { done[0] = true; }
            public void onFail() { }
        });
        waitUntil("ping " + address, () -> done[0]);
    }

    private static View stripItem(android.app.Activity screen, int position) {
        RecyclerView strip = screen.findViewById(R.id.recycler_view);
        strip.measure(0, 0);
        // The strip is laid out 1080 by 300 so it creates its item views. position counts the
        // children created, so it only reaches items that fit in that width.
        strip.layout(0, 0, 1080, 300);
        return strip.getChildAt(position);
    }

    private static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.center_title)).getText().toString();
    }

    /** What the gateway answers for a stream URL (headers only: an MJPEG stream never ends). */
    private static String contentType(String url) throws Exception {
        // getResponseCode sends the request and reads only the status and headers. disconnect then
        // closes the connection without reading the endless body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            assertEquals(200, c.getResponseCode());
            return c.getContentType();
        } finally {
            c.disconnect();
        }
    }

    /** The player works on its own threads and timers: let real and looper time pass together. */
    private static void playUntilReady(Player player) {
        long end = System.currentTimeMillis() + 20000;
        // Each pass moves looper time 20 ms and sleeps 20 ms, so main-looper timers and the
        // player's own threads both move forward; the loop gives up after 20 s.
        while (player.getPlaybackState() != Player.STATE_READY && System.currentTimeMillis() < end) {
            advance(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more step lets the main looper deliver the ready state's callbacks, such as the view
        // changes, before the caller checks them.
        advance(20);
        assertEquals("player state", Player.STATE_READY, player.getPlaybackState());
    }
}
