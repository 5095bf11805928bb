/*
 * Builds a level solved by a chain of item uses. Opening the ice box reveals ice, and applying ice
 * to the first region shows sprIce. Clicking sprIce reveals a pulsing red sprKey, and using
 * grenage there swaps in the key entity. Using the key on region3 opens the entry. Each stage
 * hides its region and shows the next, so region, region2 and region3 become active in that order.
 * Stages are gated by inventory checks and sprite alpha values rather than flags.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level047 extends GameScene {

	private Entry entry;

	private Sprite iceBoxDoor1;
	private Sprite iceBoxDoor2;

	private Sprite sprIce;
	private Sprite sprKey;

	private Entity ice;
	private Entity key;

	private Entity grenage;

	private Keyboard keyboard;

	private Region region;
	private Region region2;
	private Region region3;

	private boolean isSuccess;

	public level047() {
		this.levelId = 47;
	}

	private boolean checkSuccess() {
		if (isSuccess) return false;
		success();
		return true;
	}

	/**
	 * Hiding region3 keeps it from being clicked again after the entry opens.
	 */
	private void success() {
		AudioManager.getInstance().playClick();

		region3.setVisible(false);
		entry.open();

		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}

	@Override
	public void create() {
		isSuccess = false;

		addActor(new Background(levelId));

		//------------------------------------------------- lokalizacje:

		entry = new Entry(levelId);
		entry.setPosition(127, 129, 241, 129);
		addActor(entry);

		//------------------------------------------------- przedmioty:

		ice = new Entity(levelId, "ice.png");
		ice.setPosition(389, 600 - 485);
		// ice and key start transparent as well as hidden, so the later alpha actions fade them in
		// from zero.
		ice.setColor(1, 1, 1, 0);
		ice.setVisible(false);
		addActor(ice);

		key = new Entity(levelId, "key.png");
		key.setPosition(37, 600 - 364);
		key.setColor(1, 1, 1, 0);
		key.setVisible(false);
		addActor(key);

		grenage = new Entity(levelId, "grenage.png");
		grenage.setPosition(280, 600 - 490);
		addActor(grenage);

		iceBoxDoor1 = new Sprite(levelId, "iceBoxDoor1.png");
		iceBoxDoor1.setPosition(392, 600 - 496);
		iceBoxDoor1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				AudioManager.getInstance().playClick();
				iceBoxDoor1.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.hide()));
				iceBoxDoor2.addAction(Actions.alpha(1, 0.2f));

				ice.setVisible(true);
				ice.addAction(Actions.alpha(1, 0.3f));
				super.clicked(event, x, y);
			}
		});
		addActor(iceBoxDoor1);

		iceBoxDoor2 = new Sprite(levelId, "iceBoxDoor2.png");
		iceBoxDoor2.setPosition(447, 600 - 509);
		iceBoxDoor2.setTouchable(Touchable.disabled);
		iceBoxDoor2.setColor(1, 1, 1, 0);
		addActor(iceBoxDoor2);


		sprIce = new Sprite(levelId, "ice.png");
		sprIce.setPosition(19, 600 - 341);
		sprIce.setTouchable(Touchable.disabled);
		sprIce.setColor(1, 1, 1, 0);
		addActor(sprIce);

		sprKey = new Sprite(levelId, "key.png");
		sprKey.setPosition(37, 600 - 364);
		sprKey.setTouchable(Touchable.disabled);
		// sprKey sits where the key entity does, tinted red and transparent, and is shown until
		// grenage swaps in the entity.
		sprKey.setColor(1, 0, 0, 0);
		addActor(sprKey);


		// 600 - (230 + 150) = 220: a top offset of 230 plus the 150 height gives the bottom edge
		// in y-up terms.
		region = new Region(0, 600 - (230 + 150), 100, 150);
		region.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (getInventory().isActiveItemEquals(ice)) {
					AudioManager.getInstance().playClick();
					getInventory().getActiveCell().reset();
					sprIce.addAction(Actions.alpha(1, 0.1f));
					region.setVisible(false);
					region2.setVisible(true);
				}
			}
		});
		addActor(region);

		region2 = new Region(47, 600 - (323 + 50), 50, 50);
		region2.setVisible(false);
		region2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// The exact test for alpha 1 requires the 0.1 s fade-in to have finished; the
				// fade-out then drops sprIce below 1, so this block runs once.
				if (sprIce.getColor().a == 1) {
					sprIce.addAction(Actions.alpha(0, 0.2f));
					AudioManager.getInstance().playClick();
					sprKey.addAction(Actions.sequence(Actions.alpha(1, 0.1f),
							Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.sequence(
							Actions.alpha(0.8f, 0.8f),
							Actions.alpha(1, 0.7f))))
					));
				}

				// On the revealing click, sprKey's fade has not acted yet and its alpha is still
				// 0, so grenage is only spent on a later click.
				if (sprKey.getColor().a > 0 && getInventory().isActiveItemEquals(grenage)) {
					sprKey.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.hide()));
					key.setVisible(true);
					key.addAction(Actions.sequence(Actions.alpha(1, 0.2f)));

					region2.setVisible(false);
					region3.setVisible(true);

					AudioManager.getInstance().playClick();
					getInventory().getActiveCell().reset();
				}
			}
		});
		addActor(region2);

		region3 = new Region(210, 600 - (280 + 70), 70, 70);
		region3.setVisible(false);
		region3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only the key entity triggers success; any other item does nothing here.
				if (getInventory().isActiveItemEquals(key)) {
					success();
				}
			}
		});
		addActor(region3);

	}


}
