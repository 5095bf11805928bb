/*
 * Builds a duck-shooting level. A duck loops across the screen, and each click on it while the gun
 * is the active inventory item counts a hit, plays a shot and recoil, drops the duck behind the
 * grass and has the dog pop up before the duck flies again from a randomly chosen side. The duck's
 * click handler, its flight loops and the dog's animation share duckStartRight, which picks where
 * a shot duck falls, and step, the hit count that opens the door through checkSuccess. Draw order
 * is set as it goes: the flying duck is raised to the front on each pass, and the grass is raised
 * over it once it is shot.
 */
package com.solvetro.doors2.beta.game.levels;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.MathUtils;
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

public class level071 extends GameScene {
	
	
	private Keyboard keyboard;
	private Entry entry;
	private Region region;
	
	private Sprite sprGrass;
	private Sprite sprDuck;
	private Sprite sprDog;
	private Sprite sprGun;
	private Entity gun;
	/**
	 * True while the current flight starts at the right (x 483) and heads left; the hit animation
	 * reads it to choose where the duck falls and where the dog appears.
	 */
	private boolean duckStartRight = true;
	
	
	private boolean isSuccess;
	
	
	/**
	 * Counts hits and is reset in create; checkSuccess is reached only when it equals exactly 8.
	 */
	private int step = 0;
	
	
	public level071() {
		super();
		levelId = 71;
		
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/break.ogg");
	}
	
