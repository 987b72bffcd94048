/*
 * Clips a view's drawn content to an oval or to a rectangle with per-corner radii, and strokes an
 * optional border along the view's edge. The constructor reads the radii, border width and border
 * color from XML. drawRound erases everything outside the shape on the canvas, which is expected
 * to be a layer that already holds the content, then paints the border on top. updateBorderColor
 * re-reads a border color given as a resource reference, for use after a theme change.
 */
package com.obribex.uimode.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obribex.uimode.R;

class RoundHelper {

    // Oval radius.
    private boolean oval;
    private Context context;

    // topLeft radius.
    private float radiusTopLeft;
    // bottomLeft radius.
    private float radiusBottomLeft;
    // topRight radius.
    private float radiusTopRight;
    // bottomRight radius.
    private float radiusBottomRight;

    private float borderWidth;
    private int borderColorRes = 0;
    private int borderColor;

    /**
     * Corner radii as x,y pairs in the order addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left. The array is refilled on each draw.
     */
    private float[] radii = new float[8];

    /**
     * Created on the first draw and reused afterwards, like clipPath and xorPath.
     */
    private RectF clipRect;
    private Path clipPath;
    private Path xorPath;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Xfermode xfermode;

    public RoundHelper(Context c, AttributeSet attrs) {
        // Path.op exists only from KitKat, so from KitKat on the area outside the shape is built
        // and cleared; below KitKat the shape itself is drawn with DST_IN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        } else {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        }

        context = c;
        if (attrs != null) {
            TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.Round);

            oval = ta.getBoolean(R.styleable.Round_radius_oval, false);

            if (!oval) {
                // A single radius overrides the four corner attributes; a radius of 0 or less
                // leaves every corner square.
                if (ta.hasValue(R.styleable.Round_radius)) {
                    float radius = ta.getDimension(R.styleable.Round_radius, 0);
                    if (radius > 0) {
                        radiusTopLeft = radiusBottomLeft = radiusTopRight = radiusBottomRight = radius;
                    }

                } else {
                    radiusTopLeft = getClampedDimension(ta, R.styleable.Round_radius_leftTop);
                    radiusTopRight = getClampedDimension(ta, R.styleable.Round_radius_rightTop);
                    radiusBottomRight = getClampedDimension(ta, R.styleable.Round_radius_rightBottom);
                    radiusBottomLeft = getClampedDimension(ta, R.styleable.Round_radius_leftBottom);
                }
            }

            borderWidth = ta.getDimension(R.styleable.Round_border_width, 0f);
            borderColor = ta.getColor(R.styleable.Round_border_color, Color.TRANSPARENT);

            ta.recycle();

            int count = attrs.getAttributeCount();
            for (int i = 0; i < count; i++) {
                if ("border_color".equals(attrs.getAttributeName(i))) {

                    // Read the "border_color" attribute.
                    String borderColorAttr = attrs.getAttributeValue(i);
                    // Only "@" resource references are recorded. Any other value keeps the color
                    // read above, and updateBorderColor leaves it unchanged.
                    if (!TextUtils.isEmpty(borderColorAttr) &&
                            borderColorAttr.startsWith("@")) {
                        try {
                            String rid = borderColorAttr.substring(1);
                            // Save resource id of the borderColor.
                            borderColorRes = Integer.valueOf(rid);
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                }
            }
        }
    }

    private float getClampedDimension(TypedArray ta, int index) {
        // avoid negative values
        return Math.max(ta.getDimension(index, 0), 0);
    }

    public boolean isRounded() {
        // A visible border counts on its own, so a square view with a border still takes the layer
        // path.
        return oval || radiusTopLeft > 0 || radiusBottomLeft > 0 || radiusTopRight > 0 || radiusBottomRight > 0 ||
                (borderWidth > 0 && borderColor != Color.TRANSPARENT);
    }

    public void drawRound(Canvas canvas, View v) {
        if (!isRounded()) {
            return;
        }

        if (clipRect == null) {
            clipRect = new RectF();
        }
        if (clipPath == null) {
            clipPath = new Path();
        }

        clipPath.reset();

        // The shape covers the content area inside the padding.
        clipRect.left = v.getPaddingLeft();
        clipRect.top = v.getPaddingTop();
        clipRect.right = v.getWidth() - v.getPaddingRight();
        clipRect.bottom = v.getHeight() - v.getPaddingBottom();

        if (oval) {
            clipPath.addOval(clipRect, Path.Direction.CW);
        } else {
            radii[0] = radii[1] = radiusTopLeft;
            radii[2] = radii[3] = radiusTopRight;
            radii[4] = radii[5] = radiusBottomRight;
            radii[6] = radii[7] = radiusBottomLeft;

            clipPath.addRoundRect(clipRect, radii, Path.Direction.CW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (xorPath == null) {
                xorPath = new Path();
            } else {
                xorPath.reset();
            }

            xorPath.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CW);

            // XOR with the full-canvas rectangle leaves only the area outside the shape, which the
            // CLEAR paint then erases.
            clipPath.op(xorPath, Path.Op.XOR);
        }

        // Reset first so the paint holds only the fill and transfer-mode settings made here.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setXfermode(xfermode);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawPath(clipPath, paint);

        if (borderWidth > 0 && borderColor != Color.TRANSPARENT) {
            clipPath.reset();

            // The border rect goes back out to the view's full bounds, then in by half the stroke
            // width, since a stroke is centred on its path. For example, a 100 px wide view with a
            // 4 px border gets left 2 and right 98, so the stroke spans 0 to 100.
            clipRect.left -= v.getPaddingLeft();
            clipRect.left += borderWidth / 2;

            clipRect.top -= v.getPaddingTop();
            clipRect.top += borderWidth / 2;

            clipRect.right += v.getPaddingRight();
            clipRect.right -= borderWidth / 2;

            clipRect.bottom += v.getPaddingBottom();
            clipRect.bottom -= borderWidth / 2;

            if (oval) {
                clipPath.addOval(clipRect, Path.Direction.CW);
            } else { // round

                // Inner radii shrink by the same half width so they follow the inset edge, with a
                // floor of 0.
                radii[0] = radii[1] = Math.max(radiusTopLeft - borderWidth / 2, 0);
                radii[2] = radii[3] = Math.max(radiusTopRight - borderWidth / 2, 0);
                radii[4] = radii[5] = Math.max(radiusBottomRight - borderWidth / 2, 0);
                radii[6] = radii[7] = Math.max(radiusBottomLeft - borderWidth / 2, 0);

                clipPath.addRoundRect(clipRect, radii, Path.Direction.CW);
            }

            // Reset removes the erasing transfer mode so the border is painted normally over the
            // clipped content.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);

            canvas.drawPath(clipPath, paint);
        }
    }

    public void updateBorderColor() {
        // If the color cannot be loaded, the previous border color is kept.
        if (borderColorRes != 0) {
            try {
                borderColor = ContextCompat.getColor(context, borderColorRes);
            } catch (Exception ignored) {
            }
        }
    }
}
