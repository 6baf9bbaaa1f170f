package com.ixririo.go_wet_mvvm;

/**
 * Ids of the data binding variables of this module's layouts (0 stands for all of them).
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
