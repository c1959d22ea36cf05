/*
 * Draws a QR code's module matrix inside the view's padding as black squares on a white field,
 * then lets scanOrder decide which modules stay hidden. Giving the view a matrix while it is
 * attached, or attaching it once a matrix is set, fills scanOrder with every cell index if the
 * list is null and starts a 1200 ms linear QrFadeAnimation on the view. Detaching sets scanOrder
 * to null and clears the animation, so every later attach starts again from a full list. Static
 * accessors let other classes in the package read the matrix, the list and one shared Random, and
 * set the matrix.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class IdentityVerificationActivity$QrImageView extends View
{
  private static final Random random = new Random();
  /**
   * Row-major cell indices (row × columns + column) that onDraw still paints over in white; null
   * until the first animation start and again after each detach.
   */
  private ArrayList scanOrder;
  private QrFadeAnimation scanAnimation;
  private QRCode matrix;
  private Paint paint = new Paint();

  public IdentityVerificationActivity$QrImageView(Context context)
  {
    super(context);
  }

  public IdentityVerificationActivity$QrImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public IdentityVerificationActivity$QrImageView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  public IdentityVerificationActivity$QrImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  static QRCode getMatrix(IdentityVerificationActivity$QrImageView view)
  {
    return view.matrix;
  }

  static Random getRandom()
  {
    return random;
  }

  /**
   * The matrix is always stored, but the animation starts here only when the view is attached and
   * the matrix is non-null; otherwise onAttachedToWindow starts it later.
   */
  private void updateMatrix(QRCode matrix)
  {
    this.matrix = matrix;
    if ((ViewCompat.isAttachedToWindow(this)) && (matrix != null)) {
      startScanAnimation();
    }
  }

  static void setMatrix(IdentityVerificationActivity$QrImageView view, QRCode matrix)
  {
    view.updateMatrix(matrix);
  }

  static ArrayList getScanOrder(IdentityVerificationActivity$QrImageView view)
  {
    return view.scanOrder;
  }

  private void startScanAnimation()
  {
    boolean debugMode = DialogToastActivity.debugMode;
    // An existing list is kept as it is; a null one is filled with every index in order, e.g. 0 to
    // 440 for a 21 × 21 matrix.
    if (this.scanOrder == null)
    {
      int columns = this.matrix.getMatrix().getWidth();
      int cellCount = this.matrix.getMatrix().getHeight() * columns;
      this.scanOrder = new ArrayList<>(cellCount);
      int index = 0;
      do
      {
        if (index >= cellCount) {
          break;
        }
        this.scanOrder.add(Integer.valueOf(index));
        index++;
      } while (!debugMode);
    }
    this.scanAnimation = new QrFadeAnimation(this, null);
    this.scanAnimation.setDuration(1200L);
    this.scanAnimation.setInterpolator(new LinearInterpolator());
    startAnimation(this.scanAnimation);
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if (this.matrix != null) {
      startScanAnimation();
    }
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // With the list gone, the next start rebuilds it in full, so every cell is hidden again.
    this.scanOrder = null;
    clearAnimation();
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    boolean debugMode = DialogToastActivity.debugMode;
    if (this.matrix != null)
    {
      ByteMatrix byteMatrix = this.matrix.getMatrix();
      int columns = byteMatrix.getWidth();
      int rows = byteMatrix.getHeight();
      int width = getWidth() - getPaddingLeft() - getPaddingRight();
      int height = getHeight() - getPaddingTop() - getPaddingBottom();
      // Float cell sizes let the grid fill the padded area exactly, e.g. 420 px across 21 columns
      // gives 20 px cells.
      float cellWidth = 1.0F * width / columns;
      float cellHeight = 1.0F * height / rows;
      // -1 is opaque white and -16777216 (0xFF000000) is opaque black.
      this.paint.setColor(-1);
      canvas.drawRect(getPaddingLeft(), getPaddingTop(), width + getPaddingLeft(), getPaddingTop() + height, this.paint);
      this.paint.setColor(-16777216);
      for (int x = 0; x < columns; x++)
      {
        for (int y = 0; y < rows; y++)
        {
          // A value of 1 in the ByteMatrix marks a dark module.
          if (byteMatrix.get(x, y) == 1) {
            canvas.drawRect(x * cellWidth + getPaddingLeft(), y * cellHeight + getPaddingTop(),
                (x + 1) * cellWidth + getPaddingLeft(), (y + 1) * cellHeight + getPaddingTop(), this.paint);
          }
          if (debugMode) {
            break;
          }
        }
        if (debugMode) {
          break;
        }
      }
      // Cells still listed in the scan order are covered in white until the animation reveals them.
      this.paint.setColor(-1);
      Iterator iterator = this.scanOrder.iterator();
      do
      {
        if (!iterator.hasNext()) {
          return;
        }
        int cell = (Integer) iterator.next();
        // Turns the index back into a grid position: with 21 columns, cell 45 is column 3, row 2.
        int column = cell % columns;
        int row = cell / columns;
        canvas.drawRect(getPaddingLeft() + column * cellWidth, getPaddingTop() + row * cellHeight,
            (column + 1) * cellWidth + getPaddingLeft(), getPaddingTop() + (row + 1) * cellHeight, this.paint);
      } while (!debugMode);
    }
  }
}
