/*
 * Holds one user who liked a post, with fastjson keys mapped through @JSONField and Lombok
 * generating accessors and both constructors.
 */
package com.valrelix.model.forum;

import com.alibaba.fastjson.annotation.JSONField;
import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class LikeUserModel implements BaseEntity {

    @JSONField(name = "C_USER_NAME")
    private String nickname;
    @JSONField(name = "C_UID")
    private String userId;
    @JSONField(name = "C_USER_IMG")
    private String avatarUrl;
    /**
     * Read from the MOMENTSASSESS_ID key, kept apart from userId.
     */
    @JSONField(name = "MOMENTSASSESS_ID")
    private String id;
    
}
