// Stand-in for the AcceleratedSurface library's canvas: draws on the canvas of the view being drawn.
package flm.b4a.accelerview;

import android.graphics.Canvas;
import android.graphics.Rect;

import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class AcceleratedCanvas {
	private final Canvas canvas;

	public AcceleratedCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	// A null source draws the whole bitmap.
	public void DrawBitmap(CanvasWrapper.BitmapWrapper bitmap, Rect source, Rect destination) {
		canvas.drawBitmap(bitmap.getObject(), source, destination, null);
	}
}
