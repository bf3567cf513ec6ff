package com.sollelix.android.protocols.base;

import java.util.TreeMap;

/**
 * Request parameters, kept in key order.
 */
public class SortedMap extends TreeMap<String, String> {
}
