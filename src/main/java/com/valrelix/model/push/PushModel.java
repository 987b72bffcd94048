/*
 * Carries one push message: an article id and two URLs, a push type and a business type, a title,
 * content and a timestamp, with accessors and constructors generated by Lombok.
 */
package com.valrelix.model.push;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PushModel {
    private String articleId;
    private String newArticleUrl;
    //新闻url
    private String url;
    //push 类型
    private String type;
    //push 业务类型
    private String pushType;

    private String content;

    private String title;
    private long timestamp;
}
