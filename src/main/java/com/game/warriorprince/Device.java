package com.game.warriorprince;

/**
 * The art is at its base size, so art coordinates and speeds are multiplied by 1.
 */
public class Device
{
	public static final int scaledTo = 1;
}
