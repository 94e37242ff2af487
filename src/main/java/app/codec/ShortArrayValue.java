/*
 * Holds a short array, passing it through ArrayCopies.copyShorts both when it is stored and when
 * getShorts returns it.
 */
package app.codec;

import app.value.ArrayValueBase;

import app.arrays.ArrayCopies;

public class ShortArrayValue extends ArrayValueBase {

    final short[] shorts;

    public ShortArrayValue(short[] shorts) {
        super(true);
        this.shorts = ArrayCopies.copyShorts(shorts);
    }

    public short[] getShorts() {
        return ArrayCopies.copyShorts(shorts);
    }
}
