/*
 * Plays the capture shutter sound through one SoundPool that is created lazily and shared by the
 * whole process. Each playCaptureSound call loads the raw sample again. The load-complete listener
 * set in the constructor plays that new sample at the alarm stream's relative volume, then unloads
 * the sample kept from the previous call, so old samples are released once a newer one has played.
 */
package com.android.bc.global;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.android.bc.R;

public class SoundPlayManager {
    private static final String TAG = "SoundPlayManager";

    private SoundPool mCaptureSound;
    /**
     * Sample id from the previous load. The value 0 is treated as "none yet", so the listener
     * skips unloading on the first play.
     */
    private int mLastSampleId;
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SoundPlayManager mInstance;

    public static SoundPlayManager getInstance(){
        if(mInstance==null){
            synchronized(SoundPlayManager.class) {
                if(mInstance==null){
                    mInstance=new SoundPlayManager();
                }
            }
        }
        return mInstance;
    }

    private SoundPlayManager(){
        // API 21 and later use the Builder. Older versions use the constructor on the music
        // stream. Both allow up to 10 simultaneous streams.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(10);
            mCaptureSound = builder.build();
        } else {
            mCaptureSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        }

        // Play the sound as soon as it has been loaded
        mCaptureSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                try {
                    AudioManager audioManager = (AudioManager) GlobalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                    // Volume is the alarm stream's current level as a fraction of its maximum. For
                    // example, level 5 of 7 gives about 0.71, which is applied to both the left
                    // and right channels.
                    float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
                            / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                    // Priority 0, no loop (plays once), rate 1 (normal speed).
                    mCaptureSound.play(sampleId, streamVolumeCurrent, streamVolumeCurrent, 0, 0, 1);
                    // The previous sample is unloaded only after the new one has started, so
                    // repeated captures do not pile up loaded samples.
                    if (mLastSampleId != 0) {
                        mCaptureSound.unload(mLastSampleId);
                    }
                    mLastSampleId = sampleId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each call loads the shutter sample again and gets a new sample id. Playback starts from the
     * load-complete listener because load() returns before the sample is ready; the listener then
     * unloads the previous sample.
     */
    public void playCaptureSound() {
        mCaptureSound.load(GlobalApplication.getInstance().getApplicationContext(), R.raw.zshutter, 0);
    }
}
