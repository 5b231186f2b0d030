package com.norsato.utils.commons.tuples;

/**
 * Final fields fix the references only; the values may be null or mutable, and equality is by
 * identity.
 */
public class Tuple<ValueOne, ValueTwo> {

    // get the first value
    public final ValueOne valueOne;
    // get the second value
    public final ValueTwo valueTwo;

    public Tuple(ValueOne valueOne, ValueTwo valueTwo) {
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
    }

}
