/*
 * Static geometry helpers for 2D points: straight-line distance, the angle of a vector in degrees,
 * and whether a touch point lies inside a circle.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

public class MathUtil {
	public static double distance(double x1, double y1, double x2, double y2) {
		// Squares of the differences, so (0,0) to (3,4) gives 5.
		return Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2)
				+ Math.abs(y1 - y2) * Math.abs(y1 - y2));
	}

	public static double pointTotoDegrees(double y, double x) {
		// Arguments go y first; (y=1, x=0) gives 90.
		return Math.toDegrees(Math.atan2(y, x));
	}

	/** 判断圆形区域是否被单击了事件 RoundcheckIsTouched **/
	public static boolean checkInRound(float eventX, float eventY,
			float roundRadius, float roundX, float roundY) {
		// Strict comparison, so a point exactly on the edge counts as outside.
		return roundRadius > Math.sqrt((eventX - roundX)
				* (eventX - roundX) + (eventY - roundY) * (eventY - roundY));
	}
}
