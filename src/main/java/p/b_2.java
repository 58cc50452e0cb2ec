/*
 * Holds the byte array that j_2.d returns for the constructor's input and reports it, byte[].class
 * and its length, while recycle does nothing.
 */
package p;

import b0.j_2;

import h.v_2;

public class b_2 implements v_2 {
    private final byte[] bytes;

    public b_2(byte[] data) {
        this.bytes = j_2.d(data);
    }

    @Override
    public Class b() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int a() {
        return bytes.length;
    }

    @Override
    public void recycle() { }
}
