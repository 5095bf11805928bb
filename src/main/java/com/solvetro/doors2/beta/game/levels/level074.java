/*
 * Runs a tilt-controlled catching game that opens the door after 20 catches. Each frame, act
 * shifts both fruits sideways from the accelerometer and drops one of them, chosen by the parity
 * of step. When the falling fruit leaves the bottom, both fruits respawn at the top. sprPac1
 * patrols the bottom on an endless move loop; when a fruit's centre comes within 40 units of its
 * centre, the fall speeds up, sprPac1 blinks with sprPac2, the fruits respawn and checkSuccess
 * counts the catch and stretches sprLine as a progress bar. create resets the counters, speed and
 * vectors that act reuses each frame.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.game.entities.Tilt;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level074 extends GameScene {
	private Region region;
	private Entry entry;
	private Keyboard keyboard;

	private Entity entity;
	private boolean isSuccess;

	private Sprite sprPac1;
	private Sprite sprPac2;
	private Sprite sprAple;
	private Sprite sprStrawberries;
	/**
	 * Sideways shift applied per frame while the device is tilted; it is not scaled by delta.
	 */
	private float movingSpeed = 5f;
	/**
	 * Fall speed in units per second; each catch adds 10, so after 5 catches it is 200.
	 */
	private float movingBottomSpeed = 150;
	/**
	 * Only its parity matters: even drops the apple, odd drops the strawberries.
	 */
	private int step = 0;

	private Tilt tiltLeft;
	private Tilt tiltRight;
	Runnable mooveLeft;
	Runnable mooveRight;
	/**
	 * Reused every frame for the fruit-to-catcher centre offsets instead of allocating new
	 * vectors.
	 */
	private Vector2 vec;
	private Vector2 vec2;

	/**
	 * Number of catches, also used as the progress line's horizontal scale.
	 */
	private int point = 0;
	private Sprite sprLine;

	public level074() {
		levelId = 74;
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/apple.ogg");
	}

	// Each caught fruit grows the progress line; the door opens after 20 catches.
	private boolean checkSuccess() {
		// The sound, count and line growth run on every catch, even after success, so the line
		// keeps growing past 20.
		AudioManager.getInstance().play("sfx/levels/apple.ogg");

		point++;
		// With origin x at 0 and starting scaleX 0, the line grows rightward to point times its
		// texture width, for example 3 widths after 3 catches.
		sprLine.addAction(Actions.scaleTo(point, 1, 0.5f));

		if (isSuccess) {
			return false;
		}
		// Catches 1 to 19 return here; the 20th passes and opens the door.
		if (point < 20) {
			return false;
		}

		success();
		return true;
	}

	private void success() {
		entry.open();
		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}

	@Override
	public void act(float delta) {

		// A threshold of 3 either way forms a dead zone; positive X moves the fruits left and
		// negative X moves them right.
		if (Gdx.input.getAccelerometerX() > 3) {
			sprAple.moveBy(-movingSpeed, 0);
			sprStrawberries.moveBy(-movingSpeed, 0);
		}

		if (Gdx.input.getAccelerometerX() < -3) {
			sprAple.moveBy(movingSpeed, 0);
			sprStrawberries.moveBy(movingSpeed, 0);
		}

		// Fruits fall in turns: apple on even steps, strawberries on odd ones.
		((step % 2 == 0) ? sprAple : sprStrawberries).moveBy(0, -movingBottomSpeed * delta);

		// At 150 units per second and a 1/60 second frame, the falling fruit drops 2.5 units. Both
		// fruits start at y -40, so on the first frame the apple reaches -42.5, both respawn and
		// step becomes 1, which makes the strawberries the first fruit to fall.
		if (sprAple.getY() < -40) {
			// Both fruits go back to fixed start heights, and step++ hands the fall to the other
			// fruit.
			sprAple.setPosition(240, 680);
			sprStrawberries.setPosition(100, 640);
			step++;
		}

		if (sprStrawberries.getY() < -40) {
			sprAple.setPosition(240, 680);
			sprStrawberries.setPosition(100, 640);
			step++;
		}

		// Offset from the catcher's centre to the apple's centre; the vertical part also uses half
		// the widths.
		vec.set(
				(sprAple.getX() + sprAple.getWidth() / 2f) - (sprPac1.getX() + sprPac1.getWidth() / 2f),
				(sprAple.getY() + sprAple.getWidth() / 2f) - (sprPac1.getY() + sprPac1.getWidth() / 2f));

		vec2.set(
				(sprStrawberries.getX() + sprStrawberries.getWidth() / 2f)
						- (sprPac1.getX() + sprPac1.getWidth() / 2f),
				(sprStrawberries.getY() + sprStrawberries.getWidth() / 2f)
						- (sprPac1.getY() + sprPac1.getWidth() / 2f));

		// Any centre distance of 40 or less counts as a catch.
		if (vec.len() <= 40) {
			movingBottomSpeed += 10;
			// Clearing stops the patrol loop, so the catcher holds still while it blinks.
			sprPac1.clearActions();
			sprPac2.clearActions();
			// sprPac2 is laid over sprPac1 and its alpha runs opposite to sprPac1's, switching
			// every 0.2 seconds; after the last switch sprPac1 restarts the same patrol loop used
			// in create.
			sprPac2.setPosition(sprPac1.getX(), sprPac1.getY());
			sprPac1.addAction(Actions.sequence(
					Actions.alpha(0), Actions.delay(0.2f),
					Actions.alpha(1), Actions.delay(0.2f),
					Actions.alpha(0), Actions.delay(0.2f),
					Actions.alpha(1), Actions.repeat(
							RepeatAction.FOREVER,
							Actions.sequence(Actions.moveTo(0, 40, 1),
									Actions.moveTo(240, 40, 1),
									Actions.moveTo(0, 40, 2),
									Actions.moveTo(400, 40, 2)))));

			sprPac2.addAction(Actions.sequence(
					Actions.alpha(1), Actions.delay(0.2f),
					Actions.alpha(0), Actions.delay(0.2f),
					Actions.alpha(1), Actions.delay(0.2f),
					Actions.alpha(0)));
			// Respawning at the top moves the caught fruit out of range, so the same fruit is not
			// counted again on the next frame.
			sprAple.setPosition(240, 680);
			sprStrawberries.setPosition(100, 640);
			step++;

			checkSuccess();
		}

		if (vec2.len() <= 40) {
			movingBottomSpeed += 10;
			sprPac1.clearActions();
			sprPac2.clearActions();
			sprPac2.setPosition(sprPac1.getX(), sprPac1.getY());
			sprPac1.addAction(Actions.sequence(
					Actions.alpha(0), Actions.delay(0.2f),
					Actions.alpha(1), Actions.delay(0.2f),
					Actions.alpha(0), Actions.delay(0.2f),
					Actions.alpha(1), Actions.repeat(
							RepeatAction.FOREVER,
							Actions.sequence(Actions.moveTo(0, 40, 1),
									Actions.moveTo(240, 40, 1),
									Actions.moveTo(0, 40, 2),
									Actions.moveTo(400, 40, 2)))));
			sprPac2.addAction(Actions.sequence(
					Actions.alpha(1), Actions.delay(0.2f),
					Actions.alpha(0), Actions.delay(0.2f),
					Actions.alpha(1), Actions.delay(0.2f),
					Actions.alpha(0)));
			sprAple.setPosition(240, 680);
			sprStrawberries.setPosition(100, 640);
			checkSuccess();
			step++;
		}

		super.act(delta);
	}

	@Override
	public void create() {
		step = 0;
		point = 0;

		vec = new Vector2(0, 0);
		vec2 = new Vector2(0, 0);

		isSuccess = false;

		mooveLeft = new Runnable() {

			@Override
			public void run() {
				sprAple.moveBy(-movingSpeed, 0);
			}
		};

		mooveRight = new Runnable() {

			@Override
			public void run() {
				sprAple.moveBy(movingSpeed, 0);

			}
		};

		addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(121, 130, 236, 130);

		addActor(entry);

		// Reset so a new create does not inherit the faster fall from earlier catches.
		movingBottomSpeed = 150;

		sprLine = new Sprite(levelId, "line.jpg");
		sprLine.setPosition(0, 526);
		sprLine.setOriginX(0);
		sprLine.setScaleX(0);
		addActor(sprLine);

		sprAple = new Sprite(levelId, "apple.png");
		sprAple.setOriginToCenter();
		// Both fruits start exactly at y -40, the respawn threshold, so act's first frame sends
		// them to their top start positions.
		sprAple.setPosition(100, -40);
		// Spins a full turn every 1.5 seconds while pulsing between 0.9 and 1.0 scale around the
		// centre origin set above.
		sprAple.addAction(Actions.repeat(
				RepeatAction.FOREVER,
				Actions.parallel(
						Actions.rotateBy(360, 1.5f),
						Actions.sequence(
								Actions.scaleTo(0.9f, 0.9f, 0.5f),
								Actions.scaleTo(1.0f, 1.0f, 1f)))
				));

		addActor(sprAple);

		sprStrawberries = new Sprite(levelId, "strawberries.png");
		sprStrawberries.setOriginToCenter();

		sprStrawberries.setPosition(100, -40);

		sprStrawberries.addAction(Actions.repeat(
				RepeatAction.FOREVER,
				Actions.parallel(
						Actions.rotateBy(360, 1.5f),
						Actions.sequence(
								Actions.scaleTo(0.9f, 0.9f, 0.5f),
								Actions.scaleTo(1.0f, 1.0f, 1f)))
				));

		addActor(sprStrawberries);

		sprPac1 = new Sprite(levelId, "pac1.png");

		// Patrols at y 40: to x 0, x 240, x 0 again, then x 400, taking 1, 1, 2 and 2 seconds; the
		// setPosition below only sets where the first move starts.
		sprPac1.addAction(Actions.repeat(
				RepeatAction.FOREVER,
				Actions.sequence(Actions.moveTo(0, 40, 1), Actions.moveTo(240, 40, 1),
						Actions.moveTo(0, 40, 2),
						Actions.moveTo(400, 40, 2))));
		sprPac1.setPosition(184, 40);
		sprPac1.setOriginX(sprPac1.getWidth() / 2f);
		addActor(sprPac1);

		sprPac2 = new Sprite(levelId, "pac2.png");

		sprPac2.setPosition(184, 40);

		// Fully transparent until a catch blink fades it in.
		sprPac2.setColor(1, 1, 1, 0);

		addActor(sprPac2);

	}
}
