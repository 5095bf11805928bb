/*
 * Keeps one shared GameService, created on the first getInstance call and returned on every later
 * one.
 */
package com.solvetro.doors2.beta.gameservice;

import com.solvetro.doors2.beta.gameservice.interfaces.IGameService;

public class GameService extends IGameService
{
	private static GameService instance;

	public static GameService getInstance()
	{
		if (instance == null)
			instance = new GameService();
		return instance;
	}
}
