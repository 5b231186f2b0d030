package com.norsato.features.measure.record;

/**
 * Rectangle of face area 3, the same shape as Rect1.
 */
public class Rect3 extends Rect1 {
}
