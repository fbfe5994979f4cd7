/*
 * Renders a measured view into an ARGB bitmap. First it fills a 5dp rounded rectangle with the
 * view's background colour, so the corners outside the rectangle stay transparent. getPath and
 * getPaint build that shape and its fill, and dpToPixels fixes the radius. The view must already
 * be measured, because the bitmap and the path both use its measured size.
 */
package com.alvifen.quranemajeedapp.org.ahb.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.cardview.widget.CardView;

public class ViewUtils {

  public static Bitmap viewToBitmap(View view) {
    // Bitmap.createBitmap throws for a zero width or height, so a view that has not been measured
    // fails here.
    Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
            view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    if (view instanceof CardView) {

      // For a CardView the card's default background colour is used, so the image keeps the card
      // colour with rounded corners.
      ColorStateList cardBackground = ((CardView) view).getCardBackgroundColor();
      canvas.drawPath(getPath(view), getPaint(cardBackground.getDefaultColor()));

    } else {
      Drawable background = view.getBackground();
      if (background instanceof ColorDrawable) {
        canvas.drawPath(getPath(view), getPaint(((ColorDrawable) background).getColor()));
      } else {
        // Any other background, including none or an image, gets a full black fill with square
        // corners.
        canvas.drawColor(Color.BLACK);
      }
    }
    // Drawing after the fill lets the view's own background and children paint on top of it.
    view.draw(canvas);
    return bitmap;
  }

  private static Paint getPaint(int color) {
    // Each call creates a new Paint with the default fill style.
    Paint paint = new Paint();
    paint.setColor(color);
    return paint;
  }

  /**
   * Eight radii give an x and y value for each corner, all 5dp. The size is the measured size, as
   * for the bitmap.
   */
  private static Path getPath(View view) {
    float cornerRadius = dpToPixels(view.getContext());
    float[] corners = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius, cornerRadius};

    Path path = new Path();
    path.addRoundRect(new RectF(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()),
            corners, Path.Direction.CW);
    return path;
  }

  private static float dpToPixels(Context context) {
    // Fixed at 5dp. applyDimension scales it by display density, e.g. a density of 2.0 gives 10px.
    float dp = 5f;
    Resources r = context.getResources();
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()
    );
  }
}
