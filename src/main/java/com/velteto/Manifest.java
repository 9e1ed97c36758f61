/*
 * Holds the custom permission names for the com.velteto package as string constants, so code can
 * use them instead of retyping the literals.
 */
package com.velteto;

public final class Manifest
{
  /**
   * Each value is the package name, then ".permission.", then the constant's own name.
   */
  public static final class permission
  {
    public static final java.lang.String C2D_MESSAGE="com.velteto.permission.C2D_MESSAGE";
    public static final java.lang.String JPUSH_MESSAGE="com.velteto.permission.JPUSH_MESSAGE";
    public static final java.lang.String MIPUSH_RECEIVE="com.velteto.permission.MIPUSH_RECEIVE";
    public static final java.lang.String PROCESS_PUSH_MSG="com.velteto.permission.PROCESS_PUSH_MSG";
    public static final java.lang.String PUSH_PROVIDER="com.velteto.permission.PUSH_PROVIDER";
    public static final java.lang.String PUSH_WRITE_PROVIDER="com.velteto.permission.PUSH_WRITE_PROVIDER";
  }
}
