/*
 * Numeric PTZ command codes that PTZManager's buttons pass to its native control, zoom and focus
 * calls.
 */
package com.quadania.tdvrviewer;

enum PTZ_ACTION{
	PTZ_PAN_START(0),
	PTZ_PAN_LEFT_START(1),
	PTZ_PAN_RIGHT_START(2),
	PTZ_TILT_START(3),
	PTZ_TILT_UP_START(4),
	PTZ_TILT_DOWN_START(5),
	PTZ_ZOOM_IN_START(6),
	PTZ_ZOOM_OUT_START(7),
	PTZ_FOCUS_NEAR_START(8),
	PTZ_FOCUS_REAR_START(9),
	PTZ_PAN_STOP(10),
	PTZ_TILT_STOP(11),
	PTZ_ZOOM_STOP(12),
	PTZ_FOCUS_STOP(13),
	PTZ_PAN_TILT_COUNT(14);
	/**
	 * Each code equals the constant's ordinal, 0 to 14.
	 */
	private int value;
	PTZ_ACTION(int value){
		this.value = value;
	}	
	public int getValue(){
		return value;
	}
}
