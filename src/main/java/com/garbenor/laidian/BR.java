package com.garbenor.laidian;

public class BR {
  public static final int _all = 0;

  public static final int fragment = 1;

  public static final int fragments = 2;
}
