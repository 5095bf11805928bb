/*
 * Plays two looping five-frame flashes, one on each side of the scene, and opens the entry through
 * a code Keyboard. Every frame starts transparent. Each side's first frame fades in and out and
 * then starts the next frame, which starts the one after, so the frames light one at a time.
 * Clicking the region shows the Keyboard, built with the code "8466" and a callback into
 * checkSuccess. Success opens the entry and hides the region.
 */
package com.solvetro.doors2.beta.game.levels;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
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

public class level094 extends GameScene {
	private Entry entry;
	private Keyboard keyboard;
	private boolean isSuccess;
	private Region region;
	
	private Entity entity;
	private Sprite sprHome1_1;
	private Sprite sprHome1_2;
	private Sprite sprHome1_3;
	private Sprite sprHome1_4;
	private Sprite sprHome1_5;
	private Sprite sprHome2_1;
	private Sprite sprHome2_2;
	private Sprite sprHome2_3;
	private Sprite sprHome2_4;
	private Sprite sprHome2_5;
	
	public level094() 
	{
		levelId = 94;
	}
	
	private boolean checkSuccess()
	{
		// Only the first call runs success, so the entry opens once even if the keyboard calls
		// back again.
		if (isSuccess) return false;
		
		success();
		
		return true;
	}	
	
	private void success()
	{
		entry.open();
		isSuccess = true;
		
		// A hidden actor gets no touches, so the keyboard can no longer be brought up after the
		// entry opens.
		region.setVisible(false);
		LogManager.getInstance().debugLog("SUCCESS");
	}	
	
	@Override
	public void create() 
	{		
		isSuccess = false;
		
		addActor(new Background(levelId));							
		
		entry = new Entry(levelId);
		entry.setPosition(120, 128, 236, 128);
		addActor(entry);		
		
		sprHome1_1 = new Sprite(levelId, "home1_1.png");
		sprHome1_1.setPosition(0, 132);
		// All ten frames start at alpha 0, so a frame shows only while the chain fades it in.
		sprHome1_1.setColor(1, 1, 1, 0);
		addActor(sprHome1_1);
		
		sprHome1_2 = new Sprite(levelId, "home1_2.png");
		sprHome1_2.setPosition(0, 132);
		sprHome1_2.setColor(1, 1, 1, 0);
		addActor(sprHome1_2);
		
		sprHome1_3 = new Sprite(levelId, "home1_3.png");
		sprHome1_3.setPosition(0, 132);
		sprHome1_3.setColor(1, 1, 1, 0);
		addActor(sprHome1_3);
		
		sprHome1_4 = new Sprite(levelId, "home1_4.png");
		sprHome1_4.setPosition(0, 132);
		sprHome1_4.setColor(1, 1, 1, 0);
		addActor(sprHome1_4);
		
		sprHome1_5 = new Sprite(levelId, "home1_5.png");
		sprHome1_5.setPosition(0, 132);
		sprHome1_5.setColor(1, 1, 1, 0);
		addActor(sprHome1_5);
		
		// Each frame step is a 0.1 s fade in, a 1 s hold and a 0.1 s fade out, 1.2 s in all, and
		// frames 2 to 5 run back to back until 6.0 s. The outer 4.8 s delay restarts frame 1 at
		// 1.2 + 4.8 = 6.0 s, just as frame 5 fades out, giving a 6 s loop.
		sprHome1_1.addAction(repeat(RepeatAction.FOREVER,sequence(
				alpha(1, 0.1f),
				delay(1),
				alpha(0, 0.1f),
				run(new Runnable() {
					@Override
					public void run() {
						sprHome1_2.addAction(sequence(
								alpha(1, 0.1f),
								delay(1),
								alpha(0, 0.1f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										sprHome1_3.addAction(sequence(
												alpha(1, 0.1f),
												delay(1),
												alpha(0, 0.1f),
												Actions.run(new Runnable() {
													@Override
													public void run() {
														sprHome1_4.addAction(sequence(
																alpha(1, 0.1f),
																delay(1),
																alpha(0, 0.1f),
																Actions.run(new Runnable() {
																	@Override
																	public void run() {
																		sprHome1_5.addAction(sequence(
																				alpha(1, 0.1f),
																				delay(1),
																				alpha(0, 0.1f)));
																	}
																})));
													}
												})));
									}
								})));
					}
				}),
				delay(4.8f))));	
		
		sprHome2_1 = new Sprite(levelId, "home2_1.png");
		sprHome2_1.setPosition(371, 134);
		sprHome2_1.setColor(1, 1, 1, 0);
		addActor(sprHome2_1);
		
		sprHome2_2 = new Sprite(levelId, "home2_2.png");
		sprHome2_2.setPosition(371, 134);
		sprHome2_2.setColor(1, 1, 1, 0);
		addActor(sprHome2_2);
		
		sprHome2_3 = new Sprite(levelId, "home2_3.png");
		sprHome2_3.setPosition(371, 134);
		sprHome2_3.setColor(1, 1, 1, 0);
		addActor(sprHome2_3);
		
		sprHome2_4 = new Sprite(levelId, "home2_4.png");
		sprHome2_4.setPosition(371, 134);
		sprHome2_4.setColor(1, 1, 1, 0);
		addActor(sprHome2_4);
		
		sprHome2_5 = new Sprite(levelId, "home2_5.png");
		sprHome2_5.setPosition(371, 134);
		sprHome2_5.setColor(1, 1, 1, 0);
		addActor(sprHome2_5);
		
		// Uses the same chain and 6 s timing as the left side, for the five frames at (371, 134).
		sprHome2_1.addAction(repeat(RepeatAction.FOREVER,sequence(
				alpha(1, 0.1f),
				delay(1),
				alpha(0, 0.1f),
				run(new Runnable() {
					@Override
					public void run() {
						sprHome2_2.addAction(sequence(
								alpha(1, 0.1f),
								delay(1),
								alpha(0, 0.1f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										sprHome2_3.addAction(sequence(
												alpha(1, 0.1f),
												delay(1),
												alpha(0, 0.1f),
												Actions.run(new Runnable() {
													@Override
													public void run() {
														sprHome2_4.addAction(sequence(
																alpha(1, 0.1f),
																delay(1),
																alpha(0, 0.1f),
																Actions.run(new Runnable() {
																	@Override
																	public void run() {
																		sprHome2_5.addAction(sequence(
																				alpha(1, 0.1f),
																				delay(1),
																				alpha(0, 0.1f)));
																	}
																})));
													}
												})));
									}
								})));
					}
				}),
				delay(4.8f))));		
		
		region = new Region(244, 285, 45, 70);
		region.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				// The keyboard field is assigned further down in create, before any click can
				// arrive. Showing is skipped while the keyboard is already up or the level is
				// solved.
				if (!keyboard.isVisible() && !isSuccess)
				{
					keyboard.show();
				}				
			}
		});
		addActor(region);
		
		// Starts hidden and is added last, so it draws above every other actor when shown.
		keyboard = new Keyboard("8466", new Runnable() {
			
			@Override
			public void run() {
				checkSuccess();
			}
		});
		keyboard.setVisible(false);
		addActor(keyboard);
	}	
}
