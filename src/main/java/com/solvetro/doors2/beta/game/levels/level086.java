/*
 * Runs a rotating-pipe puzzle: ten tappable sprites sit in trumpetGroup, and each tap plays a
 * sound, turns the touched sprite 90 degrees over 0.2 s, then calls checkSuccess. checkSuccess
 * splits the sprites into two chains (spr1–spr7 and spr8–spr10), moves a pulsing marker to the
 * first sprite in each chain that is not at its required angle, and hides the marker once that
 * chain is complete. When all ten sprites match, success() blocks further taps, wiggles the
 * sprites, fades the group out and finally opens the entry and sets isSuccess. create() must run
 * before any tap, since the listeners and checkSuccess use the sprites and markers it builds.
 */
package com.solvetro.doors2.beta.game.levels;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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

/**
 * The constructor only sets the level id and sound resource; every actor is built in create().
 */
public class level086 extends GameScene{

	private Region region;
	private Sprite sprTrumpetBg;
	private Keyboard keyboard;

	/**
	 * Parent of the ten pipe sprites and both markers, so success() can disable touch on all of
	 * them and fade them out with one call each.
	 */
	private Group trumpetGroup;
	
	/**
	 * First chain, checked in order; required angles are 270, 270, 90, 270 and 0 for spr1 to spr5.
	 */
	private Sprite spr1;
	private Sprite spr2;
	private Sprite spr3;
	private Sprite spr4;
	private Sprite spr5;

	/**
	 * spr6 and spr7 end the first chain (270 and 180); spr8 to spr10 form the second chain (270,
	 * 0, 0).
	 */
	private Sprite spr6;
	private Sprite spr7;
	private Sprite spr8;
	private Sprite spr9;
	private Sprite spr10;
	
	/**
	 * Marker for the first chain, moved by checkSuccess to the first wrong sprite among spr1–spr7.
	 */
	private Sprite sprPar;
	/**
	 * Marker for the second chain, covering spr8–spr10.
	 */
	private Sprite sprPar2;
	
	/**
	 * Set only after the fade-out ends; once true, checkSuccess still moves the markers but never
	 * calls success() again.
	 */
	private boolean isSuccess;
	
	/**
	 * Opened from the runnable at the end of the success() fade.
	 */
	private Entry entry;
	private Entity entity;

	public level086() {
		
		super();
		levelId = 86;
		
		// Registers the tap sound under the SOUND type; every touchDown below plays this same
		// path.
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/pipe.ogg");
	}
	
