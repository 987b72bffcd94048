/*
 * An empty marker type: the detail view contract extends it, and the scroll view's setter accepts
 * it.
 */
package com.valrelix.module.article;

public interface SwipeNextListener {

}
