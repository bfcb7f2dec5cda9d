// Stand-in for the runtime's ActivityWrapper: the activity's own BALayout, which views are added to.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class ActivityWrapper extends PanelWrapper {
	public ActivityWrapper(BA ba, String eventName) {
		view = ba.vg;
	}

	public void reinitializeForShell(BA ba, String eventName) {
		view = ba.vg;
	}
}
