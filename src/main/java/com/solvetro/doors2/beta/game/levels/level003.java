/*
 * Shake level: a Tilt watches for six alternating swings of ±2 from the reading taken at creation,
 * and the whole run must fit between its two-second resets. It then removes itself and plays the
 * door animation. When the animation ends, checkSuccess shows the NextLevel actor and logs
 * success, at most once.
 */
package com.solvetro.doors2.beta.game.levels;

import java.util.Iterator;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.NextLevel;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.game.entities.Tilt;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.VibrateManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level003 extends GameScene {

	private Door door;
	private NextLevel nextLevel;
	private Tilt tilt;

	private boolean isSuccess;
	private Sprite button;

	public level003() {
		this.levelId = 003;
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/instrDrum06.ogg");
	}

	public boolean checkSuccess() {
		if (isSuccess)
			return false;

		success();
		return true;
	}

	@Override
	public void create() {
		this.addActor(new Background(levelId));

		door = new Door();
		this.addActor(door);

		tilt = new Tilt(new float[] { -2, 2, -2, 2, -2, 2 }, new Runnable() {

			@Override
			public void run() {
				// Removing the tilt stops its act calls, so the restartable sequence cannot open
				// the door again.
				tilt.remove();
				door.open();
			}
		}, 2, -1);
		this.addActor(tilt);

		nextLevel = new NextLevel(levelId);
		nextLevel.setPosition(110, 140);
		nextLevel.setSize(240, 300);
		this.addActor(nextLevel);

		isSuccess = false;
	}

	public void success() {
		nextLevel.setVisible(true);
		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}

	/**
	 * Five door frames stacked at the same spot; only the first is visible at start, and the rest
	 * are hidden and fully transparent so the animation can fade them in.
	 */
	public class Door extends Group {

		private Array<Sprite> doors;

		public Door() {
			doors = new Array<Sprite>();
			doors.add(new Sprite(levelId, "door1.png"));
			doors.add(new Sprite(levelId, "door2.png"));
			doors.add(new Sprite(levelId, "door3.png"));
			doors.add(new Sprite(levelId, "door4.png"));
			doors.add(new Sprite(levelId, "door5.png"));

			Iterator<Sprite> it = doors.iterator();
			while (it.hasNext()) {
				Sprite doorSprite = it.next();
				doorSprite.setPosition(0, 0);
				doorSprite.setVisible(false);
				doorSprite.getColor().a = 0;
				addActor(doorSprite);
			}
			doors.get(0).setVisible(true);
			doors.get(0).getColor().a = 1;
		}

		public void open() {
			// A one-element array gives the anonymous runnables a shared counter they can change,
			// since captured locals must stay effectively final.
			final int[] index = { 0 };
			this
					.addAction(Actions.sequence(
							Actions.run(new Runnable() {

								@Override
								public void run() {
									VibrateManager.getInstance().vibrate(100);

								}
							}),
							Actions.repeat(
									4,
									Actions.sequence(
											Actions.run(new Runnable() {

												@Override
												public void run() {
													// The old frame fades over 0.5 seconds while each
													// step lasts 0.25, so consecutive fades overlap.
													doors.get(index[0]).addAction(Actions.alpha(0, 0.5f, Interpolation.sineIn));

												}
											}),
											Actions.run(new Runnable() {

												@Override
												public void run() {

													doors.get(index[0] + 1).addAction(Actions.sequence(Actions.run(new Runnable() {

														@Override
														public void run() {
															doors.get(index[0] + 1).setVisible(true);
															doors.get(index[0] + 1).addAction(Actions.alpha(1, 0.25f, Interpolation.sineIn));
															// Four repeats step the index from 0 to 4, so frames
															// 1 to 4 appear in turn and the drum plays with the
															// last one, door5.
															if (index[0] + 1 == 4)
																AudioManager.getInstance().play("sfx/levels/instrDrum06.ogg");
														}
													})));

												}
											}), Actions.delay(0.25f), Actions.run(new Runnable() {

												@Override
												public void run() {
													// Advancing only after the 0.25 second delay keeps
													// both runnables of a step working on the same pair
													// of frames.
													index[0] += 1;

												}
											}))), Actions.run(new Runnable() {

								@Override
								public void run() {
									// Runs after all four steps, about one second after the
									// vibration.
									checkSuccess();

								}
							})));
		}
	}
}
