/*
 * A door opened by tapping a seven-digit sequence on six side buttons. First the colour strip must
 * be filled by applying four paint cans to region. paint1 and paint2 are on screen. paint3 and
 * paint4 start off screen and slide in when their Tilt callbacks run. Each paint widens sprColors
 * by a quarter, and at full width the buttons blink into view and start recording digits.
 * validatePassword() keeps currentPassword only while it is a prefix of correctPassword and resets
 * it otherwise.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.game.entities.Tilt;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level037 extends GameScene {

	private Sprite sprButtons, sprColors;
	private boolean isSuccess;
	/**
	 * Holds the digits tapped so far. validatePassword() clears it on any mismatch, so it is
	 * always empty or a prefix of correctPassword.
	 */
	private String currentPassword = "";
	private String correctPassword = "1326541";
	private Entry entry;
	private Entity paint1, paint2, paint3, paint4;
	private Tilt tilt1, tilt2;
	private Region region, r1, r2, r3, r4, r5, r6;

	public level037() {
		levelId = 37;
		// Adds the sound played by region's paint handler to the scene's resources map under
		// SOUND.
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/woodHit.ogg");
	}

	private boolean checkSuccess() {
		if (isSuccess) {
			return false;
		}
		success();
		return true;
	}

	private void success() {
		// Only the button sprite has its touch turned off. The r1–r6 regions are separate actors
		// and stay active.
		sprButtons.setTouchable(Touchable.disabled);
		entry.open();
		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}

	private void validatePassword() {
		// Each digit is checked as a prefix of correctPassword. For example, "132" is kept. "14",
		// an empty string, or anything longer than 7 characters plays the error sound and restarts
		// input. Only a full 7-character match calls checkSuccess().
		if (currentPassword.length() > 0 && currentPassword.length() <= correctPassword.length() && correctPassword.substring(0, currentPassword.length()).equals(currentPassword)) {
			if (correctPassword.length() == currentPassword.length()) {
				checkSuccess();
			}
		} else {
			AudioManager.getInstance().play("sfx/main/error.ogg");
			currentPassword = "";
		}
		// The click plays on every button press, including one that also played the error sound.
		AudioManager.getInstance().playClick();
	}

	@Override
	public void create() {
		// Resetting here gives every fresh create() an empty input.
		currentPassword = "";
		addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(121, 130, 236, 130);
		addActor(entry);

		isSuccess = false;

		sprButtons = new Sprite(levelId, "buttons.png");
		sprButtons.setPosition(10, 192);
		addActor(sprButtons);
		sprButtons.setVisible(false);

		sprColors = new Sprite(levelId, "colors.png");
		sprColors.setPosition(170, 36);
		// An X scale of 0 makes the strip start with no width. Each paint adds 0.25, so it goes 0,
		// 0.25, 0.5, 0.75 and then 1 after the fourth can.
		sprColors.setScale(0, 1);
		addActor(sprColors);

		paint1 = new Entity(levelId, "paint.png");
		paint1.setPosition(436, 107);
		addActor(paint1);

		paint2 = new Entity(levelId, "paint.png");
		paint2.setPosition(83, 79);
		addActor(paint2);

		// paint3 and paint4 sit outside the view (x -100 and 490), so they can only be reached
		// after their tilt callbacks move them in.
		paint3 = new Entity(levelId, "paint.png");
		paint3.setPosition(-100, 1);
		addActor(paint3);

		paint4 = new Entity(levelId, "paint.png");
		paint4.setPosition(490, 1);
		addActor(paint4);

		// The callback slides paint3 to x 104 over 0.3s, then plays a click.
		tilt1 = new Tilt(new float[] { 3 }, new Runnable() {
			@Override
			public void run() {
				paint3.addAction(Actions.sequence(Actions.moveTo(104, 1, 0.3f), Actions.run(new Runnable() {
					@Override
					public void run() {
						AudioManager.getInstance().playClick();
					}
				})));
				// Removing tilt1 from the stage keeps its callback from starting the slide again.
				tilt1.remove();
			}
		}, 10f, 0f);
		addActor(tilt1);

		tilt2 = new Tilt(new float[] { -3 }, new Runnable() {
			@Override
			public void run() {
				paint4.addAction(Actions.sequence(Actions.moveTo(346, 1, 0.3f), Actions.run(new Runnable() {
					@Override
					public void run() {
						AudioManager.getInstance().playClick();
					}
				})));
				tilt2.remove();
			}
		}, 10f, 0f);
		addActor(tilt2);

		region = new Region(8, 66, 70, 100);
		region.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (getInventory().isActiveItemEquals(paint1) || getInventory().isActiveItemEquals(paint2) || getInventory().isActiveItemEquals(paint3) || getInventory().isActiveItemEquals(paint4)) {
					AudioManager.getInstance().play("sfx/levels/woodHit.ogg");
					// The target scale is read when the tap happens: current X scale plus 0.25,
					// reached over 0.2s.
					sprColors.addAction(Actions.sequence(Actions.scaleTo(sprColors.getScaleX() + 0.25f, 1, 0.2f), Actions.run(new Runnable() {
						@Override
						public void run() {
							// The test runs after the scale animation ends, so only the tap that
							// reaches exactly 1 starts the blink. The blink shows the button
							// sprite and toggles its alpha five times, 0.1s each, ending fully
							// opaque.
							if (sprColors.getScaleX() == 1) {
								sprButtons.addAction(Actions.sequence(Actions.show(), Actions.alpha(1, 0.1f), Actions.alpha(0, 0.1f), Actions.alpha(1, 0.1f), Actions.alpha(0, 0.1f), Actions.alpha(1, 0.1f)));
							}
						}
					})));
					// This spends the paint can, so each of the four cans adds exactly one
					// quarter.
					getInventory().getActiveCell().reset();
				}
			}
		});
		addActor(region);

		r1 = new Region(4, 184, 50, 50);
		r1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Before the strip is full, no digit is added but validation still runs.
				// currentPassword is then empty, so the press plays the error sound and the click.
				if (sprColors.getScaleX() == 1) {
					currentPassword += "1";
				}
				validatePassword();
			}
		});
		addActor(r1);

		r2 = new Region(4, 312, 50, 50);
		r2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (sprColors.getScaleX() == 1) {
					currentPassword += "2";
				}
				validatePassword();
			}
		});
		addActor(r2);

		r3 = new Region(4, 419, 50, 50);
		r3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (sprColors.getScaleX() == 1) {
					currentPassword += "3";
				}
				validatePassword();
			}
		});

		addActor(r3);

		r4 = new Region(418, 184, 50, 50);
		r4.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (sprColors.getScaleX() == 1) {
					currentPassword += "4";
				}
				validatePassword();
			}
		});
		addActor(r4);

		r5 = new Region(418, 312, 50, 50);
		r5.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (sprColors.getScaleX() == 1) {
					currentPassword += "5";
				}
				validatePassword();
			}
		});
		addActor(r5);

		r6 = new Region(418, 419, 50, 50);
		r6.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (sprColors.getScaleX() == 1) {
					currentPassword += "6";
				}
				validatePassword();
			}
		});
		addActor(r6);

	}

}
