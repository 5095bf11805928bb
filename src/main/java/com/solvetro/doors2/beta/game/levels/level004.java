/*
 * Keypad level: tapping a region shows a Keyboard built with the code "5127". The keyboard's
 * callback runs checkSuccess, which opens the entry and logs success the first time only.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level004 extends GameScene {

	private Entry entry;
	private Region region;
	private Keyboard keyboard;

	private boolean isSuccess;

	public level004() {
		this.levelId = 004;
	}

	public boolean checkSuccess() {
		// Later calls return false without reopening the entry.
		if (isSuccess)
			return false;

		success();
		return true;
	}

	@Override
	public void create() {
		this.addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(100, 120, 230, 120);
		this.addActor(entry);

		region = new Region(0, 220, 100, 200);
		region.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The keyboard is shown only when it is hidden and the level is not yet solved, so
				// repeat taps do nothing.
				if (!keyboard.isVisible() && !isSuccess)
					keyboard.show();
			}
		});
		this.addActor(region);

		keyboard = new Keyboard("5127", new Runnable() {

			@Override
			public void run() {
				checkSuccess();

			}
		});
		// Starts hidden; the region tap is what reveals it.
		keyboard.setVisible(false);
		this.addActor(keyboard);

		isSuccess = false;
	}

	public void success() {
		entry.open();
		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}
}
