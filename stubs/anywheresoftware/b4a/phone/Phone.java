// Stand-in for the runtime's Phone: the stream volume through Android's AudioManager.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.media.AudioManager;

import anywheresoftware.b4a.BA;

public class Phone {
	private static AudioManager audio() {
		return (AudioManager) BA.applicationContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public static int GetVolume(int channel) {
		return audio().getStreamVolume(channel);
	}

	public static int GetMaxVolume(int channel) {
		return audio().getStreamMaxVolume(channel);
	}

	public static void SetVolume(int channel, int volume, boolean showUI) {
		audio().setStreamVolume(channel, volume, showUI ? AudioManager.FLAG_SHOW_UI : 0);
	}
}
