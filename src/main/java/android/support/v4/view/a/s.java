package android.support.v4.view.a;

/**
 * Each call builds a new v and wraps it in a new u, so no two calls share an instance.
 */
final class s extends r {

    @Override
    public final Object a() {
        return new u(new v());
    }
}
