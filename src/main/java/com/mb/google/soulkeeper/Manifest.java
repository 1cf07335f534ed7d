/*
 * Holds one permission name string constant for the app's package.
 */
package com.mb.google.soulkeeper;

public final class Manifest
{
  public static final class permission
  {
		public static final String JPUSH_MESSAGE = "com.mb.google.soulkeeper.permission.JPUSH_MESSAGE";
  }
}
