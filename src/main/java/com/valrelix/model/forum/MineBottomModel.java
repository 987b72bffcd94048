/*
 * Describes one entry made of a label, an image resource id, red-dot values and an Activity class,
 * with Lombok-made accessors.
 */
package com.valrelix.model.forum;

import android.app.Activity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MineBottomModel {

    private String  tvName;
    private int resId;
    private int  redDot;
    private int  redDotNum; //小红点数字
    private Class<? extends Activity> activity;

}
