/*
 * Singleton that records into a new MP3 file with a random UUID name, under the directory passed
 * to the first getInstance call; later calls return the same instance and ignore their directory.
 * startRecording creates the directory, opens the file and notifies the listener. getVolumeLevel
 * scales the recorder's volume only while recording. cancelRecording stops the recording and
 * deletes the current file.
 */
package app.util;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorder {

	private String						saveDir;

	private String						filePath;

	private com.czt.mp3recorder.MP3Recorder	recorder;

	private boolean						recording;

	private static AudioRecorder			instance;

	public RecordListener				listener;

	private AudioRecorder(String dir) {
		this.saveDir = dir;
	}

	public static AudioRecorder getInstance(String saveDir) {
		if (instance == null) {
			synchronized (AudioRecorder.class) {
				if (instance == null) {
					instance = new AudioRecorder(saveDir);
				}
			}
		}
		return instance;
	}

	public static interface RecordListener {

		public void onRecordStart();

	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	public void startRecording() {
		try {
			// Cleared first, so getVolumeLevel returns 1 if start throws before recording is set
			// true again.
			recording = false;
			File dir = new File(saveDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String fileName = generateFileName();
			File soundFile = new File(dir, fileName);
			filePath = soundFile.getAbsolutePath();
			recorder = new com.czt.mp3recorder.MP3Recorder(soundFile);
			recorder.start();
			recording = true;
			if (listener != null) {
				listener.onRecordStart();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String generateFileName() {
		return UUID.randomUUID().toString() + ".mp3";
	}

	public int getVolumeLevel(int level) {
		if (recording) {
			try {
				// Maps the volume onto 1..level+1 with integer arithmetic, e.g. level 7 with
				// volume 500 of max 1000 gives 7*500/1000+1 = 4; any exception falls through to 1.
				return level * recorder.getVolume() / recorder.getMaxVolume() + 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	public void stopRecording() {
		if (recorder != null) {
			recorder.stop();
		}
	}

	public void cancelRecording() {
		stopRecording();
		if (filePath != null) {
			File file = new File(filePath);
			file.delete();
			filePath = null;
		}
	}

	public String getFilePath() {
		return filePath;
	}

}
