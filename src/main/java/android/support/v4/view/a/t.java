/*
 * Returns a new w around a fresh x on every call.
 */
package android.support.v4.view.a;

final class t extends r {

    @Override
    public final Object a() {
        return new w(new x());
    }
}
