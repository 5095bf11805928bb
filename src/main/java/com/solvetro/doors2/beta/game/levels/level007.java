/*
 * A code-lock level: tapping a screen region shows a Keyboard built with the code "3617". The
 * keypad's callback runs checkSuccess, and the first such call opens the entry and sets isSuccess.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level007 extends GameScene
{
	private Entry entry;
	private boolean isSuccess;
	private Keyboard keyboard;
	private Region region;

	public level007()
	{
		super();
		this.levelId = 7;
	}

	/**
	 * Returns true only on the first call; later calls see isSuccess and return false without
	 * reopening the entry.
	 */
	public boolean checkSuccess()
	{

		if (this.isSuccess)
		{

			return false;
		}
		success();

		return true;
	}

	@Override
	public void create()
	{
		this.addActor(new Background(this.levelId));

		this.entry = new Entry(this.levelId, true);
		this.entry.setPosition(109, 127, 230, 127);
		this.addActor(entry);

		this.region = new Region(0, 220, 100, 200);
		this.region.addListener(new ClickListener()
		{

			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Shows the keypad only while it is hidden and the level is unsolved, so taps
				// after success do nothing.
				if (!keyboard.isVisible() && !isSuccess)
				{
					keyboard.show();
				}

			}
		});
		this.addActor(region);

		// The region listener above reads keyboard, which is only assigned here; that works
		// because the listener runs on a click, after create has finished.
		this.keyboard = new Keyboard("3617", new Runnable()
		{

			@Override
			public void run()
			{
				checkSuccess();
			}
		});
		this.keyboard.setVisible(false);
		this.addActor(keyboard);

		this.isSuccess = false;
	}

	public void success()
	{

		this.entry.open();
		this.isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}
}
