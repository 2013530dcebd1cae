/*
 * Data binding field-ID constants; _all holds 0, the ID meaning all properties.
 */
package com.dornetro.goldenplayer;

public class BR {
  public static final int _all = 0;
}
