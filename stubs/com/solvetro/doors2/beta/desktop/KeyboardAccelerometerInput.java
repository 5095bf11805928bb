/*
 * Stand-in for a phone's accelerometer, which the desktop has none of. While an arrow key is held
 * the accelerometer reads a tilt on that axis: left and right for X, up and down for Y.
 */
package com.solvetro.doors2.beta.desktop;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

public class KeyboardAccelerometerInput extends DefaultLwjgl3Input
{
	/** Beyond the largest tilt threshold the levels check (4). */
	private static final float TILT = 5f;

	public KeyboardAccelerometerInput(Lwjgl3Window window)
	{
		super(window);
	}

	@Override
	public float getAccelerometerX()
	{
		return axis(Input.Keys.RIGHT, Input.Keys.LEFT);
	}

	@Override
	public float getAccelerometerY()
	{
		return axis(Input.Keys.DOWN, Input.Keys.UP);
	}

	private float axis(int positiveKey, int negativeKey)
	{
		return (isKeyPressed(positiveKey) ? TILT : 0) - (isKeyPressed(negativeKey) ? TILT : 0);
	}
}
