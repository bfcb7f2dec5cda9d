// Stand-in for the runtime's Msgbox: the dismiss state main.java keeps. This app shows no message box, so there
// is never one open to close.
package anywheresoftware.b4a;

public class Msgbox {
	public static boolean isDismissing = false;

	public static void dismiss(boolean includeUserClosed) {
		isDismissing = true;
	}
}
