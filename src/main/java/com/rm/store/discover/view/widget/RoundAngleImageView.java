/*
 * Image view that clips its picture to a circle or to a rounded rectangle with per-corner radii,
 * can tint that shape with a mask colour, and strokes an outer border plus, for circles only, an
 * inner one. Attributes are read once in the constructor. onSizeChanged then sizes the border and
 * clip rectangles, and each setter converts dp to px and recomputes what depends on it. onDraw
 * paints the image into an offscreen layer, erases everything outside the shape with a Porter-Duff
 * mode chosen by API level, and strokes the borders after the layer is composited.
 */
package com.rm.store.discover.view.widget;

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
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanmenix.base.util.ResourceUtils;
import com.rm.store.R;

/**
 * 圆角ImageView
 */

public class RoundAngleImageView extends AppCompatImageView {
  private Context context;
  private int viewWidth;
  private int viewHeight;

  private int cornerRadius;

  private int topLeftRadius;
  private int topRightRadius;
  private int bottomRightRadius;
  private int bottomLeftRadius;

  private int borderWidth;
  private int borderColor = Color.WHITE;
  private int innerBorderWidth;
  private int innerBorderColor = Color.WHITE;

  private int maskColor;

  private boolean isCoverSrc;
  private boolean isCircle;
  /**
   * Eight values, an x/y radius pair per corner in the order top-left, top-right, bottom-right,
   * bottom-left, as Path.addRoundRect reads them; used for the border stroke.
   */
  private float[] cornerRadii;
  /**
   * Same layout, with each radius reduced by half the border width; shapes the mask so the image
   * edge follows the inside of the border stroke.
   */
  private float[] innerCornerRadii;
  private float circleRadius;
  private RectF borderRect;
  private RectF clipRect;
  private Path path;
  private Path clipPath;
  private Paint paint;
  private Xfermode xfermode;

  public RoundAngleImageView(Context context) {
    this(context, null);
  }

