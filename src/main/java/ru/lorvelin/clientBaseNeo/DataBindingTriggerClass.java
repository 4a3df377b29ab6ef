/*
 * Declares an empty public class, with unused warnings suppressed.
 */
package ru.lorvelin.clientBaseNeo;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
