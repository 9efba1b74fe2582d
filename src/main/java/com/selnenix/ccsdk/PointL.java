/*
 * Mutable pair of long coordinates X and Y; the no-argument constructor gives (0, 0).
 */
package com.selnenix.ccsdk;

public class PointL {
	public PointL(){
		X = 0L;
		Y = 0L;
	}
	public PointL(long x, long y){
		X = x;
		Y = y;
	}
	public long	X;
	public long	Y;
}
