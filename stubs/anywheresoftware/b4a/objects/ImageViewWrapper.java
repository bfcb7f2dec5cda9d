// Stand-in for the runtime's ImageViewWrapper: an ImageView showing a bitmap; Gravity.FILL stretches it.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper {
	public void Initialize(BA ba, String eventName) {
		initialize(ba, new ImageView(ba.context), eventName);
	}

	public void setGravity(int gravity) {
		((ImageView) view).setScaleType(gravity == Gravity.FILL ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
	}

	public void setBitmap(Bitmap bitmap) {
		((ImageView) view).setImageBitmap(bitmap);
	}
}
