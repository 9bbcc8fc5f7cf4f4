/*
 * Draws up to three arcs on one square oval centred in the view: the full background track, an
 * optional thin track just inside it, and the progress arc on top. The progress arc sweeps the
 * current progress in degrees from the same start angle. Every setter stores its value and
 * invalidates, so the next onDraw uses it.
 */
package com.zaldemex.beautycloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 等级页的圆弧进度条：一段310度、缺口朝下的圆弧，进度以角度计（0-310）。
 */
public class ArcProgressbar extends View {
	/**
	 * Android angles run clockwise from 3 o'clock, so the arc runs from 115° to 425° (65°), and
	 * the 50° gap is centred on 90°, the bottom.
	 */
	private static final int START_ANGLE = 115;
	private static final int SWEEP_ANGLE = 310;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int bgColor = Color.LTGRAY;
	private int barColor = Color.RED;
	private int bgStrokeWidth = 10;
	private int barStrokeWidth = 10;
	private int diameter;
	private int progress;
	private boolean showSmallBg = true;

	public ArcProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void addProgress(int progress) {
		// Adds a delta, which may be negative, and clamps to 0..310; e.g. 300 plus 20 stays at
		// 310.
		this.progress = Math.max(0, Math.min(SWEEP_ANGLE, this.progress + progress));
		invalidate();
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
		invalidate();
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
		invalidate();
	}

	public void setShowSmallBg(boolean showSmallBg) {
		this.showSmallBg = showSmallBg;
		invalidate();
	}

	public void setBgStrokeWidth(int bgStrokeWidth) {
		this.bgStrokeWidth = bgStrokeWidth;
		invalidate();
	}

	public void setBarStrokeWidth(int barStrokeWidth) {
		this.barStrokeWidth = barStrokeWidth;
		invalidate();
	}

	public void setDiameter(int diameter) {
		this.diameter = diameter;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int stroke = Math.max(bgStrokeWidth, barStrokeWidth);
		// The widest stroke is subtracted so half a stroke on each side still fits inside the
		// view.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		// A set diameter applies only when it is positive and smaller than the space available.
		if (diameter > 0 && diameter < size) {
			size = diameter;
		}
		float left = (getWidth() - size) / 2f;
		float top = (getHeight() - size) / 2f;
		oval.set(left, top, left + size, top + size);
		drawArc(canvas, bgColor, bgStrokeWidth, SWEEP_ANGLE);
		if (showSmallBg) {
			// Moves the thin track inward by one stroke width on each side. The inset is undone
			// right after, so the progress arc uses the outer oval.
			oval.inset(stroke, stroke);
			drawArc(canvas, bgColor, 2, SWEEP_ANGLE);
			oval.inset(-stroke, -stroke);
		}
		drawArc(canvas, barColor, barStrokeWidth, progress);
	}

	private void drawArc(Canvas canvas, int color, int strokeWidth, int sweep) {
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawArc(oval, START_ANGLE, sweep, false, paint);
	}
}
