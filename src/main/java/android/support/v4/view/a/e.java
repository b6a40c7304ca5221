/*
 * Answers every query with a neutral value and ignores every update: object, CharSequence and
 * String getters return null, int getters return 0, boolean getters return false, and the setters
 * and View or Rect methods do nothing. No state is kept, so nothing passed in is ever returned by
 * a later call, and the methods may be called in any order. Callers must handle null from a(int),
 * a(Object), both a(int, ...) overloads, p through s, and u.
 */
package android.support.v4.view.a;

import android.graphics.Rect;
import android.view.View;

// Base implementation: every operation is a no-op.
class e {
    /**
     * Null for any action value, zero and negative included; nothing is looked up.
     */
    public Object a(int action) {
        return null;
    }

    public Object a(Object obj) {
        return null;
    }

    public void a(Object obj, View view) {
    }

    public void b(Object obj, View view) {
    }

    public int b(Object obj) {
        return 0;
    }

    public void a(Object obj, int b) {
    }

    /**
     * False for any pair of arguments, including the same object twice or two nulls.
     */
    public boolean a(Object obj, Object other) {
        return false;
    }

    public void b(Object obj, int b) {
    }

    public int c(Object obj) {
        return 0;
    }

    public void c(Object obj, View view) {
    }

    public void a(Object obj, Rect r) {
    }

    public void b(Object obj, Rect r) {
    }

    public void c(Object obj, Rect r) {
    }

    public void d(Object obj, Rect r) {
    }

    public boolean d(Object obj) {
        return false;
    }

    public boolean e(Object obj) {
        return false;
    }

    public boolean f(Object obj) {
        return false;
    }

    public void a(Object obj, boolean b) {
    }

    public boolean g(Object obj) {
        return false;
    }

    public void b(Object obj, boolean b) {
    }

    public boolean h(Object obj) {
        return false;
    }

    public void c(Object obj, boolean b) {
    }

    public boolean i(Object obj) {
        return false;
    }

    public void d(Object obj, boolean b) {
    }

    public boolean j(Object obj) {
        return false;
    }

    public void e(Object obj, boolean b) {
    }

    public boolean k(Object obj) {
        return false;
    }

    public void f(Object obj, boolean b) {
    }

    public boolean l(Object obj) {
        return false;
    }

    public void g(Object obj, boolean b) {
    }

    public boolean m(Object obj) {
        return false;
    }

    public void h(Object obj, boolean b) {
    }

    public boolean n(Object obj) {
        return false;
    }

    public boolean o(Object obj) {
        return false;
    }

    public void i(Object obj, boolean b) {
    }

    /**
     * Null rather than an empty sequence, so code reading the text must check before calling
     * length().
     */
    public CharSequence p(Object obj) {
        return null;
    }

    public void a(Object obj, CharSequence sequence) {
    }

    public CharSequence q(Object obj) {
        return null;
    }

    public void b(Object obj, CharSequence contentDescription) {

    }

    public CharSequence r(Object obj) {
        return null;
    }

    public CharSequence s(Object obj) {
        return null;
    }

    public void c(Object obj, CharSequence text) {
    }

    public void t(Object obj) {
    }

    public String u(Object obj) {
        return null;
    }

    public void b(Object obj, Object view) {
    }

    public void c(Object obj, Object view) {
    }

    public Object a(int first, int second) {
        return null;
    }

    /**
     * Null for every combination of the four ints; no range or sign checks are made.
     */
    public Object a(int first, int second, int third, int fourth) {
        return null;
    }
}
