/*
 * Represents one camera of an Iplace as a database row and builds the URLs used to view it from
 * values kept in MySharedPreferences. imagePreview reads a cached preview file named
 * "<iPlaceId>_<cameraId>.jpg" from external storage. When that file is missing or cannot be
 * decoded, imagePreview starts reloadImagePreview and returns a default icon instead.
 * reloadImagePreview fetches the image at getScreenShotUrl on a background thread and writes that
 * same file, so a later imagePreview call can show it. getStreamUrl can also start that refresh
 * before it builds the live stream URL.
 */
package com.zenmefen.nacexa.db.Camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.util.Util;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

import okhttp3.OkHttpClient;

/**
 * The key is the pair, so one cameraId may exist under several places. Deleting or renaming the
 * parent Iplace id deletes or renames its cameras. The iPlaceId index serves the per-place select
 * and delete queries.
 */
@Entity(primaryKeys = {"cameraId", "iPlaceId"},
        foreignKeys = @ForeignKey(entity = Iplace.class,
                parentColumns = "iPlaceId",
                childColumns = "iPlaceId",
                onDelete = ForeignKey.CASCADE,
                onUpdate = ForeignKey.CASCADE),
        indices = {@Index(value = {"iPlaceId"})})
public class Camera implements Serializable {

    private String name;

    private String url;

    // StreamingActivity loads the stream URL as a page when this is 1, and otherwise wraps it in a
    // self-refreshing img page.
    private int type;

    // Starts as an empty string so this key column is never null, even before setIPlaceId is
    // called.
    @NonNull
    private String iPlaceId = "";

    private int cameraId;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    public String getIPlaceId() {
        return this.iPlaceId;
    }

    public void setIPlaceId(@NonNull String id) {
        this.iPlaceId = id;
    }

    public int getCameraId() {
        return this.cameraId;
    }

    public void setCameraId(int id) {
        this.cameraId = id;
    }

    // The refresh runs on its own thread and is not awaited, so this method returns at once. The
    // result has the form server + "/StreamSvr?id=3&t=<jwt>&uuid=<random>".
    public String getStreamUrl(boolean reloadImage) {

        if (reloadImage) {
            reloadImagePreview();
        }

        String fastestServerDomainExternal = MySharedPreferences.getLoggedFastestServerURL();
        String jwt = MySharedPreferences.getIplaceJWT();

        // A new random value on each call makes every returned URL differ, even for the same
        // camera.
        UUID stamp = UUID.randomUUID();

        // The token is left out of the log
        Log.i("Camera URL", fastestServerDomainExternal + "/StreamSvr?" + "id=" + this.cameraId + "&uuid=" + stamp);

        return fastestServerDomainExternal + "/StreamSvr?" + "id=" + this.cameraId + "&t=" + jwt + "&uuid=" + stamp;
    }

    // Builds the HLS playlist URL for the cloud path from the place id and camera id; no token is
    // put into it.
    public String getUrlStreamCloud(){
        return "https://api.example/cloud/api/v1/mobile/iplace/" + getIPlaceId() + "/camera/" + this.cameraId + "/playlist.m3u8";
    }

    // Returns immediately. The only result is the preview file on disk, which a later imagePreview
    // call reads.
    public void reloadImagePreview(){

        Thread previewDownload = new Thread(() -> {
            try {
                // When a response asks for authentication, OkHttp retries the request with a
                // Bearer header. The cloud token is read again on each retry.
                OkHttpClient client = new OkHttpClient.Builder()
                        .authenticator((route, response) -> {
                            String credential = "Bearer " + MySharedPreferences.getCloudToken();
                            return response.request().newBuilder()
                                    .header("Authorization", credential)
                                    .build();
                        })
                        .build();

                // This Picasso serves one download, so its threads are shut down after it.
                Picasso picasso = new Picasso.Builder(IplaceApplication.getInstance())
                        .downloader(new OkHttp3Downloader(client))
                        .build();
                Bitmap myBitmap;
                try {
                    // get() blocks until the image arrives, which is acceptable because this runs
                    // on the worker thread. The image is scaled to 80x80.
                    myBitmap = picasso.load(getScreenShotUrl()).resize(80, 80).get();
                } finally {
                    picasso.shutdown();
                }

                // Skips writing when no image came back.
                if (myBitmap != null) {
                    String path = Environment.getExternalStorageDirectory().toString();
                    File myDir = new File(path + "/cameraPreviews");
                    if(!myDir.exists()){
                        myDir.mkdirs();
                    }
                    // Uses the same name that imagePreview reads, and overwrites any earlier
                    // preview.
                    String fileName = iPlaceId + "_" + cameraId + ".jpg";
                    File file = new File(myDir, fileName);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // Saved as JPEG at quality 90.
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                    }
                    Log.i("SavedCameraPreview", "OK - id: " + this.cameraId);
                }
            } catch (IOException e) {
                // A failure in the download or in the file write is only logged, and the thread
                // ends without a file.
                Log.e("SavedCameraPreview", e.getMessage(), e);
            }
        });
        previewDownload.start();
    }

    // Uses the same address and query as getStreamUrl, plus preview=yes. Returns null unless the
    // user is logged in and the server URL is non-empty.
    public String getScreenShotUrl() {

        String fastestServerDomainExternal = MySharedPreferences.getLoggedFastestServerURL();
        String jwt = MySharedPreferences.getIplaceJWT();

        if (MySharedPreferences.isIplaceLogged() && !fastestServerDomainExternal.isEmpty()) {
            UUID stamp = UUID.randomUUID();
            return fastestServerDomainExternal + "/StreamSvr?" + "id=" + this.cameraId + "&t=" + jwt + "&uuid=" + stamp + "&preview=yes";
        }

        return null;
    }

    // When the file is found and decodes, it is cropped to a circle by Util.getCircledBitmap.
    public Bitmap imagePreview() {
        String path = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(path + "/cameraPreviews");
        if(myDir.exists()){
            String fileName = iPlaceId + "_" + cameraId + ".jpg";
            File file = new File(myDir, fileName);
            if(file.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getPath());
                if (myBitmap != null) {
                    return Util.getCircledBitmap(myBitmap);
                }
            }
        }
        // Reached when the folder or file is missing or the decode fails. The first call for a
        // camera therefore shows the icon and starts a download that a later call can use.
        reloadImagePreview();
        return BitmapFactory.decodeResource(IplaceApplication.getInstance().getResources(), R.drawable.ic_videocam_black_48dp);
    }
}