	/**
	 * Returns true only on the call that triggers success(); every caller ignores the result. Runs
	 * after each rotation finishes, so it sees final angles. Each marker block is a chain of
	 * mutually exclusive tests: each test needs all earlier sprites at their targets and the
	 * current one off target, so at most one position is set per marker. Example: spr1 at 270 and
	 * spr2 at 180 match only the second test, putting sprPar at (90, -50).
	 */
	private boolean checkSuccess(){
		// spr1 is wrong, so the marker goes to its spot whatever the later sprites show.
		if(spr1.getRotation()!=270){
			sprPar.setVisible(true);
			sprPar.setPosition(-39,-50);
		}
		if(spr1.getRotation()==270 && spr2.getRotation()!=270){
			sprPar.setVisible(true);
			sprPar.setPosition(90,-50);
		}
		if(spr1.getRotation()==270 && spr2.getRotation()==270 && spr3.getRotation()!=90){
			sprPar.setVisible(true);
			sprPar.setPosition(95,86);
		}
		if(spr1.getRotation()==270 && spr2.getRotation()==270 && spr3.getRotation()==90 && spr4.getRotation()!=270){
			sprPar.setVisible(true);
			sprPar.setPosition(264,158);
		}
		if(spr1.getRotation()==270 && spr2.getRotation()==270 && spr3.getRotation()==90 && spr4.getRotation()==270 && spr5.getRotation()!=0){
			sprPar.setVisible(true);
			sprPar.setPosition(273,318);
		}
		if(spr1.getRotation()==270 && spr2.getRotation()==270 && spr3.getRotation()==90 && spr4.getRotation()==270 && spr5.getRotation()==0 && spr6.getRotation()!=270){
			sprPar.setVisible(true);
			sprPar.setPosition(81,318);
		}
		if(spr1.getRotation()==270 && spr2.getRotation()==270 && spr3.getRotation()==90 && spr4.getRotation()==270 && spr5.getRotation()==0 && spr6.getRotation()==270 && spr7.getRotation()!=180){
			sprPar.setVisible(true);
			sprPar.setPosition(-27,318);
		}
		// All seven first-chain sprites are at their targets, so no sprite needs marking.
		if(spr1.getRotation()==270 && spr2.getRotation()==270 && spr3.getRotation()==90 && spr4.getRotation()==270 && spr5.getRotation()==0 && spr6.getRotation()==270 && spr7.getRotation()==180){
			sprPar.setVisible(false);
		}
		// The second chain works the same way over spr8, spr9 and spr10 with targets 270, 0 and 0.
		if(spr8.getRotation()!=270){
			sprPar2.setVisible(true);
			sprPar2.setPosition(-39,38);
		}
		if(spr8.getRotation()==270 && spr9.getRotation()!=0){
			sprPar2.setVisible(true);
			sprPar2.setPosition(-57,178);
		}
		if(spr8.getRotation()==270 && spr9.getRotation()==0 && spr10.getRotation()!=0){
			sprPar2.setVisible(true);
			sprPar2.setPosition(-46,310);
		}
		// Hides the second marker once that chain is complete; this does not depend on the first
		// chain.
		if(spr8.getRotation()==270 && spr9.getRotation()==0 && spr10.getRotation()==0){
			sprPar2.setVisible(false);
		}
		// Placed after the marker updates, so markers still track the sprites after success, but
		// success() cannot run twice.
		if(isSuccess) return false;
		// Same target angles as the marker chains above; spr10 is tested separately on the next
		// line.
		if(spr1.getRotation()==270 && spr2.getRotation()==270 && spr3.getRotation()==90 && spr4.getRotation()==270 && spr5.getRotation()==0 && spr6.getRotation()==270 && spr7.getRotation()==180 && spr8.getRotation()==270 && spr9.getRotation()==0){
			// With spr1–spr9 correct but spr10 off 0, the puzzle is not solved yet.
			if(spr10.getRotation()!=0) return false;
			success();
			return true;
		}
		return false;
	}
	
