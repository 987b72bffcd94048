/*
 * Two theme modes, day and night, each carrying a fixed integer value.
 */
package com.valrelix.theme;

/**
 * 主题模式枚举
 */
public enum  ThemeMode {

    DAY(0),NIGHT(1);
    private int value;
    ThemeMode(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
