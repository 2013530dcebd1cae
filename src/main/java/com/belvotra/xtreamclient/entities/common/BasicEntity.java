package com.belvotra.xtreamclient.entities.common;

/**
 * Common type of the Xtream entities that a list can show.
 */
public abstract class BasicEntity {
}