	/**
	 * Plays the win sequence: wiggles every sprite, then fades the group and opens the entry. The
	 * total timing is about 0.9 s, a 0.4 s delay plus a 0.5 s fade.
	 */
	private void success(){
		// Blocks new taps at once, so no sprite can leave its target during the animations. The
		// flag isSuccess alone would only be set 0.9 s later.
		trumpetGroup.setTouchable(Touchable.disabled);
		
		// Four 0.1 s steps of -2, +2, -2, +2 degrees add up to zero, so each sprite ends on its
		// target angle after 0.4 s. That equals the delay before the group fades.
		spr1.addAction(sequence(Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f), Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f)));
		spr2.addAction(sequence(Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f), Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f)));
		spr3.addAction(sequence(Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f), Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f)));
		spr4.addAction(sequence(Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f), Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f)));
		spr5.addAction(sequence(Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f), Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f)));

		spr6.addAction(sequence(Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f), Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f)));
		spr7.addAction(sequence(Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f), Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f)));
		spr8.addAction(sequence(Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f), Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f)));
		spr9.addAction(sequence(Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f), Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f)));
		spr10.addAction(sequence(Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f), Actions.rotateBy(-2, 0.1f), Actions.rotateBy(2, 0.1f)));
		
		// The group fades to alpha 0 over 0.5 s after the wiggle and is then hidden; only after
		// that do the entry and flag change.
		trumpetGroup.addAction(sequence(
			delay(0.4f),
			alpha(0, 0.5f),
			visible(false),
			run(new Runnable(){
				// Runs last in the sequence, so the entry opens only after the pipes are gone.
				public void run(){
					entry.open();
					isSuccess = true;
				}
			})
		));
		
		LogManager.getInstance().debugLog("SUCCESS");
	}
	
	/**
	 * Builds the scene in draw order: background, entry, static trumpet image, then the group
	 * holding the pipes and markers. Actors added later draw on top.
	 */
	public void create() {
		
		// Resets the flag so a fresh create() can solve the level again.
		isSuccess = false;
		
		// The group spans 480×600 from the origin. Sprite positions below are relative to it, and
		// it is added to the scene before its children are filled in.
		trumpetGroup = new Group();
		trumpetGroup.setSize(480, 600);
		trumpetGroup.setPosition(0, 0);
		
		addActor(new Background(levelId));
		
		entry = new Entry(levelId);
		entry.setPosition(121, 133,
				 236, 133);
		addActor(entry);
		
		// Static backdrop for the pipes; it is not touchable, so taps reach only the group's
		// sprites.
		sprTrumpetBg = new Sprite(levelId, "trumpet.png");
		sprTrumpetBg.setPosition(0, 0);
		sprTrumpetBg.setTouchable(Touchable.disabled);
		addActor(sprTrumpetBg);
		
		addActor(trumpetGroup);
		
		// Origin at the center makes each rotation turn the sprite in place instead of around its
		// corner.
		spr1 = new Sprite(levelId, "trumpet2.png"); spr1.setPosition(20, -11); spr1.setOriginToCenter();
		spr1.addListener(new ClickListener(){
			// Reads the angle at touch time. addAction does not change the rotation until the
			// action runs, so only one of the four tests below matches per tap. A tap during the
			// 0.2 s turn finds an in-between angle, matches no test and only plays the sound.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				// The sound plays on every tap, whether or not a rotation starts.
				AudioManager.getInstance().play("sfx/levels/pipe.ogg");
				
				// Each quarter turn is followed by checkSuccess, so markers and the win check
				// update only after the sprite settles. Example: 0 becomes 90, then the markers
				// are re-evaluated.
				if(event.getTarget().getRotation()==0){
					event.getTarget().addAction(sequence(
					rotateTo(90, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==90){
					event.getTarget().addAction(sequence(
					rotateTo(180, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==180){
					event.getTarget().addAction(sequence(
					rotateTo(270, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				// The last step animates to 360 rather than 0, so the sprite keeps turning the
				// same way instead of spinning back 270 degrees.
				if(event.getTarget().getRotation()==270){
					event.getTarget().addAction(sequence(
					rotateTo(360, 0.2f),
					run(new Runnable(){
						public void run(){
							// Resets 360 to 0 before the check, keeping the angle in the set {0,
							// 90, 180, 270}. Both the next tap's tests and the target comparisons
							// in checkSuccess rely on that set.
							spr1.setRotation(0);
							checkSuccess();
						}
					})
					));
				}
				// Delegates to ClickListener so its press tracking still runs; the returned value
				// tells the stage whether this listener handles the rest of the touch.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		trumpetGroup.addActor(spr1);
		
		// Same tap cycle as spr1 (0, 90, 180, 270, then back to 0), reset on its own field. Only
		// the position and image differ.
		spr2 = new Sprite(levelId, "trumpet1.png"); spr2.setPosition(144, 30); spr2.setOriginToCenter();
		spr2.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				AudioManager.getInstance().play("sfx/levels/pipe.ogg");
				
				if(event.getTarget().getRotation()==0){
					event.getTarget().addAction(sequence(
					rotateTo(90, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==90){
					event.getTarget().addAction(sequence(
					rotateTo(180, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==180){
					event.getTarget().addAction(sequence(
					rotateTo(270, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==270){
					event.getTarget().addAction(sequence(
					rotateTo(360, 0.2f),
					run(new Runnable(){
						public void run(){
							spr2.setRotation(0);
							checkSuccess();
						}
					})
					));
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		trumpetGroup.addActor(spr2);

		// spr3 is the only first-chain sprite whose target is 90, one tap from its unrotated
		// start.
		spr3 = new Sprite(levelId, "trumpet1.png"); spr3.setPosition(221, 154); spr3.setOriginToCenter();
		spr3.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				AudioManager.getInstance().play("sfx/levels/pipe.ogg");
				
				if(event.getTarget().getRotation()==0){
					event.getTarget().addAction(sequence(
					rotateTo(90, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==90){
					event.getTarget().addAction(sequence(
					rotateTo(180, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==180){
					event.getTarget().addAction(sequence(
					rotateTo(270, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==270){
					event.getTarget().addAction(sequence(
					rotateTo(360, 0.2f),
					run(new Runnable(){
						public void run(){
							spr3.setRotation(0);
							checkSuccess();
						}
					})
					));
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		trumpetGroup.addActor(spr3);

		spr4 = new Sprite(levelId, "trumpet1.png"); spr4.setPosition(343, 229); spr4.setOriginToCenter();
		spr4.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				AudioManager.getInstance().play("sfx/levels/pipe.ogg");
				
				if(event.getTarget().getRotation()==0){
					event.getTarget().addAction(sequence(
					rotateTo(90, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==90){
					event.getTarget().addAction(sequence(
					rotateTo(180, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==180){
					event.getTarget().addAction(sequence(
					rotateTo(270, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==270){
					event.getTarget().addAction(sequence(
					rotateTo(360, 0.2f),
					run(new Runnable(){
						public void run(){
							spr4.setRotation(0);
							checkSuccess();
						}
					})
					));
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		trumpetGroup.addActor(spr4);
		
		spr5 = new Sprite(levelId, "trumpet1.png"); spr5.setPosition(343, 352); spr5.setOriginToCenter();
		spr5.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				AudioManager.getInstance().play("sfx/levels/pipe.ogg");
				
				if(event.getTarget().getRotation()==0){
					event.getTarget().addAction(sequence(
					rotateTo(90, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==90){
					event.getTarget().addAction(sequence(
					rotateTo(180, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==180){
					event.getTarget().addAction(sequence(
					rotateTo(270, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==270){
					event.getTarget().addAction(sequence(
					rotateTo(360, 0.2f),
					run(new Runnable(){
						public void run(){
							spr5.setRotation(0);
							checkSuccess();
						}
					})
					));
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		trumpetGroup.addActor(spr5);

		// spr6 uses the same image as spr1, and both need 270.
		spr6 = new Sprite(levelId, "trumpet2.png"); spr6.setPosition(219, 386); spr6.setOriginToCenter();
		spr6.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				AudioManager.getInstance().play("sfx/levels/pipe.ogg");
				
				if(event.getTarget().getRotation()==0){
					event.getTarget().addAction(sequence(
					rotateTo(90, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==90){
					event.getTarget().addAction(sequence(
					rotateTo(180, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==180){
					event.getTarget().addAction(sequence(
					rotateTo(270, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==270){
					event.getTarget().addAction(sequence(
					rotateTo(360, 0.2f),
					run(new Runnable(){
						public void run(){
							spr6.setRotation(0);
							checkSuccess();
						}
					})
					));
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		trumpetGroup.addActor(spr6);
		
		// spr7 closes the first chain and needs 180, two taps from the unrotated start.
		spr7 = new Sprite(levelId, "trumpet1.png"); spr7.setPosition(96, 428); spr7.setOriginToCenter();
		spr7.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				AudioManager.getInstance().play("sfx/levels/pipe.ogg");
				
				if(event.getTarget().getRotation()==0){
					event.getTarget().addAction(sequence(
					rotateTo(90, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==90){
					event.getTarget().addAction(sequence(
					rotateTo(180, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==180){
					event.getTarget().addAction(sequence(
					rotateTo(270, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==270){
					event.getTarget().addAction(sequence(
					rotateTo(360, 0.2f),
					run(new Runnable(){
						public void run(){
							spr7.setRotation(0);
							checkSuccess();
						}
					})
					));
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		trumpetGroup.addActor(spr7);

		// spr8 starts the second chain; while it is off 270, sprPar2 stays at (-39, 38).
		spr8 = new Sprite(levelId, "trumpet1.png"); spr8.setPosition(19, 115); spr8.setOriginToCenter();
		spr8.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				AudioManager.getInstance().play("sfx/levels/pipe.ogg");
				
				if(event.getTarget().getRotation()==0){
					event.getTarget().addAction(sequence(
					rotateTo(90, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==90){
					event.getTarget().addAction(sequence(
					rotateTo(180, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==180){
					event.getTarget().addAction(sequence(
					rotateTo(270, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==270){
					event.getTarget().addAction(sequence(
					rotateTo(360, 0.2f),
					run(new Runnable(){
						public void run(){
							spr8.setRotation(0);
							checkSuccess();
						}
					})
					));
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		trumpetGroup.addActor(spr8);

		// spr9 needs 0 and is the only second-chain sprite sitting higher than spr8.
		spr9 = new Sprite(levelId, "trumpet2.png"); spr9.setPosition(61, 239); spr9.setOriginToCenter();
		// Starts at 90 while the target is 0. It needs three taps (180, 270, then 360 reset to 0),
		// so the second chain never starts solved.
		spr9.setRotation(90);
		spr9.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				AudioManager.getInstance().play("sfx/levels/pipe.ogg");
				
				if(event.getTarget().getRotation()==0){
					event.getTarget().addAction(sequence(
					rotateTo(90, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==90){
					event.getTarget().addAction(sequence(
					rotateTo(180, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==180){
					event.getTarget().addAction(sequence(
					rotateTo(270, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==270){
					event.getTarget().addAction(sequence(
					rotateTo(360, 0.2f),
					run(new Runnable(){
						public void run(){
							spr9.setRotation(0);
							checkSuccess();
						}
					})
					));
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		trumpetGroup.addActor(spr9);

		spr10 = new Sprite(levelId, "trumpet1.png"); spr10.setPosition(20, 363); spr10.setOriginToCenter();
		// Also starts at 90 with target 0, so it needs three taps, as spr9 does.
		spr10.setRotation(90);
		spr10.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				AudioManager.getInstance().play("sfx/levels/pipe.ogg");
				
				if(event.getTarget().getRotation()==0){
					event.getTarget().addAction(sequence(
					rotateTo(90, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==90){
					event.getTarget().addAction(sequence(
					rotateTo(180, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==180){
					event.getTarget().addAction(sequence(
					rotateTo(270, 0.2f),
					run(new Runnable(){
						public void run(){
							checkSuccess();
						}
					})
					));
				}
				if(event.getTarget().getRotation()==270){
					event.getTarget().addAction(sequence(
					rotateTo(360, 0.2f),
					run(new Runnable(){
						public void run(){
							spr10.setRotation(0);
							checkSuccess();
						}
					})
					));
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		trumpetGroup.addActor(spr10);
		
		// Starts at spr1's marker spot, which checkSuccess also uses while spr1 is wrong; no check
		// runs until the first tap.
		sprPar = new Sprite(levelId, "par.png");
		sprPar.setPosition(-39, -50);
		sprPar.setTouchable(Touchable.disabled);
		sprPar.setOriginToCenter();
		// Pulses forever: shrinks to 0.8 over 0.5 s, then grows back to 1 over 1 s. It scales
		// around its center because the origin was set first.
		sprPar.addAction(repeat(RepeatAction.FOREVER, sequence(
		scaleTo(0.8f, 0.8f, 0.5f),
		scaleTo(1, 1, 1.0f)
		)));
		// Added after the pipes so the marker draws above them; touch is disabled, so taps on it
		// reach the pipe beneath.
		trumpetGroup.addActor(sprPar);
		
		sprPar2 = new Sprite(levelId, "par.png");
		// The second marker starts over pipe 8, matching what checkSuccess sets when spr8 is wrong.
		sprPar2.setPosition(-39, 38);
		// Like sprPar, the second marker ignores touch, so the pipe under it can still be tapped.
		sprPar2.setTouchable(Touchable.disabled);
		sprPar2.setOriginToCenter();
		sprPar2.addAction(repeat(RepeatAction.FOREVER, sequence(
		scaleTo(0.8f, 0.8f, 0.5f),
		scaleTo(1, 1, 1.0f)
		)));
		trumpetGroup.addActor(sprPar2);
	}
	
}
