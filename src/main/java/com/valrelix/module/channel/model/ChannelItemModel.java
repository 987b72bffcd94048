/*
 * Mutable Lombok bean for one channel entry, carrying deletable and sortable flags plus its
 * group's id and name.
 */
package com.valrelix.module.channel.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Setter
@Getter
@EqualsAndHashCode
public class ChannelItemModel {
    private String id;
    private String name;
    private boolean deletable;
    private boolean sortable;
    private int groupId;
    private String groupName;
}
