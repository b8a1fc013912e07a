/*
 * Holds the full name of the app's C2D_MESSAGE permission as a compile-time string constant.
 */
package com.aldeto.hazari;

  public final class Manifest {
  public static final class permission {
    public final static String C2D_MESSAGE="com.aldeto.hazari.permission.C2D_MESSAGE";
  }
}
