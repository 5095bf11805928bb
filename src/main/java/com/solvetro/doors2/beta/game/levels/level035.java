/*
 * A two-step puzzle that opens the door once the coin is used on region4. Tapping region reveals
 * the pulsing water and starts a 0.9s fade-in of the drips and rainbow. Using the shovel on
 * region2 only works after that fade has finished; it spends the shovel, fades in the gold and
 * hands control to region3. region3 gives the coin, and using the coin on region4 calls
 * checkSuccess().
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
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level035 extends GameScene {

	private Region region, region2, region3, region4;
	private Sprite sprGold, sprWater, sprDrip1, sprDrip2, sprDrip3, sprRinbow;
	private boolean isSuccess;
	private Keyboard keyboard;
	private Entry entry;
	private Entity shovel, coin;

	public level035() {
		levelId = 35;
	}

	/**
	 * The return value is not read here. The isSuccess guard makes entry.open() and the log run
	 * only on the first call.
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
		addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(109, 136, 225, 136);
		addActor(entry);

		isSuccess = false;

		sprWater = new Sprite(levelId, "water.png");
		sprWater.setPosition(2, 85);
		sprWater.setTouchable(Touchable.disabled);
		addActor(sprWater);

		sprDrip1 = new Sprite(levelId, "waterDrop1.png");
		sprDrip1.setPosition(0, 231);
		sprDrip1.setTouchable(Touchable.disabled);
		addActor(sprDrip1);

		sprDrip2 = new Sprite(levelId, "waterDrop2.png");
		sprDrip2.setPosition(0, 400);
		sprDrip2.setTouchable(Touchable.disabled);
		addActor(sprDrip2);

		sprDrip3 = new Sprite(levelId, "waterDrop3.png");
		sprDrip3.setPosition(102, 0);
		sprDrip3.setTouchable(Touchable.disabled);
		addActor(sprDrip3);

		sprRinbow = new Sprite(levelId, "rainbow.png");
		sprRinbow.setPosition(-50, 0);
		sprRinbow.setTouchable(Touchable.disabled);
		addActor(sprRinbow);

		sprGold = new Sprite(levelId, "gold.png");
		sprGold.setPosition(196, 0);
		sprGold.setTouchable(Touchable.disabled);
		addActor(sprGold);
		sprGold.setVisible(false);

		// The drips, rainbow and gold start fully transparent, so the later alpha actions fade
		// them in from 0. The gold is also hidden until the dig succeeds.
		sprGold.setColor(1, 1, 1, 0);
		sprDrip1.setColor(1, 1, 1, 0);
		sprDrip2.setColor(1, 1, 1, 0);
		sprDrip3.setColor(1, 1, 1, 0);
		sprRinbow.setColor(1, 1, 1, 0);

		sprWater.setVisible(false);

		// Regions are added after the sprites and the sprites have touch disabled, so taps reach
		// the regions instead of being taken by the artwork above them.
		region = new Region(14, 193, 60, 60);
		region.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				sprWater.setVisible(true);
				// Clearing first stops the pulsing repeat from stacking on top of an earlier one.
				sprWater.clearActions();
				region.setVisible(false);
				// This repeat never ends. The water pulses between 0.7 and 1 alpha, one cycle
				// every 0.6s. Hiding the region makes this handler run at most once.
				sprWater.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.alpha(0.7f, 0.3f), Actions.alpha(1f, 0.3f))));
				// Each fade ends at alpha 1 after 0.9s. The rainbow's final alpha is what region2
				// tests.
				sprDrip1.addAction(Actions.sequence(Actions.alpha(1f, 0.9f)));
				sprDrip2.addAction(Actions.sequence(Actions.alpha(1f, 0.9f)));
				sprDrip3.addAction(Actions.sequence(Actions.alpha(1f, 0.9f)));
				sprRinbow.addAction(Actions.alpha(1f, 0.9f));
			}
		});
		addActor(region);

		region2 = new Region(280, 30, 160, 130);
		region2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (getInventory().isActiveItemEquals(shovel)) {
					// The rainbow is never hidden, so the real gate is the alpha test. A fade from
					// 0 to 1 ends at exactly 1 only after the full 0.9s, so digging during the
					// fade does nothing.
					if (sprRinbow.isVisible() && sprRinbow.getColor().a == 1) {
						getInventory().getActiveCell().reset();
						sprGold.setVisible(true);
						sprGold.addAction(Actions.alpha(1, 0.2f));
						// Showing region3 and hiding region2 swaps the dig spot for the pick-up
						// spot, so the shovel can be spent only once.
						region3.setVisible(true);
						region2.setVisible(false);
					}
				}
				super.clicked(event, x, y);
			}
		});
		addActor(region2);

		// region3 overlaps region2's area, but it stays hidden until the gold has been dug up.
		region3 = new Region(355, 51, 90, 90);
		region3.setVisible(false);
		region3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// This guard stops a second tap from pushing the coin again.
				if (!coin.isInInventory()) {
					coin.setPosition(380, 90);
					coin.pushToInventory();
					region3.setVisible(false);
				}
				super.clicked(event, x, y);
			}
		});
		addActor(region3);

		// The door opens only while the coin is the active inventory item. Other items leave the
		// door shut.
		region4 = new Region(350, 245, 80, 110);
		region4.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (getInventory().isActiveItemEquals(coin)) {
					checkSuccess();
				}
				super.clicked(event, x, y);
			}
		});
		addActor(region4);

		// The shovel is added last so it sits above the regions and can be picked up.
		shovel = new Entity(levelId, "shovel.png");
		shovel.setPosition(151, 53);
		addActor(shovel);

		// The coin is only constructed here. region3 sets its position and pushes it to the
		// inventory.
		coin = new Entity(levelId, "coin.png");

	}

}
