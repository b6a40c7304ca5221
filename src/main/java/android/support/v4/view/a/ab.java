/*
 * Every method body is empty except a(), which returns null; arguments are ignored, so calls
 * through this class change nothing and callers must tolerate that null.
 */
package android.support.v4.view.a;

// Base implementation: every operation is a no-op.
class ab {
    public Object a() {
        return null;
    }

    public void a(Object obj, boolean flag) {
    }

    public void b(Object obj, int value) {
    }

    public void a(Object obj, int value) {
    }

    public void e(Object obj, int value) {
    }

    public void c(Object obj, int value) {
    }

    public void d(Object obj, int value) {
    }

    public void f(Object obj, int value) {
    }

    public void g(Object obj, int value) {
    }
}
