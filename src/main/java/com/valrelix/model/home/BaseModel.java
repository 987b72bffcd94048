package com.valrelix.model.home;

import com.valrelix.framework.base.BaseEntity;

/**
 * 应用模块基类实体
 */
public class BaseModel implements BaseEntity {

}
