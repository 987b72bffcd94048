/*
 * Callbacks the presenter uses to build the screen, open the environment dialog and redraw the
 * options.
 */
package com.valrelix.module.develop;

public interface DevelopModeView {
    void initViews();
    void showEnvDialog();
    void refresh();
}
