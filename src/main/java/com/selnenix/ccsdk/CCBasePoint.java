/*
 * Mutable holder pairing a ccId with a basePointIndex, which default to -1 and 0.
 */
package com.selnenix.ccsdk;

public class CCBasePoint {
	public CCBasePoint(){
		ccId = -1;
		basePointIndex = 0;
	}
	public long ccId;
	public long basePointIndex;
}
