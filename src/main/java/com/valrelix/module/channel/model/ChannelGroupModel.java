/*
 * Plain Lombok data holder for a named, numbered group of channel items, with generated accessors,
 * equals/hashCode, toString, a builder and both constructors.
 */
package com.valrelix.module.channel.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@NoArgsConstructor
@Setter
@Getter
@AllArgsConstructor
@Builder
public class ChannelGroupModel {
    private String name;
    private int id;
    private List<ChannelItemModel> channelItems;
}
