/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.norsato.features.enhancementfeature.service;

public class MyServiceClass {
}
