package com.dornetro.goldenplayer;

/**
 *  Trigger class used to force generation of the BR class.
 */
public class DataBindingTriggerClass {
}
