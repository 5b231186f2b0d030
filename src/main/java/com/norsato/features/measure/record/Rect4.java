package com.norsato.features.measure.record;

/**
 * Rectangle of face area 4, the same shape as Rect1.
 */
public class Rect4 extends Rect1 {
}
