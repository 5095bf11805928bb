/*
 * Shows a trail of five footprint images that fade in and out one after another, each jumping to a
 * new random x before it reappears. The constructor lays them out invisibly. activate attaches to
 * each image a staggered delay followed by an endless fade loop, so nothing animates until it is
 * called.
 */
package com.solvetro.doors2.beta.game.entities.effects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.managers.ResourcesManager;

public class TracesAnimation extends Group {

	private final int amountSteps;
	private Array<Boolean> isFirstStep;

	private Array<Image> images;
	private float currentPosY;
	private final float timeStep;
	private final float rangeX;
	private final float stepY;

	private Texture texture;

	public TracesAnimation() {
		this.amountSteps = 5;
		isFirstStep = new Array<Boolean>();
		images = new Array<Image>();
		currentPosY = 0;
		timeStep = 0.5f;
		rangeX = 50;
		stepY = 30;
		setSize(rangeX, amountSteps * stepY);
		for (int i = 0; i < amountSteps; i++)
			isFirstStep.add(true);
		texture = ResourcesManager.getInstance().get("gfx/game/elements/basic/footprint.png");
		for (int i = 0; i < amountSteps; i++) {
			Image image = new Image(texture);
			// The pre-increment places the images at y 30, 60, 90, 120 and 150, each at a random x
			// between 0 and 50.
			image.setPosition((float) (Math.random() * rangeX), currentPosY += stepY);
			image.getColor().a = 0;
			this.addActor(image);
			images.add(image);
		}
	}

	/**
	 * Image i waits i times 0.5 seconds before its loop starts, so image 3 begins after 1.5
	 * seconds.
	 */
	private SequenceAction getAllSequenceAction(int imageIndex) {
		SequenceAction a = new SequenceAction();
		a.addAction(getDelayAction(imageIndex));
		a.addAction(getRepeatAction(imageIndex));
		return a;
	}

	private AlphaAction getAlphaAction(float alpha) {
		AlphaAction a = new AlphaAction();
		a.setAlpha(alpha);
		a.setDuration(timeStep);
		return a;
	}

	private DelayAction getDelayAction(float delayNumber) {
		DelayAction a = new DelayAction();
		a.setDuration(timeStep * delayNumber);
		return a;
	}

	private RepeatAction getRepeatAction(int imageIndex) {
		RepeatAction a = new RepeatAction();
		a.setAction(getSequenceAction(imageIndex));
		a.setCount(RepeatAction.FOREVER);
		return a;
	}

	/**
	 * The new x is chosen while the image is fully transparent, so the jump is not seen.
	 */
	private RunnableAction getRunnableAction(final int imageIndex) {
		RunnableAction a = new RunnableAction();
		a.setRunnable(new Runnable() {

			@Override
			public void run() {
				images.get(imageIndex).setX((float) Math.random() * rangeX);
			}
		});
		return a;
	}

	/**
	 * One cycle lasts 4 seconds: move, fade in over 0.5, hold 1.5, fade out over 0.5, then stay
	 * hidden 1.5.
	 */
	private SequenceAction getSequenceAction(int imageIndex) {
		SequenceAction a = new SequenceAction();
		a.addAction(getRunnableAction(imageIndex));
		a.addAction(getAlphaAction(1));
		a.addAction(getDelayAction(3));
		a.addAction(getAlphaAction(0));
		a.addAction(getDelayAction(3));
		return a;
	}

	public void activate() {
		if (images.size > 0)
			for (int i = 0; i < amountSteps; i++) {
				images.get(i).addAction(getAllSequenceAction(i));
			}
	}
}
