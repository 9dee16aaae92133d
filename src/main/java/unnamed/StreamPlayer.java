/*
 * Plays a framed audio stream as 16 kHz mono 16-bit PCM through one AudioTrack on a background
 * thread. startPlayStream sets the stream, creates the track if needed and starts the play thread
 * unless one is alive; the thread reads 8-byte headers and the payloads they describe, writing
 * them to the track until a completion flag, a bad length, an interrupt, a released track or an
 * IOException ends it. stopPlay stops the thread, stops and releases the track and closes the
 * stream; the next startPlayStream then builds a new track.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

import java.io.IOException;
import java.io.InputStream;

public class StreamPlayer {
    private static final String TAG = "ReaderCommon_TTSAudioTrackManager";

    /**
     * While true the play loop yields without reading, so it does not read the stream while
     * startPlayStream is replacing it.
     */
    public volatile boolean streaming = false;
    public volatile AudioTrack audioTrack;
    public int bufferSize;
    public volatile InputStream inputStream;
    public Thread playThread;
    public Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Playback is started before any data is written; written frames are played as
                // they arrive.
                getAudioTrack(StreamPlayer.this).play();
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                while (!Thread.currentThread().isInterrupted()) {
                    if (isStreaming(StreamPlayer.this)) {
                        Thread.yield();
                        continue;
                    }
                    // Header fields as used here: index 1 is an error code, where 0 means ok.
                    // Index 2 is the payload length in bytes. Index 3 is a completion flag that
                    // ends the loop.
                    byte[] streamHeaderByte = StreamHeaderUtils.readBytesFromInputStream(getInputStream(StreamPlayer.this), 8);
                    int[] tts_data_info = StreamHeaderUtils.decodeHeader(streamHeaderByte, 0);
                    // A nonzero error code skips the payload read and only logs; the completion
                    // flag below is still checked.
                    if (tts_data_info[1] == 0) {
                        int inputStreamLength = tts_data_info[2];
                        // A length of zero or less, as the zero-filled header read at the end of
                        // the stream gives, ends the loop.
                        if (inputStreamLength > 0) {
                            byte[] inputStreamData = StreamHeaderUtils.readBytesFromInputStream(getInputStream(StreamPlayer.this), inputStreamLength);
                            AudioTrack track = getAudioTrack(StreamPlayer.this);
                            // stopPlay releases the track and sets it to null, which ends the loop
                            // here before the write.
                            if (track == null || Thread.currentThread().isInterrupted()) {
                                break;
                            }
                            track.write(inputStreamData, 0, inputStreamLength);
                        } else {
                            AppLog2.debug3(TAG, "InputStreamLength Paser Error");
                            break;
                        }
                    } else {
                        AppLog2.warn3(TAG, "mInputStreamParserErrorCode:" + tts_data_info[1]);
                    }
                    if (tts_data_info[3] != 0) {
                        AppLog2.warn3(TAG, "mRecordRunnable complete");
                        break;
                    }
                }
            } catch (IOException e) {
                AppLog2.error5(TAG, "mRecordRunnable IOException");
            }
        }
    };

    public static AudioTrack getAudioTrack(StreamPlayer player) {
        return player.audioTrack;
    }

    public static boolean isStreaming(StreamPlayer player) {
        return player.streaming;
    }

    public static InputStream getInputStream(StreamPlayer player) {
        return player.inputStream;
    }

    /**
     * Only one play thread runs at a time. Later calls reuse the running loop, which reads the
     * current inputStream field on every frame; once the loop has ended, a new thread is started.
     */
    private void startThread() {
        if (playThread == null || !playThread.isAlive()) {
            playThread = new Thread(playRunnable);
            playThread.start();
        }
    }

    /**
     * Acts only while the thread is RUNNABLE: it waits 500 ms on the caller's thread, interrupts,
     * and clears playThread in finally; in any other state playThread is left as is.
     */
    private void stopThread() {
        if (playThread != null && Thread.State.RUNNABLE == playThread.getState()) {
            try {
                Thread.sleep(500);
                playThread.interrupt();
            } catch (InterruptedException e) {
                AppLog2.error5(TAG, "destroyThread Exception");
            } finally {
                playThread = null;
            }
        }
    }

    /**
     * The buffer is exactly the minimum size for 16000 Hz mono 16-bit PCM, and the track is
     * created in streaming mode so data is fed by write calls.
     */
    private void createAudioTrack() {
        // 按采样率16kHz、单声道、16位采样获取最小缓冲大小
        bufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // 实例化AudioTrack
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
    }

    /**
     * streaming is true only while the stream and track are set up and the thread is started, and
     * is reset right after.
     */
    public void startPlayStream(InputStream inputStream) {
        streaming = true;
        this.inputStream = inputStream;
        if (audioTrack == null) {
            createAudioTrack();
        }
        startThread();
        streaming = false;
    }

    /**
     * Stopping the thread first keeps the loop from writing to the track being released;
     * audioTrack is nulled so a later start creates a new one.
     */
    public void stopPlay() {
        stopThread();
        if (audioTrack != null) {
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {// 初始化成功
                audioTrack.stop();//停止播放
            }
            audioTrack.release();
            audioTrack = null;
        }
        CloseUtils.close(inputStream);
    }

    /**
     * INSTANCE is created on the first getInstance() call, when this holder class is initialized.
     */
    public static class InstanceHolder {
        public static final StreamPlayer INSTANCE = new StreamPlayer();

        public static StreamPlayer get() {
            return INSTANCE;
        }
    }

    public static StreamPlayer getInstance() {
        return InstanceHolder.get();
    }

    /**
     * A track exists from construction, so the first startPlayStream does not need to create one.
     */
    public StreamPlayer() {
        createAudioTrack();
    }
}
