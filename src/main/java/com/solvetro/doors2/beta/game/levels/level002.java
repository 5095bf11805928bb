/*
 * Tilt-the-ball level: each frame the accelerometer slides the ball sideways between two bounds.
 * Reaching the left or right edge zone lights the matching indicator with a click. Once both zones
 * have been reached, in either order, the entry opens once.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level002 extends GameScene {

	private Entry entry;
	private Sprite ball;
	private Sprite leftIndicator;
	private Sprite rightIndicator;
	private boolean isSuccess;
	private float minX;
	private float maxX;
	private float range;
	private boolean isOnLeft;
	private boolean isOnRight;

	public level002() {
		this.levelId = 002;
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/click1.ogg");
	}

	@Override
	public void act(float dt) {
		super.act(dt);
		// The ball is null until create runs.
		if (ball != null) {
			float accelerometerX = Gdx.input.getAccelerometerX();
			// Readings within ±2 are ignored; beyond that the ball moves half the reading against
			// its sign, so a reading of 4 moves it 2 units left per frame.
			if (Math.abs(accelerometerX) > 2) {
				float newBallX = ball.getX() - accelerometerX / 2;
				// Out-of-range moves are dropped rather than clamped, so the ball can stop up to
				// one step short of 36 or 336.
				if (newBallX > minX && newBallX < maxX) {
					ball.setX(newBallX);
					checkSuccess();
				}
			}
		}
	}

	/**
	 * Returns true only on the call that triggers success; the edge zones are x below 66 and x
	 * above 306.
	 */
	public boolean checkSuccess() {
		if (isSuccess)
			return false;

		if (!isOnLeft && ball.getX() < minX + range) {
			leftIndicator.setVisible(true);
			AudioManager.getInstance().play("sfx/levels/click1.ogg");
			isOnLeft = true;
		}
		if (!isOnRight && ball.getX() > maxX - range) {
			rightIndicator.setVisible(true);
			AudioManager.getInstance().play("sfx/levels/click1.ogg");
			isOnRight = true;
		}
		if (isOnLeft) {
			if (!isOnRight)
				return false;
			else
				success();
		} else
			return false;
		return true;
	}

	@Override
	public void create() {
		this.addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(98, 126, 233, 126);
		this.addActor(entry);

		leftIndicator = new Sprite(levelId, "on_button_left.png");
		leftIndicator.setPosition(6, 244);
		leftIndicator.setVisible(false);
		this.addActor(leftIndicator);

		rightIndicator = new Sprite(levelId, "on_button_right.png");
		rightIndicator.setPosition(356, 242);
		rightIndicator.setVisible(false);
		this.addActor(rightIndicator);

		ball = new Sprite(levelId, "ball.png");
		ball.setPosition(195, 0);
		this.addActor(ball);

		isSuccess = false;
		minX = 36;
		maxX = 336;
		range = 30;
		isOnLeft = false;
		isOnRight = false;
	}

	public void success() {
		entry.open();
		LogManager.getInstance().debugLog("SUCCESS");
		isSuccess = true;
	}
}
