// Stand-in for the runtime's PanelWrapper: a BALayout that views are added to at absolute positions.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper {
	public void Initialize(BA ba, String eventName) {
		initialize(ba, new BALayout(ba.context), eventName);
	}

	public void AddView(View v, int left, int top, int width, int height) {
		((BALayout) view).addView(v, new BALayout.LayoutParams(left, top, width, height));
	}
}
