// Stand-in for the runtime's MediaPlayerWrapper: an android.media.MediaPlayer loaded with a sound file.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import anywheresoftware.b4a.BA;

import java.io.IOException;

public class MediaPlayerWrapper {
	private MediaPlayer mp;

	public void Initialize2(BA ba, String eventName) {
		mp = new MediaPlayer();
	}

	public void Load(String dir, String fileName) throws IOException {
		mp.reset();
		// main.java loads its sounds from File.getDirAssets() only.
		AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName);
		mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		fd.close();
		mp.prepare();
	}

	public void Play() {
		mp.start();
	}

	public void Release() {
		mp.release();
	}
}
