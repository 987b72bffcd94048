package com.valrelix.model.other;

import android.content.DialogInterface;

import com.valrelix.framework.base.BaseEntity;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <pre>
 * @desc   : 网页弹窗的配置模型
 * </pre>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PageDialogModel implements BaseEntity {

    //弹窗标题
    private String title;

    //请求地址
    private String requestUrl;

    //请求参数
    private Map<String, String> requestParams;

    //弹窗是否可以关闭
    private boolean closable;

    //关闭监听
    private DialogInterface.OnDismissListener dismissListener;

    //弹窗宽度
    private int width;

    //弹窗高度
    private int height;

    //弹窗位置
    private int gravity;
}
