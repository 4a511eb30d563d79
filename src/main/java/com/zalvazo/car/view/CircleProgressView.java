/*
 * Draws a grey full ring, an orange arc from 12 o'clock covering value/maxValue of a full turn,
 * and centred text. Each setter stores its value and calls invalidate, so onDraw always uses the
 * latest fields. setValueAnimated drives setValue from a ValueAnimator.
 */
package com.zalvazo.car.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：按 value/maxValue 画出圆弧，中间显示文字（未设置文字时显示百分比 value*100/maxValue 加单位）
 */
public class CircleProgressView extends View {

	private float maxValue = 100f;
	private float value;
	private String unit = "";
	private String text;
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgressView(Context context) {
		this(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(8 * density);
		rimPaint.setColor(Color.parseColor("#EEEEEE"));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(8 * density);
		barPaint.setColor(Color.parseColor("#FF8800"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(24 * density);
		textPaint.setColor(Color.parseColor("#FF8800"));
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	public void setUnit(String unit) {
		this.unit = unit;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setValue(float value) {
		this.value = value;
		invalidate();
	}

	/** 从当前值动画过渡到 value */
	public void setValueAnimated(float value) {
		// Starts from the value held at the moment of the call, which during an earlier animation
		// is that animation's current frame.
		ValueAnimator animator = ValueAnimator.ofFloat(this.value, value);
		animator.setDuration(900);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setValue((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = barPaint.getStrokeWidth();
		float size = Math.min(getWidth(), getHeight());
		// The ring sits in the centred square of the shorter side, inset by the stroke width. A
		// 200×100 view with a 16 px stroke gets the oval (66, 16) to (134, 84).
		oval.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
				(getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
		canvas.drawArc(oval, 0, 360, false, rimPaint);
		// -90 degrees is 12 o'clock, and a value of 25 out of 100 sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, 360 * value / maxValue, false, barPaint);
		// Explicit text wins. Otherwise a value of 25 out of a max of 50 shows "50" plus the unit.
		String shown = text != null ? text : Math.round(value * 100 / maxValue) + unit;
		// ascent is negative and descent positive, so subtracting half their sum moves the
		// baseline down and centres the glyphs vertically.
		canvas.drawText(shown, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
