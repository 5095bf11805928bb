/*
 * Wraps a texture loaded through ResourcesManager in a scene2d Image and registers it with
 * FeatureManager for debug translating. It adds helpers the levels use: a timed cross-fade to
 * another sprite with sound and callback, visibility and alpha shortcuts, origin centring and a
 * wider touch area.
 */
package com.solvetro.doors2.beta.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.FeatureManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;

public class Sprite extends Image {

	public Sprite(int levelNumber, String resource) {
		this("gfx/game/elements/items/level" + FeatureManager.getInstance().getLevelNumber(levelNumber) + "/" + resource);
		setName(resource);
	}

	public Sprite(String resource) {
		super((Texture) ResourcesManager.getInstance().get(resource));
		FeatureManager.getInstance().addDebugTranslatingToActor(this);
		if (getName() == null)
			setName(resource);
	}

	public void change(Sprite toSprite, float duration, String sound, Runnable runnable) {
		// A null sound plays nothing, an empty string plays the standard click, and any other
		// value is played as a path.
		if (sound != null)
			if (sound.equals(""))
				AudioManager.getInstance().playClick();
			else {
				AudioManager.getInstance().play(sound);
			}
		this.addAction(Actions.sequence(Actions.alpha(0, duration, Interpolation.sineOut), Actions.hide()));
		toSprite.addAction(Actions.sequence(Actions.show(), Actions.alpha(1, duration, Interpolation.sineOut)));
		if (runnable != null)
			this.addAction(Actions.delay(duration, Actions.run(runnable)));
	}

	public void hide() {
		this.setVisible(false);
	}

	public void setAlpha(float alpha) {
		this.getColor().a = alpha;
	}

	public void setOriginToCenter() {
		this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
	}

	public void setTouchRegionSize(float width, float height) {
		this.setScaling(Scaling.none);
		// Moving by half the growth keeps the box centred, and Scaling.none keeps the texture at
		// native size; a 40x40 sprite set to 100x60 moves by -30, -10.
		this.moveBy(-(width - this.getWidth()) / 2, -(height - this.getHeight()) / 2);
		this.setSize(width, height);
	}

	public void show() {
		this.setVisible(true);
	}
}
