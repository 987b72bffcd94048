package com.obribex.uimode;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int MaskImageView_maskColor = 0;
        public static final int MaskImageView_maskUnion = 1;
        public static final int[] MaskImageView = {2130969206, 2130969207};
        public static final int RatioLayout_ratio_w2h = 0;
        public static final int[] RatioLayout = {2130969414};
        public static final int Round_border_color = 0;
        public static final int Round_border_width = 1;
        public static final int Round_radius = 2;
        public static final int Round_radius_leftBottom = 3;
        public static final int Round_radius_leftTop = 4;
        public static final int Round_radius_oval = 5;
        public static final int Round_radius_rightBottom = 6;
        public static final int Round_radius_rightTop = 7;
        public static final int[] Round = {2130968682, 2130968683, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408};
        public static final int UiMode_invalidate = 0;
        public static final int UiMode_iv_useMaskColor = 1;
        public static final int UiMode_uiMode_ignore = 2;
        public static final int[] UiMode = {2130969064, 2130969104, 2130969774};

        private styleable() {
        }
    }

    public static final class id {
        public static final int tag_ui_mode = 2131297916;
        public static final int tag_ui_mode_mask_drawable = 2131297917;

        private id() {
        }
    }

    public static final class color {
        public static final int uiMode_maskColor = 2131100370;

        private color() {
        }
    }

    public static final class attr {
        public static final int border_color = 2130968682;
        public static final int border_width = 2130968683;
        public static final int invalidate = 2130969064;
        public static final int iv_useMaskColor = 2130969104;
        public static final int maskColor = 2130969206;
        public static final int maskUnion = 2130969207;
        public static final int radius = 2130969403;
        public static final int radius_leftBottom = 2130969404;
        public static final int radius_leftTop = 2130969405;
        public static final int radius_oval = 2130969406;
        public static final int radius_rightBottom = 2130969407;
        public static final int radius_rightTop = 2130969408;
        public static final int ratio_w2h = 2130969414;
        public static final int uiMode_ignore = 2130969774;

        private attr() {
        }
    }
}
