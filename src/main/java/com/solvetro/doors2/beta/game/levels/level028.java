/*
 * Runs a chain of item puzzles that leads to the exit. The Tilt callback drops axe1 and swaps it
 * for the axe2 entity. Using axe2 on boxDoor1 shakes the box until boxStrength runs out, and the
 * next use breaks it open to reveal explosive1. Using explosive1 on door1 shows the placed charge
 * explosive2. Using the detonator on explosive2 calls boom, which shakes the scene, swaps door1
 * for door2 and, once door2 has faded in, calls checkSuccess to show nextLevel.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.NextLevel;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.game.entities.Tilt;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.VibrateManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level028 extends GameScene
{
	private NextLevel nextLevel;

	private Sprite door1;
	private Sprite door2;

	private Sprite boxDoor1;
	private Sprite boxDoor2;
	private int boxStrength;

	private Sprite axe1;
	private Entity axe2;
	private Tilt tilt;

	private Entity explosive1;
	private Sprite explosive2;

	private Entity detonator;

	private boolean isSuccess;

	public level028()
	{

		levelId = 28;
		// Lists the three sound paths that this level later plays through AudioManager, using the
		// same strings, under the SOUND type.
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/break.ogg");
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/woodHit.ogg");
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/explosion.ogg");
	}

	private void boom()
	{
		AudioManager.getInstance().play("sfx/levels/explosion.ogg");
		
		// Shakes the whole scene with five swings of 0.05 seconds each way plus 0.05 seconds back
		// to level, about 0.55 seconds in all; the origin set in create makes it turn about the
		// scene's center.
		addAction(Actions.sequence(Actions.repeat(5,
				Actions.sequence(
						Actions.rotateTo(5f, 0.05f, Interpolation.sine),
						Actions.rotateTo(-5f, 0.05f, Interpolation.sine))),
				Actions.rotateTo(0f, 0.05f, Interpolation.sine)));
		
		// The charge grows tenfold while fading out over 0.5 seconds and is then hidden.
		explosive2.addAction(Actions.sequence(
				Actions.parallel(
						Actions.scaleTo(10, 10, 0.5f, Interpolation.pow4Out),
						Actions.alpha(0, 0.5f, Interpolation.pow4Out)),
				Actions.hide()));

		door1.addAction(Actions.sequence(
				Actions.alpha(0, 0.5f, Interpolation.pow3In),
				Actions.hide()));

		// door2 is shown before its fade-in so the fade can be seen, and success is checked only
		// after that 0.5 second fade ends.
		door2.addAction(Actions.sequence(
				Actions.show(),
				Actions.alpha(1, 0.5f, Interpolation.pow3In),
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						checkSuccess();
					}
				})));

	}

	private boolean checkSuccess()
	{
		// A call after success does nothing and returns false.
		if (isSuccess) return false;

		success();
		return true;
	}

	private void success()
	{
		nextLevel.setVisible(true);
		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}

	@Override
	public void create()
	{
		addActor(new Background(levelId));
		setOrigin(getWidth() / 2, getHeight() / 2);

		// door1
		{
			door1 = new Sprite(levelId, "door1.png");
			door1.setPosition(122, 130);
			door1.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					// Only explosive1 as the active item places the charge; any other item, or
					// none, leaves the door unchanged.
					if (getInventory().isActiveItemEquals(explosive1))
					{
						getInventory().getActiveCell().reset();
						AudioManager.getInstance().playClick();
						explosive2.setVisible(true);
					}
				}
			});

			addActor(door1);

			door2 = new Sprite(levelId, "door2.png");
			door2.setPosition(122, 130);
			door2.setVisible(false);
			addActor(door2);

		}

		// box
		{
			// Sets how many axe hits the box absorbs: with 4, the first four axe clicks each shake
			// it and count down to 0, and the fifth click breaks it.
			boxStrength = 4;

			boxDoor1 = new Sprite(levelId, "boxDoor1.png");
			boxDoor1.setPosition(-1, 81);
			boxDoor1.setOrigin(boxDoor1.getWidth() / 2, boxDoor1.getHeight() / 2);
			boxDoor1.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					if (getInventory().isActiveItemEquals(axe2))
					{
						if (boxStrength > 0)
						{
							AudioManager.getInstance().play("sfx/levels/woodHit.ogg");
							VibrateManager.getInstance().vibrate();
							boxStrength--;

							boxDoor1.addAction(Actions.sequence(Actions.repeat(3,
									Actions.sequence(
											Actions.rotateTo(5f, 0.05f, Interpolation.sine),
											Actions.rotateTo(-5f, 0.05f, Interpolation.sine))),
									Actions.rotateTo(0f, 0.05f, Interpolation.sine)));
						} else
						{
							// The breaking click clears the axe from its inventory cell, and
							// explosive1 then fades in where the box opened.
							getInventory().getActiveCell().reset();

							AudioManager.getInstance().play("sfx/levels/break.ogg");
							VibrateManager.getInstance().vibrate();
							boxDoor1.addAction(Actions.sequence(
									Actions.alpha(0, 0.2f),
									Actions.hide()));
							boxDoor2.addAction(Actions.sequence(
									Actions.show(),
									Actions.alpha(1, 0.2f)));

							explosive1.addAction(Actions.sequence(Actions.show(), Actions.alpha(1, 0.2f)));
						}
					}

				}
			});
			addActor(boxDoor1);

			boxDoor2 = new Sprite(levelId, "boxDoor2.png");
			boxDoor2.setPosition(-21, 15);
			boxDoor2.setVisible(false);
			addActor(boxDoor2);

		}

		// axe
		{
			axe1 = new Sprite(levelId, "axe1.png");
			axe1.setPosition(80, 464);
			addActor(axe1);

			axe2 = new Entity(levelId, "axe2.png");
			axe2.setPosition(97, 67);
			axe2.setVisible(false);
			addActor(axe2);

			tilt = new Tilt(new float[] {-2,2,-2,2,-2}, new Runnable() {
				
				@Override
				public void run()
				{
					// Removes the Tilt from the scene, then moves axe1 over 0.5 seconds to (97,
					// 67), where the hidden axe2 sits, and swaps the two on arrival.
					tilt.remove();
					axe1.addAction(Actions.sequence(
							Actions.moveTo(97, 67, 0.5f, Interpolation.pow4In),
							Actions.run(new Runnable()
							{
								@Override
								public void run()
								{
									AudioManager.getInstance().play("sfx/levels/break.ogg");
									VibrateManager.getInstance().vibrate();
									// axe2 is the Entity that the box listener compares against
									// the active inventory item.
									axe1.setVisible(false);
									axe2.setVisible(true);
								}
							})));
				}
			}, 3, 0);
			addActor(tilt);

			
		}

		// explosive
		{
			explosive1 = new Entity(levelId, "explosive1.png");
			explosive1.setPosition(5, 92);
			explosive1.setVisible(false);
			addActor(explosive1);

			explosive2 = new Sprite(levelId, "explosive2.png");
			explosive2.setPosition(200, 258);
			explosive2.setOriginToCenter();
			explosive2.setVisible(false);
			explosive2.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					// Only the detonator sets off the blast; it is cleared from its cell before
					// boom runs.
					if (getInventory().isActiveItemEquals(detonator))
					{
						getInventory().getActiveCell().reset();
						VibrateManager.getInstance().vibrate(300);
						boom();
					}

				}
			});
			addActor(explosive2);
			
			detonator = new Entity(levelId, "detonator.png");
			detonator.setPosition(19, 298);
			addActor(detonator);

		}

		// nextLevel
		{
			nextLevel = new NextLevel(levelId);
			nextLevel.setPosition(130, 130);
			addActor(nextLevel);
		}

		isSuccess = false;

	}
}
