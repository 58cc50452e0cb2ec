/*
 * Returns its argument unchanged, and throws NullPointerException when it is null.
 */
package b0;

public class j_2 {
    public static <T> T d(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
