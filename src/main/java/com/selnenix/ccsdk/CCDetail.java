/*
 * Mutable holder for a ccId, defaulting to -1, and four corner points, each created at (0, 0).
 */
package com.selnenix.ccsdk;

public class CCDetail {
	public CCDetail(){
		ccId = -1L;
		topLeft = new PointL();
		topRight = new PointL();
		bottomLeft = new PointL();
		bottomRight = new PointL();
	}
	public long	ccId;
	public PointL	topLeft;
	public PointL	topRight;
	public PointL	bottomLeft;
	public PointL	bottomRight;
}
