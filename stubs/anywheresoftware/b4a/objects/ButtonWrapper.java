// Stand-in for the runtime's ButtonWrapper: a Button with a background image.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends ViewWrapper {
	public void Initialize(BA ba, String eventName) {
		initialize(ba, new Button(ba.context), eventName);
	}

	public void setGravity(int gravity) {
		((Button) view).setGravity(gravity);
	}

	public void SetBackgroundImage(Bitmap bitmap) {
		view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
	}
}
