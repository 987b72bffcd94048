/*
 * Groups the author, more-button and audio settings into one object that fastjson maps to a single
 * JSON object.
 */
package com.valrelix.model.web;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SetNavigationParams implements BaseEntity {

    /**
     * The Java field name differs from its JSON key, showAuthor.
     */
    @JSONField(name = "showAuthor")
    private ShowAuthorParams showAuthorModel;
    @JSONField(name = "showMore")
    private ShowMoreParams showMoreParams;
    @JSONField(name = "showAudio")
    private ShowAudioParams showAudioParams;


}
