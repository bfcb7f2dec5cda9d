// Plain stand-in for the ad service's view: an empty view in the ad strip that loads and shows no ad.
package anywheresoftware.b4a.admobwrapper;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper {
	public void Initialize(BA ba, String eventName, String adUnitId) {
		initialize(ba, new View(ba.context), eventName);
	}

	public void LoadAd() {
	}
}
