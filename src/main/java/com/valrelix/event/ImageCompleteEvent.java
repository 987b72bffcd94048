/*
 * Carries a share template type; the no-arg form leaves it at 0 until the Lombok setter runs.
 */
package com.valrelix.event;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Describe：图片合成完毕
 */
@Data
@NoArgsConstructor
public class ImageCompleteEvent {

    private int shareTemplateType;

    public ImageCompleteEvent(int shareTemplateType) {
        this.shareTemplateType = shareTemplateType;
    }
}
