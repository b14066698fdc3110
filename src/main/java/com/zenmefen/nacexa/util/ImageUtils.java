/*
 * Downloads icons at 128×128 with Glide from the logged server base plus a partial path, and saves
 * them as PNG files in the app-specific external files directory. Each file is named from that
 * partial path. loadImageFromExternalStorage reads a file back by that name.
 */
package com.zenmefen.nacexa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenmefen.nacexa.api.MySharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    private final static String TAG = "ImageUtils";

    public static void downloadImage(String partialURL, Context context) {
        // Saving happens later, in the ready callback. A load that fails never reaches
        // saveImageExternal.
        Glide.with(context).load(Util.getUrlWithHeaders(MySharedPreferences.getLoggedFastestServerURL() + partialURL)).asBitmap().into(new SimpleTarget<Bitmap>(128, 128) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                ImageUtils.saveImageExternal(resource, context, partialURL);
            }
        });
    }

    public static void saveImageExternal(Bitmap resource, Context context, String partialURL) {

        File externalPrivateStorage = context.getExternalFilesDir(null);
        String nombre = Util.getNameResourceIcon(partialURL);

        // Missing storage or an underivable name skips saving silently.
        if (externalPrivateStorage != null && nombre != null)
        {
            externalPrivateStorage.mkdirs();

            File imageFile = new File(externalPrivateStorage, nombre);
            try {
                // The file is created or truncated before the null check, so a null bitmap leaves
                // an empty file.
                try (FileOutputStream fos = new FileOutputStream(imageFile, false)) {
                    if(resource!=null)
                    {
                        // PNG is lossless, so Android ignores the quality value of 90.
                        resource.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.flush();
                    }
                }
                Log.i(TAG, externalPrivateStorage.getAbsolutePath());
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }
    }

    public static Bitmap loadImageFromExternalStorage(Context context, String nombre) {
        Bitmap bitMap = null;
        try {
            // The path is built by concatenation. A null directory yields a "null/" path whose
            // open fails and ends in the catch below.
            File f = new File(context.getExternalFilesDir(null)+"/"+ nombre);
            try (FileInputStream in = new FileInputStream(f)) {
                bitMap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        // Null when the file is missing, cannot be read or does not decode as an image.
        return bitMap;
    }
}
