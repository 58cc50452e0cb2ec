/*
 * Declares an interface of four abstract operations, with no implementation here.
 */
package h;

public interface v_2 {
    Class b();

    Object get();

    int a();

    void recycle();
}
