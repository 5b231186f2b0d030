/*
 * Adds a third public final value to the two-value Tuple, set together with the others.
 */
package com.norsato.utils.commons.tuples;

@SuppressWarnings("unused")
public class Tuple3<ValueOne, ValueTwo, ValueThree> extends Tuple<ValueOne, ValueTwo> {

    public final ValueThree valueThree;

    public Tuple3(ValueOne valueOne, ValueTwo valueTwo, ValueThree valueThree) {
        super(valueOne, valueTwo);
        this.valueThree = valueThree;
    }

}
