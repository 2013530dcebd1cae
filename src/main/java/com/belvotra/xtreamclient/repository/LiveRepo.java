/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.belvotra.xtreamclient.repository;

public class LiveRepo {
}
