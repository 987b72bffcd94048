/*
 * Pairs a label and a count held as text with an Activity class, with Lombok-made accessors.
 */
package com.valrelix.model.forum;

import android.app.Activity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MineTopModel {
    
    private String tvName;
    private String tvNum;
    private Class<? extends Activity> activity;
    
}
