package com.solvetro.doors2.beta.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.solvetro.doors2.beta.Game;

/**
 * Starts the game in a 480x800 desktop window. Run it with assets/ as the working directory.
 */
public class DesktopLauncher
{
	public static void main(String[] args)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("doors2");
		config.setWindowedMode(480, 800);
		config.setResizable(false);
		new Lwjgl3Application(new Game(new DesktopRequestHandler()), config)
		{
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window)
			{
				return new KeyboardAccelerometerInput(window);
			}
		};
	}
}
