package com.dornetro.listeners;

/**
 * Posted by VproFragment when the pro version purchase succeeded.
 */
public class BuyVProEvent {
}
