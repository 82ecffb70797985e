/*
 * Plays an alert sound a set number of times through one shared MediaPlayer. play stores the
 * repeat count and the context, lets initPlayer create and load the player if none exists, then
 * either starts async preparation or restarts a player that is already prepared; the prepared
 * listener starts playback. The completion listener counts each finished play and loops until the
 * count reaches repeatCount; stop then ends vibration, releases the player and resets the
 * counters, so the next play starts from scratch.
 */
package app.notice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.umeng.umzid.R;

import java.lang.ref.WeakReference;

/**
 * 语音提示
 */

public final class SoundPlayer {
    // 是否准备好音频数据
    public static boolean prepared = false;
    // 是否正在准备音频数据
    private static boolean preparing = false;
    // 已播放次数
    public static int playedCount = 0;
    public static WeakReference<Context> contextRef;
    public static MediaPlayer player;
    // 重复播放次数
    public static int repeatCount = 5;

    /**
     * Example with repeat 5: each completion raises playedCount, and after the fifth it equals 5,
     * so stop runs instead of another seekTo/start. A repeat of 0 or 1 still plays once.
     */
    public static MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playedCount += 1;
            if (getPlayedCount() >= getRepeatCount()) {
                stop();
            } else if (getPlayer() != null) {
                getPlayer().seekTo(0);
                getPlayer().start();
            }
        }
    };

    public static int getPlayedCount() {
        return playedCount;
    }

    public static int getRepeatCount() {
        return repeatCount;
    }

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static synchronized void play(Context context, String soundName, int repeat) {
        // A call during playback only updates repeatCount and does not reset playedCount, so with
        // 3 plays done and repeat 5 the sound stops after two more.
        repeatCount = repeat;
        contextRef = new WeakReference<>(context);
        initPlayer(soundName);

        if (player == null) {
            return;
        }

        try {
            player.setOnPreparedListener(mp -> {
                prepared = true;
                preparing = false;
                if (player != null && !player.isPlaying()) {
                    player.start();
                }
            });
            // While preparation is already running, no second prepareAsync is started; the
            // listener set above starts playback when it finishes.
            if (!prepared) {
                if (!preparing) {
                    player.prepareAsync();
                    preparing = true;
                }
            } else if (!player.isPlaying()) {
                // A prepared player that is idle is rewound and replayed; one that is already
                // playing is left alone.
                player.seekTo(0);
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed player is released and dropped, so the next play builds a new one.
            player.release();
            player = null;
            prepared = false;
            preparing = false;
        }
    }

    public static synchronized void initPlayer(String soundName) {
        if (player == null) {
            player = new MediaPlayer();

            // 设置单次播放流的类型，在播放单次数据前应该设置正确的流的类型。
            // 参数可以是STREAM_ALARM, STREAM_MUSIC, or STREAM_RING. 默认类型为STREAM_MUSIC.
            // STREAM_ALARM：警告（用户自定义...）
            // STREAM_MUSIC：音乐回放即媒体音量
            // STREAM_RING：铃声
            // STREAM_SYSTEM：系统声音
            // STREAM_VOICE_CALL：电话声音
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(completionListener);
            AssetFileDescriptor assetFileDescriptor = null;
            try {
                // If the context has been collected or soundName is null, the exception lands in
                // the catch below, the player is released and play returns without sound.
                assetFileDescriptor = contextRef.get().getResources().openRawResourceFd(R.raw.sound_receive);
                // soundName is read only when a player is created. Any other id keeps
                // sound_receive.
                if (soundName.equals("sound_receive")) {
                    assetFileDescriptor.close();
                    assetFileDescriptor = contextRef.get().getResources().openRawResourceFd(R.raw.sound_receive);
                } else if (soundName.equals("sound_accepted_to_subagency")) {
                    assetFileDescriptor.close();
                    assetFileDescriptor = contextRef.get().getResources().openRawResourceFd(R.raw.sound_accepted_to_subagency);
                }
                // The offset and length are needed because a raw resource is a section of the app
                // package file, not a file of its own.
                player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (assetFileDescriptor != null) {
                    try {
                        assetFileDescriptor.close();
                    } catch (Exception closeEx) {
                        closeEx.printStackTrace();
                    }
                }
                player.release();
                player = null;
            }

        }

        if (player != null && player.isPlaying()) {
            return;
        }
    }

    public static synchronized void stop() {
        // Vibration is cancelled first, even when no player exists.
        VibrationHelper.cancelVibrate(contextRef == null ? null : contextRef.get());

        try {
            if (player != null) {
                player.stop();
                player.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            player = null;
            prepared = false;
            preparing = false;
            playedCount = 0;
        }
    }
}
