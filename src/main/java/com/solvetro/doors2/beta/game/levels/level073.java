/*
 * Builds a room where revealing a telescope and entering a code on a keypad opens the door.
 * Clicking the closed globe swaps it for the open globe and shows telescop. Tapping the keypad
 * region shows keyboard, whose callback runs checkSuccess so the door opens once. Three small
 * planets pulse in endless scale loops; pressing a planet's region while the inventory reports
 * telescop as the active item grows that planet to full size, and releasing restores its pulse.
 * Listeners read the sprite and keyboard fields only when events arrive, after create has assigned
 * them all.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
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

public class level073 extends GameScene {
	private Region region;
	private Entry entry;
	private Keyboard keyboard;
	private Entity telescop;
	/**
	 * Guards checkSuccess and stops the keypad region from showing keyboard once solved.
	 */
	private boolean isSuccess;
	private Sprite sprGlobus;
	private Region region1;

	private Sprite sprP1;
	private Region region2;
	private Region region3;
	private Sprite sprP2;
	private Sprite sprP3;
	private Sprite sprGlobusOpen;

	public level073() {
		levelId = 73;
	}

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
		// Cleared so a fresh create treats the level as unsolved for both the keypad region and
		// checkSuccess.
		isSuccess = false;

		addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(120, 130, 236, 130);

		addActor(entry);

		// The open globe sits at the same spot as the closed one and is added first, so it draws
		// behind it and stays hidden until the closed globe is clicked.
		sprGlobusOpen = new Sprite(levelId, "globus.png");
		sprGlobusOpen.setPosition(0, 12);
		sprGlobusOpen.setVisible(false);
		addActor(sprGlobusOpen);

		sprP1 = new Sprite(levelId, "1.png");
		sprP1.setPosition(0, 440);
		sprP1.setOriginToCenter();
		// Starts tiny; the loop pulses it between 0.02 and 0.05, and its last step leaves it twice
		// as wide as tall.
		sprP1.setScale(0.02f);

		sprP1.addAction(Actions.repeat(
				RepeatAction.FOREVER,
				Actions.sequence(
						Actions.scaleTo(0.02f, 0.02f, 0.5f),
						Actions.scaleTo(0.05f, 0.05f, 0.8f),
						Actions.scaleTo(0.04f, 0.02f, 0.3f))));

		addActor(sprP1);

		sprP2 = new Sprite(levelId, "2.png");
		sprP2.setPosition(150, 480);
		sprP2.setOriginToCenter();
		// The starting 0.1 is replaced within 0.3 seconds as the loop's first step scales down to
		// 0.02.
		sprP2.setScale(0.1f);

		sprP2.addAction(Actions.repeat(
				RepeatAction.FOREVER,
				Actions.sequence(
						Actions.scaleTo(0.02f, 0.02f, 0.3f),
						Actions.scaleTo(0.05f, 0.05f, 0.8f),
						Actions.scaleTo(0.04f, 0.02f, 0.2f))));

		addActor(sprP2);

		sprP3 = new Sprite(levelId, "3.png");
		sprP3.setPosition(311, 440);
		sprP3.setOriginToCenter();
		sprP3.setScale(0.15f);

		// Every step here scales the two axes unevenly, so this planet wobbles rather than growing
		// evenly.
		sprP3.addAction(Actions.repeat(
				RepeatAction.FOREVER,
				Actions.sequence(
						Actions.scaleTo(0.01f, 0.02f, 0.5f),
						Actions.scaleTo(0.05f, 0.01f, 0.7f),
						Actions.scaleTo(0.04f, 0.02f, 0.9f))));

		addActor(sprP3);

		sprGlobus = new Sprite(levelId, "globus2.png");
		sprGlobus.setPosition(0, 12);
		sprGlobus.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playClick();
				// telescop is read here at click time; create assigns it further down, before any
				// input can arrive.
				sprGlobus.setVisible(false);
				sprGlobusOpen.setVisible(true);
				telescop.setVisible(true);
				super.clicked(event, x, y);
			}

		});
		addActor(sprGlobus);

		region = new Region(395, 272, 65, 90);
		region.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Shows the keypad only while it is hidden and the puzzle is unsolved, so repeated
				// taps do nothing once it is open or solved.
				if (!keyboard.isVisible() && !isSuccess) {
					keyboard.show();
				}
			}
		});
		addActor(region);

		// The callback only calls checkSuccess, whose guard means extra callback runs cannot open
		// the door twice.
		keyboard = new Keyboard("371", new Runnable() {

			@Override
			public void run() {
				checkSuccess();
			}
		});
		// Starts hidden so the region listener's isVisible check lets the first tap show it.
		keyboard.setVisible(false);
		addActor(keyboard);

		telescop = new Entity(levelId, "telescop.png");
		telescop.setPosition(24, 175);
		telescop.setRotation(-30);
		// Stays hidden until the closed globe's click handler reveals it.
		telescop.setVisible(false);

		addActor(telescop);

		// Holding a planet with the telescope active enlarges it; releasing restores its pulsing.
		region1 = new Region(62, 500, 65, 65);
		region1.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Growth happens only when the inventory reports telescop as its active item; any
				// other press leaves the pulse running.
				if ((getInventory().isActiveItemEquals(telescop))) {
					// Clearing first stops the pulse loop so it cannot override the one-second
					// scale to 1.0.
					sprP1.clearActions();
					sprP1.addAction(Actions.scaleTo(1.0f, 1.0f, 1f));
				}
				// The ClickListener result decides whether this listener receives the matching
				// touchUp that restores the pulse.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Runs on every release, telescope or not, restarting the pulse from whatever
				// scale the planet had reached.
				sprP1.clearActions();
				sprP1.addAction(Actions.repeat(
						RepeatAction.FOREVER,
						Actions.sequence(
								Actions.scaleTo(0.02f, 0.02f, 0.5f),
								Actions.scaleTo(0.05f, 0.05f, 0.8f),
								Actions.scaleTo(0.04f, 0.02f, 0.3f))));
				super.touchUp(event, x, y, pointer, button);
			}
		});
		addActor(region1);

		region2 = new Region(215, 530, 65, 65);
		region2.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if ((getInventory().isActiveItemEquals(telescop))) {
					sprP2.clearActions();
					sprP2.addAction(Actions.scaleTo(1.0f, 1.0f, 1f));
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				sprP2.clearActions();
				sprP2.addAction(Actions.repeat(
						RepeatAction.FOREVER,
						Actions.sequence(
								Actions.scaleTo(0.02f, 0.02f, 0.5f),
								Actions.scaleTo(0.05f, 0.05f, 0.8f),
								Actions.scaleTo(0.04f, 0.02f, 0.3f))));
				super.touchUp(event, x, y, pointer, button);
			}
		});
		addActor(region2);

		region3 = new Region(362, 500, 65, 65);
		region3.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if ((getInventory().isActiveItemEquals(telescop))) {
					sprP3.clearActions();
					sprP3.addAction(Actions.scaleTo(1.0f, 1.0f, 1f));
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				sprP3.clearActions();
				sprP3.addAction(Actions.repeat(
						RepeatAction.FOREVER,
						Actions.sequence(
								Actions.scaleTo(0.01f, 0.02f, 0.5f),
								Actions.scaleTo(0.05f, 0.01f, 0.7f),
								Actions.scaleTo(0.04f, 0.02f, 0.9f))));
				super.touchUp(event, x, y, pointer, button);
			}
		});
		addActor(region3);

	}
}
