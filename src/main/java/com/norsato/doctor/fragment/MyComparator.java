/*
 * Orders Long values ascending by casting both arguments; any other type throws
 * ClassCastException.
 */
package com.norsato.doctor.fragment;

import java.util.Comparator;

public class MyComparator implements Comparator{

    public MyComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return ((Long) o1).compareTo(((Long) o2));
    }
}