	/**
	 * Opens the door only on the first call; later calls return false and change nothing.
	 */
	private boolean checkSuccess() {
		if (isSuccess) return false; 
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
		step = 0;
		addActor( new Background(levelId) );
		
		// Doors
		entry = new Entry(levelId);
		entry.setPosition(121,130,236,130);
		addActor(entry);
		
		
		sprDog = new Sprite(levelId, "dog.png");
		sprDog.setOriginX(sprDog.getWidth()/2);
		sprDog.setPosition(0, 180);
		// A y scale of 0 keeps the dog flat and unseen until a hit grows it to full height.
		sprDog.setScale(1,0);
		addActor(sprDog);
		
		sprGrass = new Sprite(levelId, "grass.png");
		sprGrass.setOriginX(sprGrass.getWidth()/2);
		sprGrass.setTouchable(Touchable.disabled);
		// Endless slow pulse of half a percent in size, two seconds each way.
		sprGrass.addAction(repeat(RepeatAction.FOREVER, sequence(
				scaleTo(1.005F, 1.005F, 2),
				scaleTo(1F, 1F, 2)
		)));
		sprGrass.setPosition(0, 100);
		addActor(sprGrass);
		
		
		sprDuck = new Sprite(levelId, "duck.png");
		sprDuck.setOriginToCenter();
		sprDuck.setPosition(483, 40);
		sprDuck.addListener(new ClickListener(){
			public boolean touchDown (InputEvent e, float x, float y, int pointer, int button) {
				// Clicks count only when the gun is the active inventory item; any other click
				// passes through.
				if (getInventory().isActiveItemEquals(gun)) {
					
					// the door opens after the eighth hit
					step++;
					if (step == 8) checkSuccess();
					
					
					AudioManager.getInstance().play("sfx/levels/break.ogg");
					// Restarts the recoil even if the previous one is still running.
					sprGun.clearActions();
					sprGun.addAction(sequence(rotateTo(-30, 0.1F), rotateTo(0, 0.1F)));
					// Clearing stops the endless flight loop so the fall below takes over.
					sprDuck.clearActions();
					// The shot duck takes no more hits until the dog has shown it and it flies again.
					sprDuck.setTouchable(Touchable.disabled);
					// Raising the grass to the front puts the falling duck behind it.
					sprGrass.setZIndex(100);
					// A right-start duck falls to (0,130) with the dog appearing at x 0; a
					// left-start duck falls to (430,130) with the dog at x 350. Either way the
					// duck shrinks to 0.2 over half a second.
					if (duckStartRight) {						
						sprDuck.addAction(sequence(
								run(new Runnable() {
									@Override
									public void run() {
										sprGrass.setZIndex(100);
									}
								}),
								parallel(
									moveTo(0, 130, 0.5F),
									scaleTo(0.2F, 0.2F, 0.5F)
								),
								run(new Runnable() {
									@Override
									public void run() {
										// The dog grows to full height over 1 s, stays 2 s, sinks
										// back over 1 s, and only then is the duck released.
										sprDog.setPosition(0, 180);
										sprDog.addAction(sequence(
												scaleTo(1,1,1),
												delay(2),
												scaleTo(1,0,1),
												Actions.run(new Runnable() {
													@Override
													public void run() {
														sprDuck.clearActions();
														sprDuck.setTouchable(Touchable.enabled);
														// A coin flip picks the next side. The right side
														// starts at (483,40) at normal scale and heads to
														// (-200,520); the left side starts at (-200,40),
														// mirrored by an x scale of -1, and heads to
														// (480,520). Every pass resets position, scale and
														// front order.
														if (MathUtils.randomBoolean()) {														
															// The parallel ends only when its 3 s shrink
															// finishes, so the duck sits at (-200,520) for the
															// last second of each pass.
															sprDuck.addAction(repeat(RepeatAction.FOREVER, sequence(
																Actions.run(new Runnable() {
																	@Override
																	public void run() {
																		// Set on every pass so the flag matches the side the
																		// duck is flying from when it is hit.
																		duckStartRight = true;
																		sprDuck.setZIndex(100);
																		sprDuck.setPosition(483, 40);
																		sprDuck.setScale(1F, 1F);
																	}
																}),
																delay(3), 
																parallel(
																	moveTo(-200, 520, 2), 
																	scaleTo(0.7F, 0.7F, 3F)
																)
															)));
														} else {
															// Set once before the loop, since every pass of this
															// loop starts on the left.
															duckStartRight = false;
															sprDuck.addAction(repeat(RepeatAction.FOREVER, sequence(
																Actions.run(new Runnable() {
																	@Override
																	public void run() {
																		sprDuck.setZIndex(100);
																		sprDuck.setPosition(-200, 40);
																		sprDuck.setScale(-1F, 1F);
																	}
																}),
																delay(3), 
																parallel(
																	moveTo(480, 520, 2), 
																	scaleTo(-0.7F, 0.7F, 2F)
																)
															)));
														}
													}
												})
										));
									}
								})
						));
					} else {
						sprDuck.addAction(sequence(
								run(new Runnable() {
									@Override
									public void run() {
										sprGrass.setZIndex(100);
									}
								}),
								parallel(
									moveTo(430, 130, 0.5F),
									scaleTo(0.2F, 0.2F, 0.5F)
								),
								run(new Runnable() {
									@Override
									public void run() {
										sprDog.setPosition(350, 180);
										sprDog.addAction(sequence(
												scaleTo(1,1,1),
												delay(2),
												scaleTo(1,0,1),
												Actions.run(new Runnable() {
													@Override
													public void run() {
														sprDuck.clearActions();
														sprDuck.setTouchable(Touchable.enabled);
														// Same choice as after a right-start hit, except
														// that the right-side pass here waits 2 s instead of
														// 3.
														if (MathUtils.randomBoolean()) {														
															sprDuck.addAction(repeat(RepeatAction.FOREVER, sequence(
																Actions.run(new Runnable() {
																	@Override
																	public void run() {
																		duckStartRight = true;
																		sprDuck.setZIndex(100);
																		sprDuck.setPosition(483, 40);
																		sprDuck.setScale(1F, 1F);
																	}
																}),
																delay(2), 
																parallel(
																	moveTo(-200, 520, 2), 
																	scaleTo(0.7F, 0.7F, 3F)
																)
															)));
														} else {
															sprDuck.addAction(repeat(RepeatAction.FOREVER, sequence(
																Actions.run(new Runnable() {
																	@Override
																	public void run() {
																		// Here the flag is set on every pass rather than
																		// once before the loop; either way it reads false
																		// for the whole loop.
																		duckStartRight = false;
																		sprDuck.setZIndex(100);
																		sprDuck.setPosition(-200, 40);
																		sprDuck.setScale(-1F, 1F);
																	}
																}),
																delay(3), 
																parallel(
																	moveTo(480, 520, 2), 
																	scaleTo(-0.7F, 0.7F, 2F)
																)
															)));
														}
													}
												})
												)
										);
									}
								})
						));
					}
					
				}
				return super.touchDown(e, x, y, pointer, button);
			}
		});		
		// Initial flight, matching duckStartRight's starting value of true: each pass resets to
		// (483,40) at full size, waits 3 s, then flies to (-200,520) over 3 s while shrinking to
		// 0.7.
		sprDuck.addAction(repeat(RepeatAction.FOREVER, sequence(
				run(new Runnable() {
					@Override
					public void run() {
						sprDuck.setScale(1, 1);
						sprDuck.setZIndex(100);
						sprDuck.setPosition(483, 40);
					}
				}),delay(3), parallel(
						moveTo(-200, 520, 3), 
						scaleTo(0.7F, 0.7F, 3F)
				)
		)));
		addActor(sprDuck);
		
		
		
		
		
		
		sprGun = new Sprite(levelId, "gun.png");
		// The origin sits at the gun's right edge, so the recoil rotation tips it about that end.
		sprGun.setOriginX(sprGun.getWidth());
		sprGun.addAction(repeat(RepeatAction.FOREVER, sequence(
				scaleTo(1.005F, 1.005F, 2),
				scaleTo(1F, 1F, 2)
		)));
		sprGun.setPosition(340, -52);
		// Hidden until the inventory gun is clicked.
		sprGun.setVisible(false);
		addActor(sprGun);
		
		// Inventory item
		gun = new Entity(levelId, "gun.png");
		// The inventory copy uses the same image at 40 percent size.
		gun.setScale(0.4F);
		gun.addListener(
				new ClickListener(){
					public boolean touchDown (InputEvent e, float x, float y, int pointer, int button) {
						// Shows the gun in the scene; nothing in this level hides it again.
						sprGun.setVisible(true);
						
						return super.touchDown(e, x, y, pointer, button);
					}
				}
				);
		gun.setPosition(31,20);
		addActor(gun);
		
		
		
		
	}
	
	
	

}
