/*
 * Builds a level where opening a box reveals bobbin1, using bobbin1 on the cinema loads it, and
 * turning the light off then plays a looping show that flashes four digits. Those digits are the
 * keypad code that opens the entry. The light-switch region toggles a dark overlay. While the
 * overlay is up, clicks on the cinema, the box and the keypad region are ignored, and the poster
 * cannot be dragged. startCinema and stopCinema share the digit sprites, numbersGroup and the
 * scene's own action list, which isPlayCinema reads.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level046 extends GameScene {

	private Entry entry;

	private Sprite cinema;
	private Sprite boxDoor1;
	private Sprite boxDoor2;
	private Sprite poster;
	private Sprite lighting;
	private Sprite bobbin2;
	private Sprite darkness;

	private Keyboard keyboard;
	private Entity bobbin1;

	private Array<Sprite> numbers;
	private Group numbersGroup;

	private Region regionKeyboard, regionLightSwitch;

	private boolean isSuccess;

	public level046() {
		this.levelId = 46;
	}

	/**
	 * Guards against running success twice; the result tells whether this call was the one that
	 * completed the level.
	 */
	private boolean checkSuccess() {
		if (isSuccess) return false;
		success();
		return true;
	}

	private void startCinema() {
		final float actionTime = 0.8f;
		// One pass lasts one slot per digit plus one empty slot: 0.8 * (4 + 1) = 4.0 s, leaving a
		// 0.8 s pause after the last digit before the runnable schedules the next pass.
		Action endAction = Actions.delay(actionTime * (numbers.size + 1));
		addAction(Actions.forever(Actions.sequence(
		        Actions.run(new Runnable() {
			        @Override
			        public void run() {
				        // Digit i waits 0.8 * i s, appears 0.2 s later and hides 0.6 s after that,
				        // so each digit fills one 0.8 s slot; for i = 2 it shows at 1.8 s and
				        // hides at 2.4 s, with lighting toggled alongside.
				        int time = 0;
				        for (final Sprite number : numbers) {

					        number.addAction(Actions.sequence(
					                Actions.delay(actionTime * time++),
					                Actions.delay(0.2f, Actions.show()),
					                Actions.run(new Runnable() {
						                @Override
						                public void run() {
							                lighting.show();
						                }
					                }),
					                Actions.delay(0.6f, Actions.hide()),
					                Actions.run(new Runnable() {
						                @Override
						                public void run() {
							                lighting.hide();
						                }
					                })
					        ));
				        }
			        }
		        }),
		        endAction

		)));

		numbersGroup.setVisible(true);
	}


	private void success() {
		// Removing both regions stops light toggling and keypad opening once the level is solved.
		regionLightSwitch.remove();
		regionKeyboard.remove();
		entry.open();

		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}

	@Override
	public void create() {
		isSuccess = false;

		addActor(new Background(levelId));

		//------------------------------------------------- lokalizacje:

		entry = new Entry(levelId);
		entry.setPosition(121, 129, 236, 129);
		addActor(entry);

		cinema = new Sprite(levelId, "cinema.png");
		cinema.setPosition(304, 2);
		cinema.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Since dark clicks are ignored, the reel can only be loaded with the light on;
				// the show then starts from the light switch.
				if (darkness.isVisible()) return;

				if (getInventory().isActiveItemEquals(bobbin1)) {
					getInventory().getActiveCell().reset();
					AudioManager.getInstance().playClick();

					// Disabling touch makes loading a one-time step, and a visible bobbin2 is what
					// the light switch checks before starting the show.
					cinema.setTouchable(Touchable.disabled);
					bobbin2.setVisible(true);

					if (darkness.isVisible() && !isPlayCinema()) {
						startCinema();
					}
				}
			}
		});
		addActor(cinema);

		boxDoor1 = new Sprite(levelId, "boxDoor1.png");
		boxDoor1.setPosition(356, 6);
		boxDoor1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (darkness.isVisible()) return;

				AudioManager.getInstance().playClick();

				// boxDoor1 is hidden after its fade so it can no longer be clicked, while boxDoor2
				// fades in from zero and bobbin1, hidden since create, is shown.
				boxDoor1.addAction(Actions.sequence(
						Actions.alpha(0, 0.5f, Interpolation.sineIn),
						Actions.hide()));

				boxDoor2.addAction(Actions.sequence(
						Actions.alpha(0),
						Actions.show(),
						Actions.alpha(1, 0.5f, Interpolation.sineIn)));

				bobbin1.addAction(Actions.sequence(
						Actions.show(),
						Actions.alpha(1, 0.5f, Interpolation.sineIn)));

			}
		});
		addActor(boxDoor1);

		boxDoor2 = new Sprite(levelId, "boxDoor2.png");
		// 600 - (36 + 600) evaluates to -36.
		boxDoor2.setPosition(421, 600 - (36 + 600));
		boxDoor2.setVisible(false);

		addActor(boxDoor2);

		// Coordinates written as 600 minus an offset measure down from y = 600; this region sits
		// at y = 280.
		regionLightSwitch = new Region(15, 600 - 320, 60, 80);
		regionLightSwitch.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playClick();

				// Going dark starts the show only if bobbin2 is loaded and the loop is not already
				// running; going light always stops it.
				darkness.setVisible(!darkness.isVisible());
				if (darkness.isVisible()) {
					if (bobbin2.isVisible() && !isPlayCinema()) {
						startCinema();
					}

				} else {
					stopCinema();
				}
			}
		});
		addActor(regionLightSwitch);

		poster = new Sprite(levelId, "poster.png");
		poster.setPosition(7, 600 - 331);

		poster.addListener(new DragListener() {
			// The poster slides only vertically between y = 150 and y = 420; endX is read when the
			// listener is built, after setPosition, so it stays at 7.
			private float minY = 600 - 450f;
			private float maxY = 600 - 180f;

			private float endX = poster.getX();

			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				// y and getTouchDownY are local to the poster, so their difference keeps the grab
				// point under the pointer; for example, a poster at 410 dragged 20 up gives 430,
				// which is clamped to 420.
				float newY = poster.getY() + (y - getTouchDownY());

				if (newY < minY) {
					newY = minY;
				} else if (newY > maxY) {
					newY = maxY;
				}

				poster.setPosition(endX, newY);

			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Refusing touch-down in darkness means no drag can begin.
				if (darkness.isVisible()) {
					return false;
				}

				return super.touchDown(event, x, y, pointer, button);
			}
		});

		addActor(poster);


		bobbin2 = new Sprite(levelId, "bobbin2.png");
		bobbin2.setPosition(413, 600 - 444);
		bobbin2.setVisible(false);
		addActor(bobbin2);

		regionKeyboard = new Region(380, 600 - 326, 100, 150);
		regionKeyboard.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (darkness.isVisible()) return;

				// The keypad is not shown again while it is already up, nor after success.
				if (!keyboard.isVisible() && !isSuccess) {
					keyboard.show();
				}
			}
		});
		addActor(regionKeyboard);

		//------------------------------------------------- modale:

		keyboard = new Keyboard("5137", new Runnable() {
			// The keypad holds 5137, the same digits in the order the numbers array flashes them.
			@Override
			public void run() {
				checkSuccess();
			}
		});
		keyboard.setVisible(false);
		addActor(keyboard);

		//------------------------------------------------- przedmioty:

		bobbin1 = new Entity(levelId, "bobbin1.png");
		bobbin1.setPosition(360, 600 - 566);

		bobbin1.setTouchRegionSize(100, 100);
		bobbin1.setVisible(false);
		addActor(bobbin1);

		darkness = new Sprite("gfx/game/elements/basic/point.png");
		darkness.setSize(480, 600);
		// The overlay lies above the earlier actors, so disabling touch lets clicks pass through
		// to them.
		darkness.setTouchable(Touchable.disabled);
		darkness.setColor(0, 0, 0, 0.8f);
		darkness.setVisible(false);
		addActor(darkness);

		numbers = new Array<Sprite>();

		// The order of adds here sets the flash order in startCinema.
		numbers.add(new Sprite(levelId, "5.png"));
		numbers.add(new Sprite(levelId, "1.png"));
		numbers.add(new Sprite(levelId, "3.png"));
		numbers.add(new Sprite(levelId, "7.png"));

		numbersGroup = new Group();
		numbersGroup.setPosition(140, 600 - 320);
		numbersGroup.setVisible(false);

		lighting = new Sprite(levelId, "lighting.png");
		// lighting is added before the digits, so it draws beneath them.
		lighting.setPosition(-104, -83);
		lighting.setVisible(false);
		lighting.getColor().a = 0.4f;

		numbersGroup.addActor(lighting);

		for (Sprite number : numbers) {
			number.setVisible(false);
			numbersGroup.addActor(number);
		}

		// The group alpha cycles through six 0.25 s steps (1.5 s per cycle) and dips to 0.1 once
		// per cycle, independent of the digit timing.
		numbersGroup.addAction(Actions.forever(Actions.sequence(
				Actions.alpha(0.9f, 0.25f),
				Actions.alpha(0.95f, 0.25f),
				Actions.alpha(0.6f, 0.25f),
				Actions.alpha(0.95f, 0.25f),
				Actions.alpha(0.9f, 0.25f),
				Actions.alpha(0.1f, 0.25f)
		)));


		addActor(numbersGroup);
	}

	/**
	 * In this class only startCinema adds actions to the scene itself, so a non-empty list is read
	 * as the loop running.
	 */
	public boolean isPlayCinema() {
		return getActions().size != 0;
	}

	public void stopCinema() {
		// Clearing each digit's actions drops sequences already scheduled, so no digit reappears
		// after the light returns; clearActions then ends the forever loop.
		numbersGroup.setVisible(false);
		for (Sprite number : numbers) {
			number.setVisible(false);
			number.clearActions();
		}

		clearActions();
	}

}
