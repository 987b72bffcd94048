/*
 * Holds one user result from search, mapped from upper-case JSON keys through fastjson
 * annotations. The JSON keys do not always match the field names: C_NICKNAME fills userName and
 * N_FANS_NUM fills followCount. Lombok provides the accessors and an all-fields constructor.
 */
package com.valrelix.model.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserModel implements BaseEntity {

    public UserModel() {
    }

    @JSONField(name = "USER_ID")
    private String userId;

    @JSONField(name = "C_IMG")
    private String avatar;

    @JSONField(name = "C_NICKNAME")
    private String userName;

    @JSONField(name = "C_INTRODUCE")
    private String description;

    /**
     * Filled from the fan count key, despite the field name.
     */
    @JSONField(name = "N_FANS_NUM")
    private int followCount;

    /**
     * Lower-case key, unlike the others here.
     */
    @JSONField(name = "if_followed")
    private boolean isFollow;

    @JSONField(name = "C_AUTH_LEVEL")
    private int authLevel;

    @JSONField(name = "C_MESSAGE")
    private String message;

}
