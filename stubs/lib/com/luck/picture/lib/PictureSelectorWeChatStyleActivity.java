// Stand-in for PictureSelector 2.5.x: PictureSelectorWeChatStyleActivity (same picker, other look in the library); written from the app's calls.
package com.luck.picture.lib;

public class PictureSelectorWeChatStyleActivity extends PictureSelectorActivity {
}
