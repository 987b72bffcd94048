/*
 * Holds one moment (post) result returned by search, mapped from a JSON record whose keys are set
 * per field by the fastjson annotations. Lombok generates the accessors and an all-fields
 * constructor.
 */
package com.valrelix.model.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MomentModel implements BaseEntity {

    public MomentModel() {
    }

    @JSONField(name = "MOMENTS_ID")
    private String momentId;

    @JSONField(name = "C_UID")
    private String userId;

    @JSONField(name = "C_CONTENT")
    private String content;

    @JSONField(name = "T_CRT_TM")
    private String time;

    @JSONField(name = "c_img")
    private String avatar;

    @JSONField(name = "C_NICKNAME")
    private String nickName;

    @JSONField(name = "c_auth_level")
    private int authLevel;

    /**
     * Lombok names this boolean's accessors isFollow() and setFollow().
     */
    @JSONField(name = "if_followed")
    private boolean isFollow;

}
