package app.robot.common.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one short sound at a time; a new sound stops the one playing.
 */
public class SoundPlayer {
    private static final SoundPlayer INSTANCE = new SoundPlayer();
    private MediaPlayer player;

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    /** Starts the raw sound resource; false when it cannot be played. */
    public synchronized boolean play(Context context, int rawRes) {
        if (player != null) {
            player.release();
            player = null;
        }
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawRes);
        if (mediaPlayer == null) {
            return false;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (SoundPlayer.this) {
                    mp.release();
                    if (player == mp) {
                        player = null;
                    }
                }
            }
        });
        player = mediaPlayer;
        mediaPlayer.start();
        return true;
    }
}
