// Stand-in for PictureSelector 2.5.x: PictureCustomCameraActivity (the library's own camera screen; here the system camera as well); written from the app's calls.
package com.luck.picture.lib;

public class PictureCustomCameraActivity extends PictureSelectorCameraEmptyActivity {
}
