/*
 * Declares an empty class with no fields or methods for this feature.
 */
package com.norsato.features.remoteconsult;

public class RemoteConsultModel {
}
