// Stand-in for the AcceleratedSurface library view: each draw of the view raises <event>_draw with an
// AcceleratedCanvas over the view's canvas.
package flm.b4a.accelerview;

import android.graphics.Canvas;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AcceleratedSurface extends ViewWrapper {
	public void Initialize(final BA ba, String eventName, boolean accelerated) {
		final String event = eventName.toLowerCase(BA.cul) + "_draw";
		View v = new View(ba.context) {
			@Override
			protected void onDraw(Canvas canvas) {
				ba.raiseEvent(this, event, new AcceleratedCanvas(canvas));
			}
		};
		v.setLayerType(accelerated ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
		initialize(ba, v, eventName);
	}
}
