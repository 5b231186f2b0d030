package com.norsato.components.model.water;

/**
 * Creation date object of the water survey.
 */
public class CreatedOn {
}
