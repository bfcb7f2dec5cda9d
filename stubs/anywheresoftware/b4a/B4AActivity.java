// Stand-in for the runtime's B4AActivity: the type that marks an activity written against this runtime.
package anywheresoftware.b4a;

public interface B4AActivity {
}
