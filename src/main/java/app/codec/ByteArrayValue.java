/*
 * Holds a byte array, passing it through ArrayCopies.copyBytes both when it is stored and when
 * getBytes returns it.
 */
package app.codec;

import app.value.ArrayValueBase;

import app.arrays.ArrayCopies;

public class ByteArrayValue extends ArrayValueBase {

    final byte[] bytes;

    public ByteArrayValue(byte[] bytes) {
        super(false);
        this.bytes = ArrayCopies.copyBytes(bytes);
    }

    public byte[] getBytes() {
        return ArrayCopies.copyBytes(bytes);
    }
}
