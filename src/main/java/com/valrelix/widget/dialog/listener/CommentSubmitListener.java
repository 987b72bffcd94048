package com.valrelix.widget.dialog.listener;

import com.luck.picture.lib.entity.LocalMedia;
import com.valrelix.model.common.UploadImageResponseModel;

/**
 * What CommentDialog does with the text: send it, or hand it to the full comment page.
 */
public interface CommentSubmitListener {

    /**
     * Send tapped. image is the uploaded picture, or null.
     */
    void onSubmit(int isForward, String content, UploadImageResponseModel image);

    /**
     * Full-screen editor requested, with the draft, the comment type, the picture (uploaded and
     * local) and the protected slogan range of the text.
     */
    void onSubmitWithMedia(int isForward, String content, int commentType, UploadImageResponseModel image,
                           LocalMedia media, int sloganStart, int sloganEnd);
}
