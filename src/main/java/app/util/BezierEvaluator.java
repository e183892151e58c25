package app.util;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Cubic Bezier path from the start to the end point through two control points.
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

	private PointF	ctrl1;
	private PointF	ctrl2;

	public BezierEvaluator(PointF ctrl1, PointF ctrl2) {
		this.ctrl1 = ctrl1;
		this.ctrl2 = ctrl2;
	}

	@Override
	public PointF evaluate(float t, PointF start, PointF end) {
		float u = 1.0f - t;
		PointF point = new PointF();
		point.x = u * u * u * start.x + 3 * u * u * t * ctrl1.x + 3 * u * t * t * ctrl2.x + t * t * t * end.x;
		point.y = u * u * u * start.y + 3 * u * u * t * ctrl1.y + 3 * u * t * t * ctrl2.y + t * t * t * end.y;
		return point;
	}
}
