package app.ui.dialogs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class MicrophoneProbe {
    public static AudioRecord recorder;
    public static int audioSource = MediaRecorder.AudioSource.MIC;  //获取的音频原 android.media.MediaRecorder.AudioSource类
    public static int sampleRate = 44100;  //采样频率 所有android系统都支持的44100
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;  //设置MONO单声道，STEREO立体声
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;   //音频格式 封装了采样大小和采样深度。
    public static int minBufferSize;

    /**
     * 检测麦克风是否可用
     */
    public static boolean canRecord(Context context) {
        minBufferSize = 0;
        minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // Every probe ends by releasing its recorder, so each one builds a fresh recorder here.
        if (recorder == null) {
            recorder = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, minBufferSize);
        }
        // startRecording throws when the recorder failed to initialise; the state check below
        // decides either way.
        try {
            recorder.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            //已经被占用
            recorder.release();
            recorder = null;
            return false;
        } else {
            // Released and cleared, so the next probe builds a fresh one.
            recorder.stop();
            recorder.release();
            recorder = null;
            //可以录音
            return true;
        }
    }


}
