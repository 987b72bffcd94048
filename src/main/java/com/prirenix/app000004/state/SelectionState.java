/*
 * Keeps one selected index shared by every caller of getInstance, which creates the single
 * instance on first use. The index stays -1 until setSelectedIndex stores another value.
 */
package com.prirenix.app000004.state;

/**
 * 保存选中索引的单例
 */
public class SelectionState {
    public static SelectionState instance;
    public int selectedIndex = -1; // 默认值

    private SelectionState() {
        // 私有构造函数
    }

    public static SelectionState getInstance() {
        if (instance == null) {
            instance = new SelectionState();
        }
        return instance;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
