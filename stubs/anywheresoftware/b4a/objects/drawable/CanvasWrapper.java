// Stand-in for the runtime's CanvasWrapper: only the RectWrapper and BitmapWrapper that main.java uses.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;

public class CanvasWrapper {
	public static class RectWrapper {
		private Rect rect = new Rect();

		public void Initialize(int left, int top, int right, int bottom) {
			rect = new Rect(left, top, right, bottom);
		}

		public Rect getObject() {
			return rect;
		}

		public int getLeft() {
			return rect.left;
		}

		public void setLeft(int value) {
			rect.left = value;
		}

		public int getTop() {
			return rect.top;
		}

		public void setTop(int value) {
			rect.top = value;
		}

		public int getRight() {
			return rect.right;
		}

		public void setRight(int value) {
			rect.right = value;
		}

		public int getBottom() {
			return rect.bottom;
		}

		public void setBottom(int value) {
			rect.bottom = value;
		}
	}

	public static class BitmapWrapper {
		private Bitmap bitmap;

		/**
		 * The dir argument is ignored and the file always comes from the assets, unlike B4A's
		 * BitmapWrapper, which reads from the directory given.
		 */
		public void Initialize(String dir, String fileName) throws IOException {
			// main.java loads its bitmaps from File.getDirAssets() only.
			try (InputStream in = BA.applicationContext.getAssets().open(fileName)) {
				bitmap = BitmapFactory.decodeStream(in);
			}
		}

		public Bitmap getObject() {
			return bitmap;
		}
	}
}
