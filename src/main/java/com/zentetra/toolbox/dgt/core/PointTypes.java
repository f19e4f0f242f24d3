package com.zentetra.toolbox.dgt.core;

/**
 * represents the point type
 */
public class PointTypes {
	/**
	 * Four labels; any index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	public static final String POINT_TYPES[] = {"发卡点或充值点", "卡片代售点", "退卡网点", "直营网点"};
}
