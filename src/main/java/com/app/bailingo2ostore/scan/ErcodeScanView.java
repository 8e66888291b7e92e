package com.app.bailingo2ostore.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描取景框: darkens the view outside a centred square frame, draws the frame and the candidate
 * points the decoder reported (relative to the frame's top left).
 */
public final class ErcodeScanView extends View {

	/** 最多保留的候选点 */
	private static final int MAX_RESULT_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	private final Rect frame = new Rect();

	public ErcodeScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called from the decode thread, so the view is redrawn through postInvalidate.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
			if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
				possibleResultPoints.remove(0);
			}
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int size = Math.min(width, height) * 3 / 4;
		frame.set((width - size) / 2, (height - size) / 2, (width + size) / 2,
				(height + size) / 2);

		// 取景框外的遮罩
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		// 取景框
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.WHITE);
		canvas.drawRect(frame, paint);

		// 候选点
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xC0FFFF00);
		synchronized (possibleResultPoints) {
			for (ResultPoint point : possibleResultPoints) {
				canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(),
						6.0f, paint);
			}
		}
	}
}
