/*
 * Event object wrapping one GrayReleaseConfigModel; Lombok supplies an empty constructor, an
 * all-field constructor, and accessors.
 */
package com.valrelix.event;

import com.valrelix.model.other.GrayReleaseConfigModel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Describe：灰度发布之配置下发完成
 */
@AllArgsConstructor
@Data
@NoArgsConstructor
public class GrayReleaseConfigReceiveEvent {

    private GrayReleaseConfigModel grayReleaseConfigModel;

}
