/*
 * Runs a stone-tapping sequence puzzle. Pressing any of five stones squashes it and passes its
 * letter to checkPassword, which compares the growing input with the same-length prefix of
 * password. A matching prefix plays one sound and leaves the pressed stones squashed. A mismatch
 * plays another sound, empties the input and restores every stone. A full match opens the door
 * once through checkSuccess and success, while two trees sway on endless rotation loops and ignore
 * touches.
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
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level072 extends GameScene {
	private Region region;
	private Entry entry;
	private Keyboard keyboard;
	private Entity entity;
	/**
	 * Set by success and checked by checkSuccess, so the door is opened at most once per create.
	 */
	private boolean isSuccess;

	/**
	 * Each stone listener in create appends one letter, a for sprStoun1 through e for sprStoun5,
	 * so the winning order is stones 3, 2, 5, 4, 1.
	 */
	String password = "cbeda";
	/**
	 * After each checkPassword call this is either empty or a matching prefix of password, because
	 * any mismatch empties it.
	 */
	String currentPassword = "";
	private Sprite sprStoun1;
	private Sprite sprStoun2;
	private Sprite sprStoun3;
	private Sprite sprStoun4;
	private Sprite sprStoun5;
	private Sprite sprTree1;
	private Sprite sprTree2;

	public level072() {
		levelId = 72;

		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/smash.ogg");
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/split.ogg");
	}

	// Appends the tapped stone's letter; a wrong prefix resets the sequence and the stones.
	private void checkPassword(String letter) {

		// Example: with input c, tapping stone 1 gives ca; the password prefix is cb, so the else
		// branch plays split and resets.
		currentPassword += letter;
		// The length limit keeps substring in range: after all five letters match, a sixth tap
		// makes the input six long, fails here and resets instead of throwing.
		if (currentPassword.length() > 0 && currentPassword.length() <= password.length()
				&& password.substring(0, currentPassword.length()).equals(currentPassword)) {
			AudioManager.getInstance().play("sfx/levels/smash.ogg");
			// Shorter matching prefixes only play the smash sound; just a full-length match
			// reaches checkSuccess.
			if (currentPassword.length() == password.length()) {
				checkSuccess();
			}
		} else {
			AudioManager.getInstance().play("sfx/levels/split.ogg");
			// The wrong letter is dropped too, so the next tap starts a fresh sequence.
			currentPassword = "";

			// The tapping stone's listener queued its squash before calling here, so clearing
			// actions also cancels that squash at once.
			sprStoun1.clearActions();
			sprStoun2.clearActions();
			sprStoun3.clearActions();
			sprStoun4.clearActions();
			sprStoun5.clearActions();

			// This is the only place squashed stones return to full size; correct taps leave them
			// at 0.9 by 0.7.
			sprStoun1.setScale(1.0f);
			sprStoun2.setScale(1.0f);
			sprStoun3.setScale(1.0f);
			sprStoun4.setScale(1.0f);
			sprStoun5.setScale(1.0f);

		}
	}

	/**
	 * Returns true only on the first call; later calls do nothing, so a repeated full match cannot
	 * reopen the door.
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
		// Cleared so each create run starts with no input and an unsolved puzzle.
		isSuccess = false;
		currentPassword = "";

		addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(121, 127, 236, 127);

		addActor(entry);

		sprStoun1 = new Sprite(levelId, "stoun.png");
		sprStoun1.setPosition(60, 30);
		// A centred horizontal origin makes the squash shrink toward the stone's middle rather
		// than its left edge.
		sprStoun1.setOriginX(sprStoun1.getWidth() / 2f);
		sprStoun1.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Squash to 90 percent width and 70 percent height over 0.1 seconds, queued before
				// checkPassword so a wrong tap can cancel it.
				sprStoun1.addAction(Actions.scaleTo(0.9f, 0.7f, 0.1f));
				checkPassword("a");
				return super.touchDown(event, x, y, pointer, button);
			}

		});
		addActor(sprStoun1);

		sprStoun2 = new Sprite(levelId, "stoun.png");
		sprStoun2.setPosition(160, 70);
		sprStoun2.setOriginX(sprStoun2.getWidth() / 2f);
		sprStoun2.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				sprStoun2.addAction(Actions.scaleTo(0.9f, 0.7f, 0.1f));
				checkPassword("b");
				return super.touchDown(event, x, y, pointer, button);
			}

		});
		addActor(sprStoun2);

		sprStoun3 = new Sprite(levelId, "stoun.png");
		sprStoun3.setPosition(220, 15);
		sprStoun3.setOriginX(sprStoun3.getWidth() / 2f);
		sprStoun3.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				sprStoun3.addAction(Actions.scaleTo(0.9f, 0.7f, 0.1f));
				checkPassword("c");
				return super.touchDown(event, x, y, pointer, button);
			}

		});
		addActor(sprStoun3);

		sprStoun4 = new Sprite(levelId, "stoun.png");

		sprStoun4.setPosition(300, 60);

		sprStoun4.setOriginX(sprStoun4.getWidth() / 2f);
		sprStoun4.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				sprStoun4.addAction(Actions.scaleTo(0.9f, 0.7f, 0.1f));
				checkPassword("d");
				return super.touchDown(event, x, y, pointer, button);
			}

		});
		addActor(sprStoun4);

		sprStoun5 = new Sprite(levelId, "stoun.png");
		sprStoun5.setPosition(380, 40);
		sprStoun5.setOriginX(sprStoun5.getWidth() / 2f);
		sprStoun5.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				sprStoun5.addAction(Actions.scaleTo(0.9f, 0.7f, 0.1f));
				checkPassword("e");
				return super.touchDown(event, x, y, pointer, button);
			}

		});
		addActor(sprStoun5);

		sprTree1 = new Sprite(levelId, "tree.png");
		sprTree1.setPosition(130, 185);
		// Origin at the full width puts the sway pivot on the tree's right side.
		sprTree1.setOriginX(sprTree1.getWidth());

		sprTree1.setTouchable(Touchable.disabled);
		// Rotates to -5 degrees over 5 seconds, then to 1 degree over 5 seconds, forever; disabled
		// touch keeps the tree from taking taps from actors under it.
		sprTree1.addAction(Actions.repeat(
				RepeatAction.FOREVER,
				Actions.sequence(Actions.rotateTo(-5, 5), Actions.rotateTo(1, 5))));

		addActor(sprTree1);

		sprTree2 = new Sprite(levelId, "tree2.png");
		sprTree2.setPosition(-50, -5);
		sprTree2.setTouchable(Touchable.disabled);
		sprTree2.setOriginX(sprTree2.getWidth() / 2f);

		// Same endless sway as the first tree, between 4 and 0 degrees, pivoting on its horizontal
		// centre.
		sprTree2.addAction(Actions.repeat(
				RepeatAction.FOREVER,
				Actions.sequence(Actions.rotateTo(4, 5), Actions.rotateTo(0, 5))));

		addActor(sprTree2);

	}
}
