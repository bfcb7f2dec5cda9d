// Stand-in for the runtime's ViewWrapper: holds a view, raises <event>_click and <event>_touch where those subs
// exist, and reports the left, top, width and height the view was added with.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper {
	public static int lastId;
	protected View view;

	protected void initialize(final BA ba, View v, String eventName) {
		view = v;
		view.setId(++lastId);
		final String event = eventName.toLowerCase(BA.cul);
		// A view whose sub is missing takes no listener, so its touches reach the views behind it.
		if (ba.subExists(event + "_click"))
			view.setOnClickListener(clicked -> ba.raiseEvent(view, event + "_click"));
		if (ba.subExists(event + "_touch"))
			view.setOnTouchListener((touched, ev) -> {
				ba.raiseEvent(view, event + "_touch", ev.getAction(), ev.getX(), ev.getY());
				return true;
			});
	}

	public Object getObject() {
		return view;
	}

	public int getTop() {
		return ((BALayout.LayoutParams) view.getLayoutParams()).top;
	}

	public int getWidth() {
		return view.getLayoutParams().width;
	}

	public int getHeight() {
		return view.getLayoutParams().height;
	}

	public void setVisible(boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setEnabled(boolean enabled) {
		view.setEnabled(enabled);
	}

	public void setTag(Object tag) {
		view.setTag(tag);
	}

	public Object getTag() {
		return view.getTag();
	}

	public void BringToFront() {
		view.bringToFront();
	}

	public void Invalidate() {
		view.invalidate();
	}
}
