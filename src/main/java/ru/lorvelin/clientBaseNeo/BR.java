/*
 * Holds one binding id constant, _all, with the value zero.
 */
package ru.lorvelin.clientBaseNeo;

public class BR {
  public static final int _all = 0;
}
