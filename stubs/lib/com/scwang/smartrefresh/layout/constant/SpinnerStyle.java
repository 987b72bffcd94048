// Stand-in for SmartRefreshLayout 1.1: constant.SpinnerStyle (how header/footer move with the pull); written from the app's calls.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
