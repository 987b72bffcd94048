/*
 * Carries platform, app, system, version and build strings; Lombok supplies the accessors, the
 * constructors and a builder.
 */
package com.valrelix.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 应用信息: 平台, 应用, 系统, 版本, 构建号
 */
@AllArgsConstructor
@Data
@Builder
@NoArgsConstructor
public class AppInfoModel {

    private String platform;

    private String app;

    private String system;

    private String appVersion;

    private String build;
}
