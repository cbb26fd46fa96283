// Stand-in for TarsosDSP's Android part be.tarsos.dsp.io.android.AudioDispatcherFactory (not in the served
// TarsosDSP core jar): reads 16-bit mono PCM from the default microphone (AudioRecord) into an AudioDispatcher.
package be.tarsos.dsp.io.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;
import be.tarsos.dsp.io.TarsosDSPAudioInputStream;

public class AudioDispatcherFactory {

    public static AudioDispatcher fromDefaultMicrophone(int sampleRate, int bufferSize, int overlap) {
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A bufferSize under the minimum is raised to it here, while TarsosDSP's factory throws
        // IllegalArgumentException for a buffer that small.
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, bufferSize * 2));
        TarsosDSPAudioFormat format = new TarsosDSPAudioFormat(sampleRate, 16, 1, true, false);
        TarsosDSPAudioInputStream stream = new TarsosDSPAudioInputStream() {
            @Override
            public long skip(long bytes) {
                byte[] buffer = new byte[(int) bytes];
                int read = audioRecord.read(buffer, 0, buffer.length);
                return Math.max(read, 0);
            }

            @Override
            public int read(byte[] b, int off, int len) {
                int read = audioRecord.read(b, off, len);
                return read < 0 ? -1 : read;
            }

            @Override
            public void close() {
                audioRecord.stop();
                audioRecord.release();
            }

            @Override
            public TarsosDSPAudioFormat getFormat() {
                return format;
            }

            @Override
            public long getFrameLength() {
                return -1;
            }
        };
        audioRecord.startRecording();
        return new AudioDispatcher(stream, bufferSize, overlap);
    }
}
