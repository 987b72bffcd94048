/*
 * Nested picker option: id, display text and child options forming a tree.
 */
package com.valrelix.model.forum;

import java.util.List;

public class WheelPickerData {

    public int id;
    public String data;
    public List<WheelPickerData> items;

}
