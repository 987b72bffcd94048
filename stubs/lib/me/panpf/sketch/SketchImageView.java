// Stand-in for Sketch 2.x (me.panpf.sketch): SketchImageView (ImageView that shows a local file, file:// or content:// image, with optional zoom); written from the app's calls.
package me.panpf.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

import me.panpf.sketch.zoom.ImageZoomer;

public class SketchImageView extends ImageView {
    private ImageZoomer zoomer;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SketchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the image at uri (a path, file:// or content://); returns false when it cannot be decoded. */
    public boolean displayImage(String uri) {
        // Decodes at full size on the calling thread with no cache. An http(s) URI fails to open
        // and gives false. Sketch's displayImage, by contrast, loads asynchronously and handles
        // network URIs.
        Bitmap bitmap = null;
        if (uri != null) {
            if (uri.startsWith("/")) {
                bitmap = BitmapFactory.decodeFile(uri);
            } else {
                try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(uri))) {
                    bitmap = in == null ? null : BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bitmap = null;
                }
            }
        }
        if (bitmap == null) {
            return false;
        }
        setImageBitmap(bitmap);
        return true;
    }

    public void setZoomEnabled(boolean enabled) {
        if (enabled && zoomer == null) {
            zoomer = new ImageZoomer(this);
            zoomer.reset();
        } else if (!enabled && zoomer != null) {
            zoomer = null;
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomer != null) {
            zoomer.reset();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (zoomer != null) {
            zoomer.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomer != null && zoomer.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
