/*
 * Declares an empty abstract base class with no fields or methods.
 */
package ru.lorvelin.clientBaseNeo.activities;

public abstract  class ActivityBase {
}
