package com.norsato.features.measure.record;

/**
 * Rectangle of face area 2, the same shape as Rect1.
 */
public class Rect2 extends Rect1 {
}
