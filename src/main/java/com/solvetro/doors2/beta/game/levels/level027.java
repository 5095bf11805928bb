/*
 * Runs a lamp-toggling puzzle: eight lamps start hidden, and each of eight buttons flips the
 * visibility of two lamps with consecutive indices, the last button wrapping from lamp 7 back to
 * lamp 0. Every button press toggles its lamps and then calls checkSuccess, which calls success
 * once every lamp in arrLamp is visible. success blinks each lamp, then opens the entry and sets
 * isSuccess, which stops further toggling. create must fill arrLamp before any button is pressed,
 * because the listeners index into it.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.FeatureManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level027 extends GameScene
{
	private Entry entry;
	private Region region;

	private Entity entity;

	private Sprite sprLamp1;
	private Sprite sprLamp2;
	private Sprite sprLamp3;
	private Sprite sprLamp4;
	private Sprite sprLamp5;
	private Sprite sprLamp6;
	private Sprite sprLamp7;
	private Sprite sprLamp8;

	private Button leftButton1;
	private Button leftButton2;
	private Button leftButton3;
	private Button leftButton4;
	private Button rightButton1;
	private Button rightButton2;
	private Button rightButton3;
	private Button rightButton4;

	/**
	 * Set only by the completion runnable in success; while it is false, presses keep toggling
	 * lamps and checkSuccess keeps testing them.
	 */
	private boolean isSuccess;

	private Keyboard keyboard;

	/**
	 * Holds the lamps in the order create adds them, and each button's invertSeq indexes into that
	 * order, so reordering the adds changes which lamps a button flips.
	 */
	Array<Sprite> arrLamp;

	class Button extends Sprite
	{
		/**
		 * Holds the arrLamp indices this button flips; each must be below eight, the number of
		 * lamps create adds.
		 */
		int[] invertSeq;

		public Button(String texturePath, float x, float y, int[] invertSeq)
		{
			super(texturePath);
			this.invertSeq = invertSeq;
			// Centering the origin makes the 0.95 press scale shrink the button around its middle
			// rather than its corner.
			setOrigin(getWidth() / 2, getHeight() / 2);
			setPosition(x, y);
			addListener(new ClickListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					setScale(0.95f);

					AudioManager.getInstance().playClick();
					if (!isSuccess)
					{
						// Each listed lamp flips between shown and hidden, so pressing the same
						// button twice restores the earlier state.
						for (int i = 0; i < invertSeq.length; i++)
						{
							if (arrLamp.get(invertSeq[i]).isVisible())
								arrLamp.get(invertSeq[i]).setVisible(false);
							else
								arrLamp.get(invertSeq[i]).setVisible(true);
						}

					}

					checkSuccess();
					// ClickListener's touchDown returns true for an accepted press, which lets
					// this listener receive the matching touchUp that restores the scale.
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					setScale(1f);
					super.touchUp(event, x, y, pointer, button);
				}
			});
		}
	}

	public level027()
	{
		levelId = 27;
	}

	private boolean  checkSuccess()
	{
		// Once the entry is open, further checks do nothing and report false.
		if (isSuccess) return false;

		boolean successTriggered = true;
		// All eight lamps must be visible, and the first hidden one ends the scan. Starting from
		// all hidden, pressing leftButton1, leftButton3, rightButton1 and rightButton3 flips pairs
		// {0,1}, {2,3}, {4,5} and {6,7}, which lights every lamp once and passes this test.
		for (Sprite lamp : arrLamp)
		{
			if (!lamp.isVisible())
			{
				successTriggered = false;
				break;
			}
		}
		if (successTriggered)
		{
			success();
			return true;
		}
		return false;
	}

	private void success()
	{
		LogManager.getInstance().debugLog("SUCCESS");
		for (Sprite lamp : arrLamp)
		{	
			// Each lamp fades out and in twice over 0.41 seconds (0.1 + 0.1 + 0.11 + 0.10), then
			// hides and runs the completion step.
			lamp.addAction(Actions.sequence(
					Actions.alpha(0, 0.1f),
					Actions.alpha(1, 0.1f),
					Actions.sequence(
					Actions.alpha(0, 0.11f),
					Actions.alpha(1, 0.10f),
					Actions.sequence(
					Actions.hide(),
					Actions.run(new Runnable()
					{
						@Override
						public void run()
						{
							// All eight lamps schedule this runnable, so the guard lets the entry
							// open only once.
							if (!isSuccess)
							{
								entry.open();
								isSuccess = true;
							}
						}
					}))))
					);
		}
	}

	@Override
	public void create()
	{
		isSuccess = false;
		arrLamp = new Array<>();

		addActor(new Background(levelId));

		// entry
		{
			entry = new Entry(levelId);
			entry.setPosition(121, 130, 236, 130);
			addActor(entry);
		}

		// button
		{
			// The left column buttons (x 15) flip lamp pairs 0-1 through 3-4, and the right column
			// buttons (x 397) flip pairs 4-5 through 7-0, so neighbouring buttons share one lamp.
			leftButton1 = new Button("gfx/game/elements/items/level" + FeatureManager.getInstance().getLevelNumber(levelId) + "/button.png", 15, 160,
					new int[] { 0, 1 });
			addActor(leftButton1);

			leftButton2 = new Button("gfx/game/elements/items/level" + FeatureManager.getInstance().getLevelNumber(levelId) + "/button.png", 15, 230,
					new int[] { 1, 2 });
			addActor(leftButton2);

			leftButton3 = new Button("gfx/game/elements/items/level" + FeatureManager.getInstance().getLevelNumber(levelId) + "/button.png", 15, 300,
					new int[] { 2, 3 });
			addActor(leftButton3);

			leftButton4 = new Button("gfx/game/elements/items/level" + FeatureManager.getInstance().getLevelNumber(levelId) + "/button.png", 15, 370,
					new int[] { 3, 4 });
			addActor(leftButton4);

			rightButton1 = new Button("gfx/game/elements/items/level" + FeatureManager.getInstance().getLevelNumber(levelId) + "/button.png", 397, 160,
					new int[] { 4, 5 });
			addActor(rightButton1);

			rightButton2 = new Button("gfx/game/elements/items/level" + FeatureManager.getInstance().getLevelNumber(levelId) + "/button.png", 397, 230,
					new int[] { 5, 6 });
			addActor(rightButton2);

			rightButton3 = new Button("gfx/game/elements/items/level" + FeatureManager.getInstance().getLevelNumber(levelId) + "/button.png", 397, 300,
					new int[] { 6, 7 });
			addActor(rightButton3);

			rightButton4 = new Button("gfx/game/elements/items/level" + FeatureManager.getInstance().getLevelNumber(levelId) + "/button.png", 397, 370,
					new int[] { 7, 0 });
			addActor(rightButton4);
		}

		// lamps
		{
			sprLamp1 = new Sprite(levelId, "greenLight.png");
			sprLamp1.setPosition(152, 224);
			arrLamp.add(sprLamp1);

			sprLamp2 = new Sprite(levelId, "greenLight.png");
			sprLamp2.setPosition(152, 261);
			arrLamp.add(sprLamp2);

			sprLamp3 = new Sprite(levelId, "greenLight.png");
			sprLamp3.setPosition(152, 299);
			arrLamp.add(sprLamp3);

			sprLamp4 = new Sprite(levelId, "greenLight.png");
			sprLamp4.setPosition(152, 336);
			arrLamp.add(sprLamp4);

			sprLamp5 = new Sprite(levelId, "greenLight.png");
			sprLamp5.setPosition(293, 336);
			arrLamp.add(sprLamp5);

			sprLamp6 = new Sprite(levelId, "greenLight.png");
			sprLamp6.setPosition(293, 299);
			arrLamp.add(sprLamp6);

			sprLamp7 = new Sprite(levelId, "greenLight.png");
			sprLamp7.setPosition(293, 261);
			arrLamp.add(sprLamp7);

			sprLamp8 = new Sprite(levelId, "greenLight.png");
			sprLamp8.setPosition(293, 224);
			arrLamp.add(sprLamp8);

			// The lamps are added after the entry and buttons, so scene2d draws them on top; they
			// start hidden so that no lamp is lit at the start.
			for (Sprite lamp : arrLamp)
			{
				addActor(lamp);
				lamp.setVisible(false);
			}
		}
	}
}
