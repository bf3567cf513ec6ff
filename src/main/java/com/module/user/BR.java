package com.module.user;

/**
 * Binding variable ids of this module's layouts.
 */
public class BR {
  public static final int _all = 0;

  public static final int labelViewModel = 1;

  public static final int registerViewModel = 2;

  public static final int viewModel = 3;
}
