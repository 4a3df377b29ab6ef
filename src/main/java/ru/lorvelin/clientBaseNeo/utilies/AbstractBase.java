/*
 * Declares an abstract class that has no fields or methods.
 */
package ru.lorvelin.clientBaseNeo.utilies;

public abstract class AbstractBase {
}