  public RoundAngleImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView, 0, 0);
    int count = typedArray.getIndexCount();
    // Only attributes present in the XML are visited, so absent ones keep the field defaults.
    for (int i = 0; i < count; i++) {
      int attr = typedArray.getIndex(i);
      if (attr == R.styleable.RoundAngleImageView_is_cover_src) {
        isCoverSrc = typedArray.getBoolean(attr, isCoverSrc);

      } else if (attr == R.styleable.RoundAngleImageView_is_circle) {
        isCircle = typedArray.getBoolean(attr, isCircle);

      } else if (attr == R.styleable.RoundAngleImageView_border_width) {
        borderWidth = typedArray.getDimensionPixelSize(attr, borderWidth);

      } else if (attr == R.styleable.RoundAngleImageView_border_color) {
        borderColor = typedArray.getColor(attr, borderColor);

      } else if (attr == R.styleable.RoundAngleImageView_inner_border_width) {
        innerBorderWidth = typedArray.getDimensionPixelSize(attr, innerBorderWidth);

      } else if (attr == R.styleable.RoundAngleImageView_inner_border_color) {
        innerBorderColor = typedArray.getColor(attr, innerBorderColor);

      } else if (attr == R.styleable.RoundAngleImageView_corner_radius) {
        cornerRadius = typedArray.getDimensionPixelSize(attr, cornerRadius);

      } else if (attr == R.styleable.RoundAngleImageView_corner_top_left_radius) {
        topLeftRadius = typedArray.getDimensionPixelSize(attr, topLeftRadius);

      } else if (attr == R.styleable.RoundAngleImageView_corner_top_right_radius) {
        topRightRadius = typedArray.getDimensionPixelSize(attr, topRightRadius);

      } else if (attr == R.styleable.RoundAngleImageView_corner_bottom_left_radius) {
        bottomLeftRadius = typedArray.getDimensionPixelSize(attr, bottomLeftRadius);

      } else if (attr == R.styleable.RoundAngleImageView_corner_bottom_right_radius) {
        bottomRightRadius = typedArray.getDimensionPixelSize(attr, bottomRightRadius);

      } else if (attr == R.styleable.RoundAngleImageView_mask_color) {
        maskColor = typedArray.getColor(attr, maskColor);
      }
    }
    typedArray.recycle();

    cornerRadii = new float[8];
    innerCornerRadii = new float[8];
    borderRect = new RectF();
    clipRect = new RectF();
    paint = new Paint();
    path = new Path();

    // API 27 and below keep the layer only where the shape is drawn (DST_IN). Newer levels instead
    // erase a rectangle-minus-shape path (DST_OUT), which needs clipPath. Both leave only the
    // pixels inside the shape.
    if (Build.VERSION.SDK_INT <= 27) {
      xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    } else {
      xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
      clipPath = new Path();
    }

    // Radii depend only on attributes, so they are computed before any size is known; the inner
    // border is zeroed unless the view is a circle.
    computeCornerRadii();
    resetInnerBorder();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);
    viewWidth = w;
    viewHeight = h;
    updateBorderRect();
    updateClipRect();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The offscreen layer keeps the Porter-Duff erase below to this view's own pixels; restore
    // composites it back.
    canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG);

    if (!isCoverSrc) {
      // Without cover mode the image shrinks about the centre to sit inside both borders. For
      // example, a 100 px wide circle with a 4 px outer and a 2 px inner border scales by (100 -
      // 12) / 100 = 0.88.
      canvas.scale((float) (viewWidth - (borderWidth + innerBorderWidth) * 2) / viewWidth,
          (float) (viewHeight - (borderWidth + innerBorderWidth) * 2) / viewHeight,
          viewWidth / 2f, viewHeight / 2f);
    }

    super.onDraw(canvas);

    // Paint and path still hold stroke style and border geometry from the previous frame's
    // drawBorder, so both are reset.
    paint.reset();
    path.reset();
    if (isCircle) {
      path.addCircle(viewWidth / 2f, viewHeight / 2f, circleRadius, Path.Direction.CCW);
    } else {
      path.addRoundRect(clipRect, innerCornerRadii, Path.Direction.CCW);
    }
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setXfermode(xfermode);
    // Same threshold as in the constructor; clipPath exists only on newer levels, so the two
    // checks must stay in step.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
      canvas.drawPath(path, paint);
    } else {
      clipPath.reset();
      clipPath.addRect(clipRect, Path.Direction.CCW);
      clipPath.op(path, Path.Op.DIFFERENCE);
      canvas.drawPath(clipPath, paint);
    }

    paint.setXfermode(null);
    // A colour of 0 is fully transparent and skips the overlay. Otherwise the shape is filled over
    // the image inside the layer, with the xfermode already cleared.
    if (maskColor != 0) {
      paint.setColor(maskColor);
      canvas.drawPath(path, paint);
    }

    canvas.restore();

    // border
    drawBorder(canvas);
  }

  /**
   * Runs after restore, so borders are drawn unscaled and unmasked. For a circle of radius 50 with
   * a 4 px outer and 2 px inner border, the outer stroke sits at radius 48 (covering 46 to 50) and
   * the inner one at 45 (covering 44 to 46).
   */
  private void drawBorder(Canvas canvas) {
    if (isCircle) {
      if (borderWidth > 0) {
        drawCircleBorder(canvas, borderWidth, borderColor, circleRadius - borderWidth / 2f);
      }

      if (innerBorderWidth > 0) {
        drawCircleBorder(canvas, innerBorderWidth, innerBorderColor, circleRadius - borderWidth - innerBorderWidth / 2f);
      }
    } else {
      if (borderWidth > 0) {
        drawRoundRectBorder(canvas, borderWidth, borderColor, borderRect, cornerRadii);
      }
    }
  }

  public void setBorderColor(@ColorInt int color) {
    borderColor = color;
    invalidate();
  }

  public void setBorderWidth(int width) {
    borderWidth = ResourceUtils.dp2px(context, width);
    // Passing false keeps a uniform radius while the mask radii and border rect are rebuilt for
    // the new width; the clip rect follows for cover mode.
    updateCornerRadii(false);
    updateClipRect();
  }

  public void setCornerBottomLeftRadius(int bottomLeft) {
    bottomLeftRadius = ResourceUtils.dp2px(context, bottomLeft);
    // Passing true zeroes cornerRadius, because computeCornerRadii uses a positive uniform radius
    // in place of all per-corner ones.
    updateCornerRadii(true);
  }

  public void setCornerBottomRightRadius(int bottomRight) {
    bottomRightRadius = ResourceUtils.dp2px(context, bottomRight);
    updateCornerRadii(true);
  }

  public void setCornerRadius(int radius) {
    this.cornerRadius = ResourceUtils.dp2px(context, radius);
    updateCornerRadii(false);
  }

  public void setCornerTopLeftRadius(int topLeft) {
    topLeftRadius = ResourceUtils.dp2px(context, topLeft);
    updateCornerRadii(true);
  }

  public void setCornerTopRightRadius(int topRight) {
    topRightRadius = ResourceUtils.dp2px(context, topRight);
    updateCornerRadii(true);
  }

  public void setInnerBorderColor(@ColorInt int color) {
    innerBorderColor = color;
    invalidate();
  }

  public void setInnerBorderWidth(int width) {
    innerBorderWidth = ResourceUtils.dp2px(context, width);
    // resetInnerBorder sets the width back to 0 unless the view is already a circle, so
    // setCircle(true) must come first.
    resetInnerBorder();
    invalidate();
  }

  public void setMaskColor(@ColorInt int color) {
    maskColor = color;
    invalidate();
  }

  public void setCoverSrc(boolean coverEnable) {
    this.isCoverSrc = coverEnable;
    // Only the clip rect depends on cover mode; the border rect stays as it was.
    updateClipRect();
    invalidate();
  }

  private void computeCornerRadii() {
    if (isCircle) {
      // Circles ignore corner radii, so the arrays keep their previous values.
      return;
    }

    // For example, cornerRadius 10 px with a 4 px border gives 10 for every border radius and 8
    // for every mask radius.
    if (cornerRadius > 0) {
      for (int i = 0; i < cornerRadii.length; i++) {
        cornerRadii[i] = cornerRadius;
        innerCornerRadii[i] = cornerRadius - borderWidth / 2f;
      }
    } else {
      cornerRadii[0] = cornerRadii[1] = topLeftRadius;
      cornerRadii[2] = cornerRadii[3] = topRightRadius;
      cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
      cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;

      innerCornerRadii[0] = innerCornerRadii[1] = topLeftRadius - borderWidth / 2f;
      innerCornerRadii[2] = innerCornerRadii[3] = topRightRadius - borderWidth / 2f;
      innerCornerRadii[4] = innerCornerRadii[5] = bottomRightRadius - borderWidth / 2f;
      innerCornerRadii[6] = innerCornerRadii[7] = bottomLeftRadius - borderWidth / 2f;
    }
  }

  private void updateCornerRadii(boolean needResetCornerRadius) {
    if (needResetCornerRadius) {
      cornerRadius = 0;
    }
    computeCornerRadii();
    updateBorderRect();
    invalidate();
  }

  private void resetInnerBorder() {
    if (!isCircle) {
      // Rounded rectangles never draw an inner border, so its width is forced to 0, which also
      // takes it out of the scale in onDraw.
      innerBorderWidth = 0;
    }
  }

  private void drawCircleBorder(Canvas canvas, int strokeWidth, int color, float radius) {
    preparePaint(strokeWidth, color);
    path.addCircle(viewWidth / 2f, viewHeight / 2f, radius, Path.Direction.CCW);
    canvas.drawPath(path, paint);
  }

  private void drawRoundRectBorder(Canvas canvas, int strokeWidth, int color, RectF rectF, float[] radii) {
    preparePaint(strokeWidth, color);
    path.addRoundRect(rectF, radii, Path.Direction.CCW);
    canvas.drawPath(path, paint);
  }

  private void preparePaint(int strokeWidth, int color) {
    path.reset();
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(color);
    paint.setStyle(Paint.Style.STROKE);
  }

  private void updateBorderRect() {
    if (!isCircle) {
      // Inset by half the stroke so a stroke centred on this rect stays inside the view; 100 x 60
      // px with a 4 px border gives (2, 2, 98, 58).
      borderRect.set(borderWidth / 2f, borderWidth / 2f, viewWidth - borderWidth / 2f, viewHeight - borderWidth / 2f);
    }
  }

  private void updateClipRect() {
    if (isCircle) {
      // The circle fits the shorter side and is centred; 100 x 60 px gives radius 30 and rect (20,
      // 0, 80, 60).
      circleRadius = Math.min(viewWidth, viewHeight) / 2f;
      clipRect.set(viewWidth / 2f - circleRadius, viewHeight / 2f - circleRadius, viewWidth / 2f + circleRadius, viewHeight / 2f + circleRadius);
    } else {
      clipRect.set(0, 0, viewWidth, viewHeight);
      if (isCoverSrc) {
        // In cover mode the image is clipped to the border rect.
        clipRect.set(borderRect);
      }
    }
  }

  public void setCircle(boolean isCircle) {
    // Order matters: the inner border and radii depend on isCircle, and in cover mode the clip
    // rect copies the border rect updated just before it.
    this.isCircle = isCircle;
    resetInnerBorder();
    computeCornerRadii();
    updateBorderRect();
    updateClipRect();
    invalidate();
  }
}
