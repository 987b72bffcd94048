// Stand-in for PictureSelector 2.5.x: style.PictureWindowAnimationStyle (screen enter/exit animations); written from the app's calls.
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {
    public int activityEnterAnimation;
    public int activityExitAnimation;
}
