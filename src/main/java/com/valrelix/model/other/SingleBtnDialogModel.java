/*
 * Carries a one-button dialog's title, content and button text as int values plus a click
 * listener, and can be built through Lombok's builder.
 */
package com.valrelix.model.other;

import android.view.View;

import com.valrelix.framework.base.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Builder
@AllArgsConstructor
public class SingleBtnDialogModel implements BaseEntity {
    private int title;
    private int content;
    private int btnText;
    private View.OnClickListener clickListener;
}
