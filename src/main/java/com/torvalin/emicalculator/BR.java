package com.torvalin.emicalculator;

/**
 * A convenience class to access fields in the R class that were generated
 * via data binding. Usage: BR.myValue
 * Each key is mapped to an integer field you can use to find the resource.
 */
public class BR {
    /**
     * In data binding, id 0 stands for all bound properties at once.
     */
    public static final int _all = 0;
}
