/*
 * Runs a shooter scene in which ship1 is dragged within a band near the bottom, carrying sprGoal
 * with it, and is touched to fire. Ship2 and ship3 each spawn at the top, grow while flying down
 * over 6 seconds and then lunge at ship1. A shot whose sprGoal rectangle contains an enemy's
 * center destroys that enemy, which respawns after its explosion; a finished lunge blows up ship1,
 * blinks it back and respawns the rammer. Each spawn adds one to step and each ram resets it to 0.
 * Once step reaches 30, act wins the level, flies the ships away and shows nextLevel.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.NextLevel;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level099 extends GameScene {
    private boolean isSuccess;

    private NextLevel nextLevel;

	Background background;

    private Sprite sprShip1, sprShip2, sprShip3, sprGoal, sprExplosion, sprShipFire, sprBg2;
    
	private Entry entry;
	
	/**
	 * Counts enemy spawns since the last ram; create() leaves it at 2 and act() wins at 30.
	 */
	private int step=0;

    public level099() {
        levelId = 99;
        
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/laser.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/explosion.ogg");
    }
    
    /**
     * Spawns ship2 at scale 0 at a random x from 240 to 480 and y 428, then grows it to full size
     * over 6 s while moving it to (280, 80), after which the chained runnable lunges at ship1.
     * Every call adds one to step.
     */
    private void resetShip2Actions() {
    	step++;
    	
    	sprShip2.setVisible(true);
    	sprShip2.setScale(0);
    	
    	sprShip2.setPosition(MathUtils.random(240, 480), 428);
    	
    	sprShip2.addAction(Actions.parallel(Actions.scaleTo(1, 1, 6f), Actions.sequence(Actions.moveTo(280, 80, 6f), Actions.run(new Runnable() {
			@Override
			public void run() {
		    	// The target is read from ship1 when this runnable runs, centring ship2
		    	// horizontally on ship1 at ship1's y, so moving ship1 during the 0.2 s lunge does
		    	// not change it. Example: ship1 at x 140 with width 100 and ship2 with width 60
		    	// give 140 + 50 - 30 = 160.
		    	sprShip2.addAction(Actions.parallel(Actions.scaleTo(0.7f, 0.7f, 0.2f), Actions.sequence(Actions.moveTo(sprShip1.getX()+sprShip1.getWidth()/2-sprShip2.getWidth()/2, sprShip1.getY(), 0.2f), Actions.run(new Runnable() {
					@Override
					public void run() {
						// A ram clears the count, so progress toward 30 starts over.
						step=0;
						
						// Brings the explosion in front of the other actors.
						sprExplosion.setZIndex(100);
						sprExplosion.setPosition(sprShip2.getX()+sprShip2.getWidth()/2-sprExplosion.getWidth()/2, sprShip2.getY());
						
						sprShip1.setVisible(false);
						sprShip2.setVisible(false);
						
						sprGoal.setVisible(false);
		
						// The explosion grows to scale 2 in 0.2 s while fading in for 0.1 s and
						// out for 1 s; only after that does the sound play and ship1 start to
						// reappear.
						sprExplosion.addAction(Actions.parallel(Actions.scaleTo(2, 2, 0.2f), Actions.sequence(Actions.alpha(1, 0.1f) ,Actions.alpha(0, 1), Actions.run(new Runnable() {
							@Override
							public void run() {
								AudioManager.getInstance().play("sfx/levels/explosion.ogg");	
								
								sprShip1.setVisible(true);
								sprShip1.setColor(1, 1, 1, 0);

								// Fades ship1 in from 0 and blinks it between 0.5 and 1 over 1 s
								// before the rammer respawns.
								sprShip1.addAction(Actions.sequence(Actions.alpha(1, 0.2f, Interpolation.sineIn), 
										Actions.alpha(0.5f, 0.2f, Interpolation.sineIn), 
										Actions.alpha(1, 0.2f, Interpolation.sineIn),
										Actions.alpha(0.5f, 0.2f, Interpolation.sineIn), 
										Actions.alpha(1, 0.2f, Interpolation.sineIn), 
										Actions.run(new Runnable() {
									@Override
									public void run() {
										sprShip1.setVisible(true);

										sprShip2.setVisible(true);
										sprShip2.setScale(0);
										
										sprGoal.setVisible(true);
										
										// Respawning adds one again, so step is 1 after a ram
										// unless the other ship respawned in between.
										resetShip2Actions();
									}
								})));
							}
						}))));
						
					}
				}))));
			}}))));
    }
    
    /**
     * Runs the same cycle as resetShip2Actions for ship3, which spawns at a random x from minus
     * its width to 240, so it can start partly off the left edge, and descends to (200, 80).
     */
    private void resetShip3Actions() {
    	step++;
    	
    	sprShip3.setVisible(true);
    	sprShip3.setScale(0);
    	
    	sprShip3.setPosition(MathUtils.random(-sprShip3.getWidth(), 240), 428);
    	
    	sprShip3.addAction(Actions.parallel(Actions.scaleTo(1, 1, 6f), Actions.sequence(Actions.moveTo(200, 80, 6f), Actions.run(new Runnable() {
			@Override
			public void run() {
		    	sprShip3.addAction(Actions.parallel(Actions.scaleTo(0.7f, 0.7f, 0.2f), Actions.sequence(Actions.moveTo(sprShip1.getX()+sprShip1.getWidth()/2-sprShip3.getWidth()/2, sprShip1.getY(), 0.2f), Actions.run(new Runnable() {
					@Override
					public void run() {
						step=0;

						sprExplosion.setZIndex(100);
						sprExplosion.setPosition(sprShip3.getX()+sprShip3.getWidth()/2-sprExplosion.getWidth()/2, sprShip3.getY());
						
						sprShip1.setVisible(false);
						sprShip3.setVisible(false);
						
						sprGoal.setVisible(false);
						
						sprExplosion.addAction(Actions.parallel(Actions.scaleTo(2, 2, 0.2f), Actions.sequence(Actions.alpha(1, 0.1f) ,Actions.alpha(0, 1), Actions.run(new Runnable() {
							@Override
							public void run() {
								sprShip1.setVisible(true);
								sprShip1.setColor(1, 1, 1, 0);
								
								AudioManager.getInstance().play("sfx/levels/explosion.ogg");	

								sprShip1.addAction(Actions.sequence(Actions.alpha(1, 0.2f, Interpolation.sineIn), 
										Actions.alpha(0.5f, 0.2f, Interpolation.sineIn), 
										Actions.alpha(1, 0.2f, Interpolation.sineIn),
										Actions.alpha(0.5f, 0.2f, Interpolation.sineIn), 
										Actions.alpha(1, 0.2f, Interpolation.sineIn), 
										Actions.run(new Runnable() {
									@Override
									public void run() {
										sprShip1.setVisible(true);
										
										sprShip3.setVisible(true);
										sprShip3.setScale(0);
										
										sprGoal.setVisible(true);
										
										resetShip3Actions();
									}
								})));
							}
						}))));
						
					}
				}))));
			}}))));
    }


	private void success() {
        AudioManager.getInstance().play("sfx/main/lift_beep.ogg");
        
        nextLevel.setVisible(true);

        isSuccess = true;

        LogManager.getInstance().debugLog("SUCCESS");
	}

	@Override
    public void act(float delta) {    
		// Starting from 2, 28 respawns after shots with no ram in between bring step to 30.
		// Setting isSuccess here makes this block run once and stops the shot-respawn runnables
		// from starting new ships during the exit.
		if(step>=30&&!isSuccess) {
			isSuccess = true;
			
			// Clearing cancels any pending lunge before the ships fly off above the screen.
			sprShip3.clearActions();
			sprShip2.clearActions();
			
			sprShip2.addAction(Actions.moveTo(400, 900, 0.3f));
			sprShip3.addAction(Actions.moveTo(100, 900, 0.3f));
			
			sprShip1.setTouchable(Touchable.disabled);
			
			sprGoal.setVisible(false);
			
			// Ship1 shrinks to nothing while flying to (220, 500) over 0.5 s, and success() then
			// shows nextLevel.
			sprShip1.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, 0.5f), Actions.sequence(Actions.moveTo(220, 500, 0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
					success();
				}
			}))));
		}
		// Runs after the check so the actions added above start this frame.
		super.act(delta);
	}

    @Override
    public void create() {
    	// Reset here so each create() starts a fresh count; the two spawn calls at the end raise
    	// it to 2.
    	step=0;
        isSuccess = false;
        
        //BG
        background = new Background(levelId);
        addActor(background);

        // Slides the background 320 px left and back, 8 s each way, forever.
        background.addAction(Actions.repeat(RepeatAction.FOREVER, 
        		Actions.sequence(Actions.moveTo(-320, 0, 8.0f, Interpolation.sine), 
        				Actions.moveTo(0, 0, 8.0f, Interpolation.sine))));
        
        sprBg2 = new Sprite(levelId, "bg2.png");
        sprBg2.setPosition(0, 0);
        sprBg2.setTouchable(Touchable.disabled);
        addActor(sprBg2);
        
        nextLevel = new NextLevel(levelId);
        addActor(nextLevel);
        nextLevel.setVisible(false);
        // Places nextLevel at (120, 200) with a 250 by 250 size; it stays hidden until success().
        nextLevel.setPosition(480/4, 400/2);
        nextLevel.setSize(250, 250);
        

        sprExplosion = new Sprite(levelId, "explosion.png");
        // Starts transparent and is shared by both ships' shot and ram explosions.
        sprExplosion.setColor(1, 1, 1, 0);
        sprExplosion.setOriginToCenter();
        sprExplosion.setPosition(0, 0);
        sprExplosion.setTouchable(Touchable.disabled);
        addActor(sprExplosion);
        
        sprShip2 = new Sprite(levelId, "ship2.png");
        sprShip2.setPosition(415, 428);
        sprShip2.setScale(0.1f);
        sprShip2.setOriginToCenter();
        addActor(sprShip2);
        
        sprShip3 = new Sprite(levelId, "ship3.png");
        sprShip3.setPosition(-sprShip3.getWidth(), 428);
        sprShip3.setScale(0.1f);
        sprShip3.setOriginToCenter();
        addActor(sprShip3);
        
        sprShipFire = new Sprite(levelId, "ship_fire.png");
        sprShipFire.setTouchable(Touchable.disabled);
        sprShipFire.setColor(1, 1, 1, 0);
        addActor(sprShipFire);

        sprShip1 = new Sprite(levelId, "ship.png");
        sprShip1.setPosition(140, 60);
        sprShip1.setOriginToCenter();
        sprShip1.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	// Flashes the fire sprite at ship1's position for 0.3 s on every touch, hit or
            	// miss.
            	sprShipFire.setPosition(sprShip1.getX(), sprShip1.getY());
            	
            	sprShipFire.addAction(Actions.sequence(Actions.alpha(1, 0.1f), Actions.alpha(0, 0.2f)));
            	
            	
            	// Only a visible ship can be hit, so a destroyed ship waiting for its respawn is
            	// skipped.
            	if(sprShip2.isVisible()) {
            		// A hit needs the ship's center strictly inside sprGoal's rectangle, using
            		// width and height without scale. Example: goal at x 100 with width 50 and
            		// ship2 at x 90 with width 40 give a center of 110, inside 100 to 150, so the
            		// x test passes.
            		if(sprShip2.getX()+sprShip2.getWidth()/2>sprGoal.getX()&&sprShip2.getX()+sprShip2.getWidth()/2<sprGoal.getX()+sprGoal.getWidth()
            				&&sprShip2.getY()+sprShip2.getHeight()/2>sprGoal.getY()&&sprShip2.getY()+sprShip2.getHeight()/2<sprGoal.getY()+sprGoal.getHeight()) {
            			// Clearing the actions cancels the pending ram. The respawn follows 0.8 s
            			// later, when the explosion has faded, unless the level is won by then.
            			sprShip2.clearActions();
            			sprShip2.setVisible(false);

                    	// Takes the ship's layer rather than jumping to the front as on a ram.
                    	sprExplosion.setZIndex(sprShip2.getZIndex());
                        sprExplosion.setPosition(sprShip2.getX()+sprShip2.getWidth()/2-sprExplosion.getWidth()/2, sprShip2.getY());
                        sprExplosion.setScale(0.1f);
                        
                    	AudioManager.getInstance().play("sfx/levels/explosion.ogg");	
 
                    	// Fades in over 0.1 s while growing from 0.1 to 1 over 0.3 s, then fades
                    	// out over 0.5 s before the respawn check.
                    	sprExplosion.addAction(Actions.parallel(Actions.alpha(1, 0.1f), Actions.sequence(Actions.scaleTo(1, 1, 0.3f), Actions.alpha(0, 0.5f), Actions.run(new Runnable() {
							@Override
							public void run() {
								if (!isSuccess) resetShip2Actions();
							}
						}))));
            		}
            	}
            	
            	// Checked independently of ship2, so one shot can destroy both ships when both
            	// centers lie inside sprGoal.
            	if(sprShip3.isVisible()) {
            		if(sprShip3.getX()+sprShip3.getWidth()/2>sprGoal.getX()&&sprShip3.getX()+sprShip3.getWidth()/2<sprGoal.getX()+sprGoal.getWidth()
            				&&sprShip3.getY()+sprShip3.getHeight()/2>sprGoal.getY()&&sprShip3.getY()+sprShip3.getHeight()/2<sprGoal.getY()+sprGoal.getHeight()) {
            			sprShip3.clearActions();
            			sprShip3.setVisible(false);

                    	sprExplosion.setZIndex(sprShip3.getZIndex());
                        sprExplosion.setPosition(sprShip3.getX()+sprShip3.getWidth()/2-sprExplosion.getWidth()/2, sprShip3.getY());
                        sprExplosion.setScale(0.1f);
                        
                        
                    	AudioManager.getInstance().play("sfx/levels/explosion.ogg");	

                    	sprExplosion.addAction(Actions.parallel(Actions.alpha(1, 0.1f), Actions.sequence(Actions.scaleTo(1, 1, 0.3f), Actions.alpha(0, 0.5f), Actions.run(new Runnable() {
							@Override
							public void run() {
								if (!isSuccess) resetShip3Actions();
							}
						}))));
            		}
            	}

            	// The laser sound plays on every touch, after any explosion sound.
            	AudioManager.getInstance().play("sfx/levels/laser.ogg");	
                return super.touchDown(event, x, y, pointer, button);
            }
            
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
            	// x is local to ship1, so x - getTouchDownX() is how far the finger has moved from
            	// the grab point. The new x must stay above minus half the width and keep the
            	// right edge below 480 plus half the width. Example: width 100, x 430 and a drag
            	// of +10 give a right edge of 540, not under 530, so the move is refused.
            	if(sprShip1.getX()+x-getTouchDownX()>-sprShip1.getWidth()/2&&sprShip1.getX()+x-getTouchDownX()+sprShip1.getWidth()<sprShip1.getWidth()/2+480) {
            		sprShip1.moveBy(x-getTouchDownX(), 0);
                	// sprGoal moves by the same offset so it keeps its place relative to ship1.
                	sprGoal.moveBy(x-getTouchDownX(), 0);
            	}
            	// The vertical move is tested on its own and keeps y strictly between 40 and 180,
            	// so a drag blocked on one axis still moves on the other.
            	if(sprShip1.getY()+y-getTouchDownY()>40&&sprShip1.getY()+y-getTouchDownY()<180) {
            		sprShip1.moveBy(0, y-getTouchDownY());
                	sprGoal.moveBy(0, y-getTouchDownY());
            	}
            	
            	super.touchDragged(event, x, y, pointer);
        	}
        });
        addActor(sprShip1);
        
        sprGoal = new Sprite(levelId, "goal.png"); 
        // Centres sprGoal horizontally on ship1 with its top edge on ship1's top edge; it is added
        // after ship1, so it draws on top.
        sprGoal.setPosition(sprShip1.getX()+sprShip1.getWidth()/2-sprGoal.getWidth()/2, sprShip1.getY()+sprShip1.getHeight()-sprGoal.getHeight());
        addActor(sprGoal);
        
        // Each spawn adds one, so step is 2 when play begins.
        resetShip2Actions();
        resetShip3Actions();
    }
}
