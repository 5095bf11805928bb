/*
 * Single-button level: create adds the level's background, entry and button. Clicking the button
 * hides it by zeroing its alpha and opens the entry, and the click sound is registered in
 * resources to load with the scene.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level001 extends GameScene {

	private Entry entry;
	private Sprite button;
	private boolean isOpened;

	public level001() {
		// The leading zeros make this an octal literal, equal to 1 here; digits 8 and 9 cannot be
		// written this way.
		this.levelId = 001;
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/click1.ogg");
	}

	@Override
	public void create() {
		this.addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(108, 124, 228, 124);
		this.addActor(entry);

		button = new Sprite(levelId, "active_buttons.png");
		button.setPosition(378, 248);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				success();
				super.clicked(event, x, y);
			}
		});
		button.setAlpha(1);
		this.addActor(button);
	}

	public void success() {
		button.setAlpha(0);
		entry.open();
	}
}
