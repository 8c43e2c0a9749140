package com.torvalin.emicalculator;

/**
 * This is a dummy class to trigger data-binding library to generate BR file.
 */

public class DataBindingTriggerClass {
}
