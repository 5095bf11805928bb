/*
 * Builds a lift level with a key entity on the floor and a listener on the entry itself. When the
 * entry is pressed with the key as the active inventory item, the key's cell is emptied and
 * checkSuccess opens the entry, once.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

/**
 * The key on the floor, used on the lift, opens it.
 */
public class level076 extends GameScene {
	private Entry entry;
	private Entity key;
	private boolean isSuccess;

	public level076() {
		levelId = 76;
	}

	/**
	 * Returns true only on the first success.
	 */
	private boolean checkSuccess() {
		if (isSuccess) {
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
	public void create() {
		isSuccess = false;

		addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(121, 130, 236, 130);
		entry.addListener(new ClickListener() {

			// Acts on touchDown, so the entry opens as soon as it is pressed, before any release,
			// and no click sound plays.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the key as the active inventory item opens the entry.
				if (getInventory().isActiveItemEquals(key)) {
					getInventory().getActiveCell().reset();
					checkSuccess();
				}
				return super.touchDown(event, x, y, pointer, button);
			}

		});
		addActor(entry);

		key = new Entity(levelId, "key.png");
		key.setPosition(60, 30);
		addActor(key);
	}
}
