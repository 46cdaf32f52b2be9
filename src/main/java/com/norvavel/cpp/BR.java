package com.norvavel.cpp;

/** The data-binding variable ids of this module's layouts (as DataBinderMapperImpl lists them). */
public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int message = 2;

  public static final int presenter = 3;

  public static final int title = 4;
}
