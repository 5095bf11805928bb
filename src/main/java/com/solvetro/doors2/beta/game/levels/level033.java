/*
 * A four-button code lock. Each tap on one of four regions appends a letter, and the entry so far
 * is checked against the answer as a prefix. A correct full entry opens the door. A wrong letter
 * plays an error, clears the entry and flashes four hidden figures one after another as a hint.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level033 extends GameScene {
	private Sprite spr1;
	private Sprite spr2;
	private Sprite spr3;
	private Sprite spr4;
	private Region region1;
	private Region region2;
	private Region region3;
	private Region region4;
	private Entry entry;
	private boolean isSuccess;
	/**
	 * Holds the letters tapped since the last reset. Regions a to d sit left to right at x 107,
	 * 176, 246 and 314.
	 */
	private String currentPassword = "";
	private String correctPassword = "badc";

	public level033() {
		levelId = 33;
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/main/error.ogg");
	}

	private void success() {
		entry.open();
		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}

	private void validatePassword() {
		// Entries longer than the answer are ignored, so after a success further taps only make
		// the click sound.
		if (currentPassword.length() > 0 && currentPassword.length() <= correctPassword.length()) {
			// Checks the entry as a prefix of the answer. "ba" passes, while "bc" fails because
			// the answer's first two letters are "ba". Any wrong letter discards the whole entry.
			if (correctPassword.substring(0,currentPassword.length()).equals(currentPassword)) {
				if (correctPassword.length() == currentPassword.length()) {
					success();
				}
			}else{
				AudioManager.getInstance().play("sfx/main/error.ogg");
				currentPassword = "";
				// Flash the figures one after another as a hint
				spr1.addAction(Actions.sequence(
						Actions.alpha(1,0.2f),
						Actions.alpha(0,0.1f),
						Actions.run(new Runnable() {
							
							@Override
							public void run() {
								// Each Runnable starts the next figure only after the previous one
								// finishes. Each fades in over 0.2 s and out over 0.1 s, so the
								// hint runs 1.2 s in all.
								spr2.addAction(Actions.sequence(
										Actions.alpha(1,0.2f),
										Actions.alpha(0,0.1f),
										Actions.run(new Runnable() {
											
											@Override
											public void run() {
												spr3.addAction(Actions.sequence(
														Actions.alpha(1,0.2f),
														Actions.alpha(0,0.1f),
														Actions.run(new Runnable() {
															
															@Override
															public void run() {
																spr4.addAction(Actions.sequence(
																		Actions.alpha(1,0.2f),
																		Actions.alpha(0,0.1f)));
																
															}
														})));
												
											}
										})));
								
							}
						})));
				
			}
		}
		// The click plays on every tap, including a wrong one alongside the error sound.
		AudioManager.getInstance().playClick();
	}

	@Override
	public void create() {

		currentPassword = "";
		isSuccess = false;
		addActor(new Background(levelId));
		entry = new Entry(levelId);
		entry.setPosition(124, 130, 238, 130);
		addActor(entry);

		spr1 = new Sprite(levelId, "figure1.png");
		spr1.setPosition(76, 39);
		addActor(spr1);

		spr2 = new Sprite(levelId, "figure2.png");
		spr2.setPosition(117, 104);
		addActor(spr2);

		spr3 = new Sprite(levelId, "figure3.png");
		spr3.setPosition(76, 38);
		addActor(spr3);
		spr4 = new Sprite(levelId, "figure4.png");
		spr4.setPosition(75, 38);
		addActor(spr4);

		region1 = new Region(107, 458, 55, 55);
		region1.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				currentPassword += "a";
				validatePassword();

			}
		});
		// The figures start fully transparent, so they show only during the hint flash.
		spr1.setColor(1,1,1,0);
		spr2.setColor(1,1,1,0);
		spr3.setColor(1,1,1,0);
		spr4.setColor(1,1,1,0);
		addActor(region1);
		region2 = new Region(176, 458, 55, 55);
		region2.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				currentPassword += "b";
				validatePassword();

			}
		});
		addActor(region2);
		region3 = new Region(246, 458, 55, 55);
		region3.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				currentPassword += "c";
				validatePassword();

			}
		});
		addActor(region3);
		region4 = new Region(314, 458, 55, 55);
		region4.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				currentPassword += "d";
				validatePassword();

			}
		});
		addActor(region4);

	}
}
