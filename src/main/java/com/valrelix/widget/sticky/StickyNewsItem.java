/*
 * Value holder for a news entry with a sticky label, name, time, id, importance value and its
 * source News7x24Model; Lombok generates getters and field-based equals and hashCode.
 */
package com.valrelix.widget.sticky;

import com.valrelix.model.home.News7x24Model;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class StickyNewsItem {
    public String sticky;
    public String name;
    public String time;
    public int id;
    public int important;
    public News7x24Model news7x24Model;

    /**
     * Note the parameter order: id comes before time, unlike the field order.
     */
    public StickyNewsItem(String sticky, String name, int id, String time, int important, News7x24Model news7x24Model) {
        this.sticky = sticky;
        this.name = name;
        this.time = time;
        this.id = id;
        this.news7x24Model = news7x24Model;
        this.important = important;
    }

    @Override
    public String toString() {
        return "StickyExampleModel(sticky=" + getSticky() + ", name=" + getName() + ", time=" + getTime()
                + ", id=" + getId() + ", important=" + getImportant() + ", news7x24Model=" + getNews7x24Model() + ")";
    }
}
