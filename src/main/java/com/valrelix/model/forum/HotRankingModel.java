/*
 * Holds a title and content pair, with Lombok generating accessors and constructors.
 */
package com.valrelix.model.forum;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class HotRankingModel {

    private String title;
    private String content;
    
}
