/*
 * Draws the image's drawable clipped to an oval that fills the view. onDraw draws the drawable
 * into an offscreen layer, then draws an oval mask bitmap over it with a DST_IN paint, so only
 * pixels under the opaque oval survive when the layer is restored. The mask is built lazily on the
 * first real draw at the view's size then, and it is recycled and dropped on detach so the next
 * draw rebuilds it.
 */
package com.zalvazo.car.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImage extends ImageView {

	private Paint paint;
	private Bitmap mask;

	public CircularImage(Context context) {
		super(context);
		init();
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The layout editor takes the plain ImageView drawing path, with no mask.
		if (isInEditMode()) {
			super.onDraw(canvas);
		} else {
			Drawable drawable = getDrawable();
			if (drawable != null) {
				int width = getWidth();
				int height = getHeight();
				if (width != 0 && height != 0) {
					// The separate layer keeps DST_IN acting only on the drawable just drawn, not
					// on whatever lies beneath the view.
					int sc = canvas.saveLayer(0, 0, width, height, null,
							Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
					drawable.setBounds(0, 0, width, height);
					drawable.draw(canvas);
					if (mask == null) {
						createMask();
					}
					canvas.drawBitmap(mask, 0, 0, paint);
					canvas.restoreToCount(sc);
				}
			}
		}
	}

	private void createMask() {
		// Bitmap.Config.RGB_565是每像素两个字节
		mask = Bitmap
				.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿
		// The default paint colour is opaque, so the oval is opaque and the corners stay
		// transparent; DST_IN keeps the drawable only where the mask has alpha.
		canvas.drawOval(rect, paint);
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN 模式，只在源图像和目标图像相交的地方绘制，且相交的部分用目标图像的颜色去填充
		// 如果两者不相交，所有的绘制都不可见
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Recycling frees the bitmap's pixels; setting the field to null makes the next draw
		// recreate it.
		if (mask != null && !mask.isRecycled()) {
			mask.recycle();
			mask = null;
		}
	}
}
