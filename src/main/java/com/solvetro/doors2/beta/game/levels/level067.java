/*
 * Builds a level where using the disk on a region sets two zombie frames cross-fading forever,
 * loops a sound every 1.8 seconds on the scene itself, and adds the tilt actor. The Runnable
 * handed to Tilt ends the level. It stops and hides both dancing frames, shows sprZombie3, calls
 * checkSuccess, removes the tilt and clears the scene's actions, which ends the sound loop.
 * isSuccess keeps the entry from being opened twice.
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
import com.solvetro.doors2.beta.game.entities.Tilt;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level067 extends GameScene {

	private Region region;	
	
	private Entry entry;	
	private Keyboard keyboard;
	
	/**
	 * Guards success so the entry opens only once per create.
	 */
	private boolean isSuccess;
	
	
	private Entity disk;
	
	private Sprite sprZombie1;
	private Sprite sprZombie2;
	private Sprite sprZombie3;
	
	private Tilt tilt;

	
	public level067(){
		levelId = 67;					
	
		// The looped sound is registered with the level's resources before create uses it.
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/hip_hop.ogg");			
		
	}
	
	
	private boolean checkSuccess(){
		
		if(isSuccess)return false;
		else success();
		
		return true;
		
	}
	
	
	private void success(){	
		entry.open();	
		isSuccess = true;		
		LogManager.getInstance().debugLog("SUCCESS");
	}
	
	
	
	@Override
	public void create() {
		
		isSuccess = false;		
	
		
		addActor(new Background(levelId));
		
		entry = new Entry(levelId);
		entry.setPosition(121,130,235,130);
		addActor(entry);
		
		
		
		sprZombie1 = new Sprite(levelId,"zombie1.png");
		sprZombie1.setPosition(196,21);
		// The zombie sprites take no touches at any stage.
		sprZombie1.setTouchable(Touchable.disabled);		
		addActor(sprZombie1);
		
		
		sprZombie2 = new Sprite(levelId,"zombie2.png");
		// The sprite starts at alpha 0 while sprZombie1 is at 1, so the mirrored 0.7 second fades
		// keep exactly one frame showing.
		sprZombie2.setColor(1,1,1,0);
		sprZombie2.setPosition(206,21);
		sprZombie2.setTouchable(Touchable.disabled);		
		addActor(sprZombie2);
		
		
		sprZombie3 = new Sprite(levelId,"zombie3.png");
		// Hidden until the tilt callback swaps it in for the dancing frames.
		sprZombie3.setVisible(false);
		sprZombie3.setPosition(149,10);
		sprZombie3.setTouchable(Touchable.disabled);		
		addActor(sprZombie3);
		
		
		
		region = new Region(0,36,120,140);
		region.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(getInventory().isActiveItemEquals(disk)){
					getInventory().getActiveCell().reset();
					
					// alternate the two zombie frames to make them dance
					sprZombie1.addAction(
							Actions.repeat(RepeatAction.FOREVER,
									Actions.sequence(
										Actions.alpha(0,0.7f),
										Actions.alpha(1,0.7f)
										)
									)						
							);
					
					sprZombie2.addAction(
							Actions.repeat(RepeatAction.FOREVER,
									Actions.sequence(
										Actions.alpha(1,0.7f),
										Actions.alpha(0,0.7f)
										)
									)						
							);
					
					// tilt is assigned later in create, but clicks only arrive after create has
					// finished, so the field is set by then.
					addActor(tilt);
					
					// Attached to the scene rather than to an actor; each pass plays the sound,
					// then waits 1.8 seconds.
					addAction(
							Actions.repeat(RepeatAction.FOREVER,
									Actions.sequence(
											
											Actions.run(new Runnable() {
												
												@Override
												public void run() {
													AudioManager.getInstance().play("sfx/levels/hip_hop.ogg");													
												}
											}),
											
											Actions.delay(1.8f)
										)
									)						
							);
					
					// Hiding the region stops the disk sequence from starting a second time.
					region.setVisible(false);
					
				}
			}
			
		});
		addActor(region);
		
		
		tilt = new Tilt(new float[]{4,-4,3,-3},new Runnable(){

			@Override
			public void run() {
				
				// The forever loops are cleared before hiding; otherwise they would keep running
				// on the invisible sprites.
				sprZombie1.getActions().clear();
				sprZombie1.setVisible(false);
				
				sprZombie2.getActions().clear();
				sprZombie2.setVisible(false);
				
				sprZombie3.setVisible(true);
				
				checkSuccess();
				
				removeActor(tilt);
				
				// stops the looping music
				getActions().clear();
				
			}
			
			},3,-1);
		
		
		
		disk = new Entity(levelId,"disk.png");
		disk.setPosition(117,19);
		addActor(disk);

	}
}
