/*
 * Marker interface that makes implementing model classes Serializable and declares no members of
 * its own.
 */
package com.valrelix.framework.base;

import java.io.Serializable;

public interface BaseEntity  extends Serializable{
}
