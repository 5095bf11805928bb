/*
 * Switch level: a switcher entity is placed in the scene. Tapping the region while the inventory's
 * active item is that entity installs the switch, showing its down sprite and resetting the active
 * cell. Tapping the down switch flips it up, shows the open.png sprite and opens the entry
 * directly.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level005 extends GameScene {

	private Entity entity;
	private Entry entry;
	private Sprite sprOn;
	private Sprite sprOff;
	private Sprite sprOpen;
	private Region region;

	private boolean isSuccess;

	public level005() {
		this.levelId = 005;
	}

	/**
	 * Returns false once solved, so success runs at most once through this path.
	 */
	public boolean checkSuccess() {
		if (isSuccess)
			return false;

		success();
		return true;
	}

	@Override
	public void create() {
		this.addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(113, 126, 231, 126);
		this.addActor(entry);

		isSuccess = false;

		entity = new Entity(levelId, "switcher.png");
		entity.setPosition(290, 40);
		this.addActor(entity);

		region = new Region(13, 253, 84, 120); // 97 373
		region.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Any other active item leaves the tap without effect.
				if (getInventory().isActiveItemEquals(entity)) {
					AudioManager.getInstance().playClick();
					sprOff.setVisible(true);
					// Hiding the region stops it from accepting the item a second time.
					region.setVisible(false);
					getInventory().getActiveCell().reset();
				}
			}
		});
		this.addActor(region);

		sprOn = new Sprite(levelId, "switcherUp.png");
		sprOn.setPosition(0, 235);
		sprOn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
			}
		});
		// Both switch sprites start hidden: sprOff appears only after the item is used, and sprOn
		// only after sprOff is tapped.
		sprOn.setVisible(false);

		sprOff = new Sprite(levelId, "switcherDown.png");
		sprOff.setPosition(0, 242);
		sprOff.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				sprOff.setVisible(false);
				sprOn.setVisible(true);
				sprOpen.setVisible(true);
				entry.open();
			}
		});
		sprOff.setVisible(false);

		sprOpen = new Sprite(levelId, "open.png");
		sprOpen.setPosition(148, 448);
		sprOpen.setVisible(false);

		// Added after the region, so these sprites draw above it and are hit-tested before it.
		this.addActor(sprOff);
		this.addActor(sprOn);
		this.addActor(sprOpen);
	}

	public void success() {
		entry.open();
		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}
}
