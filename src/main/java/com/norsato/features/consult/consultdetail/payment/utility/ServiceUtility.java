package com.norsato.features.consult.consultdetail.payment.utility;

import java.util.Random;

public class ServiceUtility {

    /**
     * A random whole number from min to max, both included.
     */
    public static int randInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }
}
