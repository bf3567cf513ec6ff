package com.sollelix.android.protocols.base;

import java.io.Serializable;

/**
 * Marks a data object that is read from or sent to the servers.
 */
public interface BaseEntity extends Serializable {
}
