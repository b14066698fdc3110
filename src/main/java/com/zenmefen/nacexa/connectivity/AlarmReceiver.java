/*
 * Plays the bundled alarm sound on the alarm audio stream and runs a vibration pattern each time
 * the broadcast arrives, then stops and releases the player two seconds later.
 */
package com.zenmefen.nacexa.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.zenmefen.nacexa.R;

import java.io.IOException;

/**
 * Handles the alarm intent.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "AlarmReceiver");
        MediaPlayer mediaPlayer = new MediaPlayer();
        // The descriptor points into the app package, so the start offset and length passed to
        // setDataSource pick out just this raw resource; it is closed once the player holds the
        // data source.
        AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.alarm);
        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // The stream type has to be set before prepare() for it to take effect.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);

            mediaPlayer.prepare();
            mediaPlayer.start();

            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Values alternate off and on in milliseconds: no initial delay, then five 200 ms
            // pulses each followed by an 800 ms pause, five seconds in all; repeat index -1 plays
            // it once.
            long[] pattern = {0, 200, 800, 200, 800, 200, 800, 200, 800, 200, 800};
            if (vibrator != null) {
                vibrator.vibrate(pattern, -1);
            }

            // Stop and release the player after two seconds
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                mediaPlayer.stop();
                mediaPlayer.release();
            }, 2000);
        } catch (IOException e) {
            // An IOException from setDataSource or prepare skips both sound and vibration.
            e.printStackTrace();
        }
    }

}
