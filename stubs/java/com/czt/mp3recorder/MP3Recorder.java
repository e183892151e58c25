// Stand-in for the MP3 recorder library (com.czt.mp3recorder, not served on Maven Central). There is
// no MP3 encoder here, so it writes what Android's AudioRecord gives: 16-bit mono PCM in a WAV file,
// at the path the caller chose. It reads no faster than the clock (SystemClock.uptimeMillis) runs.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class MP3Recorder {

    private static final int SAMPLE_RATE = 44100;
    private static final int HEADER_SIZE = 44;
    /** The volume is the level in dB of the last read, up to full scale (about 90 dB). */
    private static final int MAX_VOLUME = 90;

    private final File mFile;
    private AudioRecord mAudioRecord;
    private Thread mThread;
    private volatile boolean mRecording;
    private volatile int mVolume;
    private long mDataSize;

    public MP3Recorder(File file) {
        mFile = file;
    }

    public void start() throws IOException {
        if (mRecording) {
            return;
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5 * 2);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            throw new IOException("no audio input");
        }
        final OutputStream out;
        try {
            out = new BufferedOutputStream(new FileOutputStream(mFile));
            // The library writes MP3 frames here. This stub writes 44 zero bytes as room for the
            // WAV header, which stop later fills in through writeHeader. Until stop runs, the
            // header stays blank.
            out.write(new byte[HEADER_SIZE]);
        } catch (IOException e) {
            mAudioRecord.release();
            throw e;
        }
        mDataSize = 0;
        mVolume = 0;
        mAudioRecord.startRecording();
        mRecording = true;
        final short[] buffer = new short[bufferSize / 2];
        final long startedAt = SystemClock.uptimeMillis();
        mThread = new Thread("MP3Recorder") {
            @Override
            public void run() {
                long samples = 0;
                try {
                    while (mRecording) {
                        // The library reads the microphone in a loop as data arrives. This stub
                        // paces reads by the clock instead. For example, 200 ms after start, due
                        // is 200 * 44100 / 1000 = 8820 samples minus those already read, taken at
                        // most one buffer at a time. When nothing is due, the thread sleeps 10 ms.
                        long due = (SystemClock.uptimeMillis() - startedAt) * SAMPLE_RATE / 1000 - samples;
                        if (due <= 0) {
                            Thread.sleep(10);
                            continue;
                        }
                        int read = mAudioRecord.read(buffer, 0, (int) Math.min(due, buffer.length));
                        if (read <= 0) {
                            break;
                        }
                        samples += read;
                        write(out, buffer, read);
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mThread.start();
    }

    private void write(OutputStream out, short[] buffer, int count) throws IOException {
        byte[] bytes = new byte[count * 2];
        double sum = 0;
        for (int i = 0; i < count; i++) {
            bytes[i * 2] = (byte) buffer[i];
            bytes[i * 2 + 1] = (byte) (buffer[i] >> 8);
            sum += (double) buffer[i] * buffer[i];
        }
        out.write(bytes);
        mDataSize += bytes.length;
        double meanSquare = sum / count;
        mVolume = meanSquare < 1 ? 0 : (int) Math.min(MAX_VOLUME, 10 * Math.log10(meanSquare));
    }

    public int getVolume() {
        return mVolume;
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }

    public void stop() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        try {
            mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mAudioRecord.stop();
        mAudioRecord.release();
        mVolume = 0;
        try {
            writeHeader();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Fills in the WAV header, now that the size of the data is known. */
    private void writeHeader() throws IOException {
        RandomAccessFile file = new RandomAccessFile(mFile, "rw");
        try {
            file.write(new byte[] {'R', 'I', 'F', 'F'});
            writeInt(file, (int) (36 + mDataSize));
            file.write(new byte[] {'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            writeInt(file, 16);
            writeShort(file, 1);
            writeShort(file, 1);
            writeInt(file, SAMPLE_RATE);
            writeInt(file, SAMPLE_RATE * 2);
            writeShort(file, 2);
            writeShort(file, 16);
            file.write(new byte[] {'d', 'a', 't', 'a'});
            writeInt(file, (int) mDataSize);
        } finally {
            file.close();
        }
    }

    private static void writeInt(RandomAccessFile file, int value) throws IOException {
        writeShort(file, value);
        writeShort(file, value >> 16);
    }

    private static void writeShort(RandomAccessFile file, int value) throws IOException {
        file.write(value);
        file.write(value >> 8);
    }
}
