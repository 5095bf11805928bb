/*
 * Builds an inventory puzzle where items are used in a chain to open the entry. Using rom1 or rom2
 * on either man plays a sip sound, consumes the item and, 3 seconds later, swaps the man for his
 * alternate sprite and adds one to step. When both men have done this, step is 2 and the key
 * appears. Using the key on the closed box opens it and reveals the handle item. Using the handle
 * item on the transparent handle sprite shows it and sets step to 3, and a later touch pulls it
 * and calls checkSuccess, which opens the entry once.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level098 extends GameScene {
    private boolean isSuccess;

    private Entry entry;

    private Sprite sprHandle, sprBoxClose, sprBoxOpen, sprBox, sprMan1, sprMan2, sprMan1_2, sprMan2_1;


    private Entity handle, key, rom1, rom2;

    /**
     * Counts men who have switched to their alternate sprite (0 to 2); using the handle item sets
     * it to 3, which arms the pull on the next touch.
     */
    private int step=0;

    public level098() {
        // The level number passed to every Background, Entry, Sprite and Entity built in create().
        levelId = 98;

        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/sip.ogg");


    }
    
    /**
     * Returns false and does nothing once the level is won, so several queued handle pulls
     * finishing can open the entry only once.
     */
    private boolean checkSuccess() {
    	if(isSuccess) return false;
    	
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
        // Reset here so each create() on this object starts the chain at 0.
        step = 0;

        //BG
        addActor(new Background(levelId));

        //ENTRY
        entry = new Entry(levelId);
        entry.setPosition(127, 140, 230, 140);
        addActor(entry);

    	sprMan1 = new Sprite(levelId, "man1.png");
    	sprMan1.addListener(new ClickListener() {
    		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	            // Either rom item works; with neither active, the touch only gets the default
	            // click handling.
	            if(getInventory().isActiveItemEquals(rom1) || getInventory().isActiveItemEquals(rom2)) {
	            	// Disabled at once, before the 3 s delay, so each man adds to step at most
	            	// once and the two men together bring it to exactly 2.
	            	sprMan1.setTouchable(Touchable.disabled);

	                AudioManager.getInstance().play("sfx/levels/sip.ogg");	
	                
	                sprMan1.addAction(Actions.sequence(Actions.delay(3f), Actions.run(new Runnable() {
						@Override
						public void run() {
			            	sprMan1.setVisible(false);
			            	sprMan1_2.setVisible(true);
			            	step++;
			            	
			            	// Either man's callback may finish second; whichever makes step 2
			            	// reveals the key.
			            	if(step==2) key.setVisible(true);
						}
					})));
	                
	                
	                // The item is consumed right away, while the sprite swap still waits out its
	                // delay.
	                getInventory().getActiveCell().reset();
	            }
	            
	            return super.touchDown(event, x, y, pointer, button);
	        }
		});
    	sprMan1.setPosition(0, 0);
		addActor(sprMan1);
		
		sprMan1_2 = new Sprite(levelId, "man1_1.png");
		sprMan1_2.setPosition(0, 0);
		sprMan1_2.setVisible(false);
		addActor(sprMan1_2);
		
		sprMan2_1 = new Sprite(levelId, "man2_1.png");
		sprMan2_1.setPosition(196, 0);
		sprMan2_1.setVisible(false);
		addActor(sprMan2_1);
		
    	sprMan2 = new Sprite(levelId, "man2.png");
    	sprMan2.setPosition(327, 75);
        sprMan2.addListener(new ClickListener() {
    		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	            if(getInventory().isActiveItemEquals(rom1) || getInventory().isActiveItemEquals(rom2)) {
	            	sprMan2.setTouchable(Touchable.disabled);

	                AudioManager.getInstance().play("sfx/levels/sip.ogg");	
	                
	                sprMan2.addAction(Actions.sequence(Actions.delay(3f), Actions.run(new Runnable() {
						@Override
						public void run() {
			            	sprMan2.setVisible(false);
			            	sprMan2_1.setVisible(true);

			            	step++;
			            	
			            	if(step==2) key.setVisible(true);
						}
					})));
	                
	                
	                getInventory().getActiveCell().reset();
	            }
	            
	            return super.touchDown(event, x, y, pointer, button);
	        }
		});
        addActor(sprMan2);
        
        //BOX
        sprBoxClose = new Sprite(levelId, "boxClose.png");
        // Right-aligns the box so its right edge is at x = 480; the open box below reuses the
        // closed box's width so the two line up.
        sprBoxClose.setPosition(480-sprBoxClose.getWidth(), 0);
        sprBoxClose.addListener(new ClickListener() {
    		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	        	AudioManager.getInstance().playClick();
	
	            if(getInventory().isActiveItemEquals(key)) {
	            	sprBoxOpen.setVisible(true);
	            	sprBoxClose.setVisible(false);
	            	handle.setVisible(true);
	                getInventory().getActiveCell().reset();
	            }
	            
	            return super.touchDown(event, x, y, pointer, button);
	        }
		});
        addActor(sprBoxClose);  
        
        sprBoxOpen = new Sprite(levelId, "boxOpen.png");
        sprBoxOpen.setPosition(480-sprBoxClose.getWidth(), 0);
        sprBoxOpen.setVisible(false);
        addActor(sprBoxOpen);          

        //HANDLE
        sprHandle = new Sprite(levelId, "handle.png");
        sprHandle.setPosition(221, 230);
        // Fully transparent until the handle item is used on it.
        sprHandle.setColor(1, 1, 1, 0);
        // The rotateTo steps below pivot around this point.
        sprHandle.setOrigin(15, 30);
        sprHandle.addListener(new ClickListener() {
    		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        		// Checked before the inventory branch, so the touch that installs the handle and
        		// sets step to 3 does not also pull it; a second touch does. Each further touch
        		// while step is 3 queues another pull, which checkSuccess tolerates.
        		if(step==3) {        			
                	AudioManager.getInstance().playClick();
                	
                	// Rotates to -15 degrees and back in 0.5 s, fades out over 0.5 s, then hides
                	// the sprite and reports success.
                	sprHandle.addAction(Actions.sequence(Actions.rotateTo(-15f, 0.3f), Actions.rotateTo(0, 0.2f), Actions.alpha(0f, 0.5f), Actions.run(new Runnable() {
						@Override
						public void run() {
		                	sprHandle.setVisible(false);
		                	
		                	checkSuccess();
						}
					})));
                }

	            if(getInventory().isActiveItemEquals(handle)) {
	                getInventory().getActiveCell().reset();
                	AudioManager.getInstance().playClick();
                	
                	sprHandle.setColor(1, 1, 1, 1);
                	
                	step = 3;
	            }
	            
	            return super.touchDown(event, x, y, pointer, button);
	        }
		});
        addActor(sprHandle);
        
        //CELS
        rom1 = new Entity(levelId, "rom1.png");
        rom1.setPosition(116, 128);
        rom1.setScale(0.7f);
        addActor(rom1);
        
        // A second actor with the same image, unscaled and at another spot; either one satisfies
        // the men's check.
        rom2 = new Entity(levelId, "rom1.png");
        rom2.setPosition(-20, 0);
        addActor(rom2);
        
        key = new Entity(levelId, "key.png");
        key.setPosition(192, 78);
        // Hidden until step reaches 2.
        key.setVisible(false);
        addActor(key);
        
        
        handle = new Entity(levelId, "handle.png");
        handle.setPosition(378, 16);
        // Hidden until the key opens the box.
        handle.setVisible(false);
        addActor(handle);

        //BOX BOTTOM
        sprBox = new Sprite(levelId, "box_path.png");
        sprBox.setPosition(480-sprBox.getWidth(), 0);
        // Added last so it draws over everything else, while touches pass through it to the actors
        // beneath.
        sprBox.setTouchable(Touchable.disabled);
        addActor(sprBox);
    }
}
