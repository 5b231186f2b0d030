/*
 * Orders Double values in ascending order through Double.compareTo, returning 0 at once when both
 * arguments are the same object.
 */
package com.norsato.features.measure;

import java.util.Comparator;

public class CustomComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {

        Double value1 = (Double) o1;
        Double value2 = (Double) o2;
        if (value1 == value2) {
            return 0;
        } else {
            return value1.compareTo(value2);
        }
    }

}
