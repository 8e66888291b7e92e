/*
 * Passes each candidate point that ZXing reports while decoding to the ErcodeScanView given at
 * construction, one call per point.
 */
package com.app.bailingo2ostore.scan;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {
	private final ErcodeScanView viewfinderView;

	public ViewfinderResultPointCallback(ErcodeScanView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}
}
