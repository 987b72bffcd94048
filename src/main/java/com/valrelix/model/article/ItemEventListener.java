package com.valrelix.model.article;

/**
 * Callback that reports a named event together with an int position.
 */
public interface ItemEventListener {

    void onEvent(String eventStr, int position);
}
