/*
 * Maps the showAudio JSON object, holding an enable flag and the audio address.
 */
package com.valrelix.model.web;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * "showAudio":{
 * "enable": true,
 * "audioURL": ""
 * }
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ShowAudioParams implements BaseEntity {

    @JSONField(name = "enable")
    private boolean enable;
    /**
     * The field audioUrl maps to the key audioURL, whose letter case differs.
     */
    @JSONField(name = "audioURL")
    private String audioUrl;
}
