/*
 * Plain holder for a 7x24 news share's title, content and display time; Lombok supplies accessors,
 * a builder and both constructors.
 */
package com.valrelix.model.share;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class News7x24ShareModel {
    /**
     * 资讯标题
     */
    private String title;
    /**
     * 资讯内容
     */
    private String content;

    /**
     * 时间
     */
    private String time;
}
