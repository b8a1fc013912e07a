/*
 * Declares five static native methods. Their bodies are bound through JNI, so the matching native
 * library must be loaded before any of them is called.
 */
package com.aldeto.hazari;

public  class NativeCaller {
  static public  native int R(int length);
  static public  native int I(int[] array);
  static public  native String abc(int length);
  static public  native boolean  b();
  static public  native String dynamickey();
}
