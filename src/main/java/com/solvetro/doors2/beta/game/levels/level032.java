/*
 * A puzzle screen with three concentric circles to line up and a laser to fire. While the player
 * holds the circle region, a shared time value builds up and spins the circles. It starts with the
 * outer circle and adds the others as time grows. When the hold ends, time drains and the spinning
 * slows to a stop. Each tap on the fire region checks the circles from the third inward and fires
 * a beam whose length shows how many are aligned. Only a full alignment opens the entry and
 * retires the circles.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level032 extends GameScene {
	private Sprite sprCircle1;
	private Sprite sprCircle2;
	private Sprite sprCircle3;
	private Region regionCircle;
	private Sprite sprLine;
	private Region regFire;
	private boolean isCircleTouched = false;
	/**
	 * Acts as a charge level. act raises it by 2 per second while the circle region is held and
	 * lowers it by 5 per second otherwise. Its value is also how fast each circle turns.
	 */
	float time = 0;
	final float maxTime = 10;
	private boolean isSuccess;
	private Keyboard keyboard;
	private Entry entry;
	private Entity entity;

	public level032() {
		levelId = 32;
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/laser.ogg");
	}

	/**
	 * Returns false once the level is solved, so the entry is opened only once.
	 */
	private boolean checkSuccess() {
		if (isSuccess)
			return false;

		success();

		return true;
	}

	private void fire(int height) {
		AudioManager.getInstance().play("sfx/levels/laser.ogg");
		// With the height set to 1, scaleY equals the beam length in pixels. The origin is at the
		// base, so the beam grows upward: fire(140) stretches it to 140 px over 0.1 s, then it
		// collapses.
		sprLine.setSize(sprLine.getWidth(), 1);
		sprLine.addAction(Actions.sequence(Actions.scaleTo(1, height, 0.1f), Actions.scaleTo(1, 0, 0.01f), Actions.run(new Runnable() {

			@Override
			public void run() {
				sprLine.setSize(sprLine.getWidth(), 0);

			}
		})));
		sprLine.layout();
	}

	private void success() {
		entry.open();
		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}

	@Override
	public void act(float delta) {
		// The turn is applied per frame, not per second. Circle 2 joins at time 5, which is 2.5 s
		// of holding from rest, and turns the other way. Circle 3 joins at time 10, which is 5 s
		// of holding.
		if (sprCircle1 != null)
			sprCircle1.rotateBy(time / 8);
		if (sprCircle2 != null && time >= 5)
			sprCircle2.rotateBy(-time / 5);
		if (sprCircle3 != null && time >= 10)
			sprCircle3.rotateBy((time / 12));
		if (isCircleTouched) {
			time += 2 * delta;
		} else {
			// Decay can overshoot below zero for one frame. For example, time 0.05 with delta
			// 0.016 drops to -0.03, and the next frame clamps it to 0.
			if (time < 0)
				time = 0;
			else
				time -= 5 * delta;
		}
		super.act(delta);

	}

	@Override
	public void create() {
		isSuccess = false;
		time = 0;
		addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(122, 130, 236, 130);
		addActor(entry);

		sprCircle1 = new Sprite(levelId, "circle1.png");
		sprCircle1.setOrigin(sprCircle1.getWidth() / 2, sprCircle1.getHeight() / 2);
		sprCircle1.setPosition(171, 256);
		addActor(sprCircle1);

		sprCircle2 = new Sprite(levelId, "circle2.png");
		sprCircle2.setOrigin(sprCircle2.getWidth() / 2, sprCircle2.getHeight() / 2);
		sprCircle2.setPosition(122, 212);
		addActor(sprCircle2);

		sprCircle3 = new Sprite(levelId, "circle3.png");
		sprCircle3.setOrigin(sprCircle3.getWidth() / 2, sprCircle3.getHeight() / 2);
		sprCircle3.setPosition(43, 127);

		addActor(sprCircle3);
		
		// None of these starting angles lies in a target window, so a shot before any spinning
		// stops at the first check.
		sprCircle1.setRotation(90);
		sprCircle2.setRotation(45);
		sprCircle3.setRotation(90);

		regionCircle = new Region(38, 127, 395, 395);
		regionCircle.addListener(new ClickListener() {
			// Returning the superclass result is what makes the listener receive the matching
			// touchUp, which clears the flag.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				isCircleTouched = true;
				return super.touchDown(event, x, y, pointer, button);
			};

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				isCircleTouched = false;

				super.touchUp(event, x, y, pointer, button);
			};
		});
		addActor(regionCircle);
		sprLine = new Sprite(levelId, "laser.png");
		sprLine.setOrigin(sprLine.getWidth() / 2, 0);
		sprLine.setPosition(233, 66);
		sprLine.setSize(sprLine.getWidth(), 0);
		addActor(sprLine);
		regFire = new Region(165, 10, 160, 85);
		regFire.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Gdx.app.log("CircRot", ""+sprCircle3.getRotation());
				float circ3 = Math.abs(sprCircle3.getRotation()<=360?sprCircle3.getRotation():sprCircle3.getRotation()%360);
				float circ2 =Math.abs(sprCircle2.getRotation()>=360?sprCircle2.getRotation():sprCircle2.getRotation()%360);
				float circ1 = Math.abs(sprCircle1.getRotation()<=360? sprCircle1.getRotation():sprCircle1.getRotation()%360);
				if (Math.abs(sprCircle2.getRotation())>=360)
					sprCircle2.setRotation(sprCircle2.getRotation()%360);
				sprCircle3.setRotation(circ3);
				sprCircle1.setRotation(circ1);
				Gdx.app.log("angle", ""+sprCircle1.getRotation());
				// The windows are 0–20, 170–190 and 350–360, since after abs the -10 bound is
				// never reached. The beam shows progress: 80 px if circle 3 misses, 140 px if
				// circle 2 misses, 220 px if circle 1 misses, and 800 px when all align. Example:
				// 185, 10, 90 fires 220.
				if ((circ3 > -10 && circ3 < 20) || (circ3 > 170 && circ3 < 190) || (circ3 > 350 && circ3 < 360)) {
					if ((circ2 > -10 && circ2 < 20) || (circ2 > 170 && circ2 < 190) || (circ2 > 350 && circ2 < 360)) {
						if ((circ1 > -10 && circ1 < 20) || (circ1 > 170 && circ1 < 190) || (circ1 > 350 && circ1 < 360)) {
							fire(800);
							checkSuccess();
							// Each circle blinks twice and then hides. Hiding the circle region
							// stops any further holding.
							sprCircle1.addAction(Actions.sequence(Actions.alpha(0, 0.1f), Actions.alpha(1, 0.1f), Actions.alpha(0, 0.1f), Actions.alpha(1, 0.1f),Actions.hide()));
							sprCircle2.addAction(Actions.sequence(Actions.alpha(0, 0.1f), Actions.alpha(1, 0.1f), Actions.alpha(0, 0.1f), Actions.alpha(1, 0.1f),Actions.hide()));
							sprCircle3.addAction(Actions.sequence(Actions.alpha(0, 0.1f), Actions.alpha(1, 0.1f), Actions.alpha(0, 0.1f), Actions.alpha(1, 0.1f),Actions.hide()));
							regionCircle.setVisible(false);
						} else
							fire(220);
					} else
						fire(140);
				} else
					fire(80);
			}
		});

		addActor(regFire);
	}
}
