/*
 * The image matrix is baseMatrix, which fits the drawable centred in the view, followed by
 * suppMatrix, which holds the user's zoom and pan. The pinch, drag and double-tap detectors change
 * only suppMatrix and then call applyMatrix, which builds the product, keeps the image centred or
 * edge-aligned, and sets it. baseMatrix is rebuilt whenever the frame or the drawable changes, and
 * a new drawable also drops any zoom. While zoomed in, the touch handler stops the parent from
 * taking the gesture.
 */
package com.zaldemex.beautycloud.utils.image_tools;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放（1-4倍），放大后可拖动，双击放大/还原。图片按fitCenter显示。
 */
public class PhotoView extends ImageView {
	/**
	 * Upper bound of suppMatrix's scale; the lower bound is 1, the fitted size.
	 */
	private static final float MAX_SCALE = 4f;

	private Matrix baseMatrix; // 图片fitCenter到控件
	private Matrix suppMatrix; // 用户的缩放和拖动
	private final RectF rect = new RectF();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		baseMatrix = new Matrix();
		suppMatrix = new Matrix();
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// Clamps the step so the resulting scale stays within 1 to 4. At scale 3 a pinch
				// factor of 2 is cut to 4/3, which gives exactly 4. At scale 1 a factor of 0.5 is
				// raised to 1.
				float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The scroll distances are the previous position minus the current one, so they
				// are negated to move the image with the finger.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above 1 goes back to the fitted view; otherwise the image doubles
				// around the tap point, and applyMatrix then corrects the edges.
				if (getScale() > 1f) {
					suppMatrix.reset();
				} else {
					suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (suppMatrix != null) { // 父类构造时会先调到这里
			suppMatrix.reset();
			updateBaseMatrix();
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		// The view size is known only once the frame is set, and updateBaseMatrix does nothing
		// while the width is 0.
		updateBaseMatrix();
		return changed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// 放大时自己处理拖动，不让外层ViewPager翻页
		if (getParent() != null) {
			// The parent may intercept only at scale 1, so the pager can still swipe through
			// unzoomed images.
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		}
		// Always consumes the event, so the detectors keep getting the rest of each gesture.
		return true;
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Only the X scale is read, since every scaling here is uniform.
		return values[Matrix.MSCALE_X];
	}

	private void updateBaseMatrix() {
		Drawable drawable = getDrawable();
		// Skips drawables without an intrinsic size (those report -1) and views not yet laid out.
		if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
			return;
		}
		rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		baseMatrix.setRectToRect(rect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		applyMatrix();
	}

	/** 合成显示矩阵；图片比控件大时不留空边，比控件小时居中 */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(suppMatrix);
		rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		// A narrower image is centred; a wider one is shifted only as far as needed to close a
		// gap. Example, view width 1000: a mapped width of 800 at left 50 gives dx = 100 - 50 =
		// 50. A mapped width of 2000 at left 100 gives dx = -100, so the left edge snaps to 0.
		float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
				: Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
		float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
				: Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
		// The correction is also written into suppMatrix, so the next gesture starts from the
		// corrected position.
		suppMatrix.postTranslate(dx, dy);
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}
}
