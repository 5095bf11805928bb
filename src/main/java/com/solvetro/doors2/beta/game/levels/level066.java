/*
 * Builds a level whose entry opens after a chain of item uses. Using the pistol on the cow tips
 * the cow and drops rog, using rog on a region shows sprRog2, and using pail1 on sprRog2 shows
 * sprPail2 and makes the three stoun entities touchable. Three stoun uses on the pails then
 * advance the shared step counter. The first two land on sprPail2, and the second swaps it for
 * sprPail3. The third lands on sprPail3, shows sprPail4 and calls checkSuccess. The barrel can be
 * dragged about, but it falls back to the floor when released.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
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

public class level066 extends GameScene {

	/**
	 * Click area that accepts rog; it is hidden after the first successful use, so it fires only
	 * once.
	 */
	private Region region;	
	
	private Entry entry;	
	private Keyboard keyboard;
	
	/**
	 * Guards success so the entry is opened and logged only once per create.
	 */
	private boolean isSuccess;
		
	
	private Entity pistol;
	private Entity rog;
	private Entity stoun1,stoun2,stoun3;
	private Entity pail1;
	
	
	private Sprite sprCow;
	
	private Sprite sprRog2;
	private Sprite sprPail2, sprPail3, sprPail4;
	private Sprite sprBarrel;

	/**
	 * Counts stoun uses shared by the sprPail2 and sprPail3 listeners; it runs 0 to 3 and reaching
	 * 3 ends the puzzle.
	 */
	int step;
	
	
	public level066(){
		levelId = 66;	
		
		// Both sounds played by the listeners in create are registered with the level's resources
		// here.
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/tick.ogg");	
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/break.ogg");			
	}
	
	
	/**
	 * Returns true and calls success only on the first call; every later call returns false and
	 * does nothing.
	 */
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
		
		// Both state fields are reset in create, so a fresh create starts the puzzle from step 0.
		isSuccess = false;		
		step = 0;
		
		addActor(new Background(levelId));
		
		entry = new Entry(levelId);
		entry.setPosition(121,130,236,130);
		addActor(entry);
		
		pistol = new Entity(levelId,"pistol.png");
		pistol.setPosition(10,10);
		addActor(pistol);
		
		
		
		rog = new Entity(levelId,"rog.png");
		// rog stays untouchable while hanging; the cow listener enables it only after its fall has
		// finished.
		rog.setTouchable(Touchable.disabled);		
		rog.setPosition(167,516);
		addActor(rog);
		
		stoun1 = new Entity(levelId,"stoun1.png");
		// The stoun entities stay untouchable until pail1 is used on sprRog2.
		stoun1.setTouchable(Touchable.disabled);		
		stoun1.setPosition(365,40);
		addActor(stoun1);
		
		stoun2 = new Entity(levelId,"stoun1.png");
		stoun2.setTouchable(Touchable.disabled);
		// The same image is reused at 0.9 and 0.7 scale to give three differently sized stoun.
		stoun2.setScale(0.9f);		
		stoun2.setPosition(427,10);
		addActor(stoun2);
		

		stoun3 = new Entity(levelId,"stoun1.png");
		stoun3.setTouchable(Touchable.disabled);
		stoun3.setScale(0.7f);		
		stoun3.setPosition(411,39);
		addActor(stoun3);
		
		
		pail1 = new Entity(levelId,"pail1.png");
		pail1.setPosition(0,226);
		addActor(pail1);
		
		
		sprBarrel = new Sprite(levelId,"barrel.png");		
		sprBarrel.setPosition(7,8);		
		sprBarrel.addListener(new DragListener(){
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				
				// dragging downwards only moves the barrel sideways
				if((y-getTouchDownY())<0){
					// The x and y values are local to the barrel, which moves with each event, so
					// x minus the touch-down x is the step since the last event. With touch-down
					// at (20,30), a drag event at (25,22) gives dy -8 and moves by (5,0), while
					// one at (25,40) moves by (5,10).
					sprBarrel.moveBy(x-getTouchDownX(), 0);
				}else{
					sprBarrel.moveBy(x-getTouchDownX(), y-getTouchDownY());
				}
				
				
				super.touchDragged(event, x, y, pointer);
			}
			
			
			@Override
			public void touchUp(InputEvent event, float x, float y,	int pointer, int button) {
				
				// drop the barrel back to the floor
				sprBarrel.addAction(Actions.sequence(
						Actions.moveTo(sprBarrel.getX(),8,0.1f),
						Actions.run(new Runnable(){
							@Override
							public void run() {
								// The tick is heard only once the 0.1 second drop to y 8 has
								// finished.
								AudioManager.getInstance().play("sfx/levels/tick.ogg");								
							}					
						})				
						));
				
				
				super.touchUp(event, x, y, pointer, button);
			}
			
			
			
					
		});
		addActor(sprBarrel);
		
		
		
		
		
		
		sprCow = new Sprite(levelId,"cow.png");		
		// Rotation pivots two thirds of the way across and halfway up; for a width of 90 the
		// origin x is 60.
		sprCow.setOrigin(sprCow.getWidth()-(sprCow.getWidth()/3f), sprCow.getHeight()/2f);		
		sprCow.addListener(new ClickListener(){
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				// Only the pistol as the active item sets off the cow; any other touch just passes
				// to the base listener.
				if(getInventory().isActiveItemEquals(pistol)){
					getInventory().getActiveCell().reset();
					AudioManager.getInstance().play("sfx/levels/break.ogg");
					
					// Tips to 30 degrees at once, then sways between 25 and 30 forever.
					sprCow.addAction(Actions.sequence(
							Actions.rotateTo(30,0.1f),
							Actions.repeat(RepeatAction.FOREVER,						
								Actions.sequence(									
									Actions.rotateTo(25, 1),
									Actions.rotateTo(30, 1.5f)	
								)	
							)											
							)
					);
					
					// rog falls from y 516 to 10 in 0.2 seconds and is made touchable in the run
					// step, so it cannot be taken mid-fall.
					rog.addAction(Actions.sequence(
							Actions.moveTo(rog.getX(),10,0.2f),
							Actions.run(new Runnable(){

								@Override
								public void run() {
									rog.setTouchable(Touchable.enabled);
									AudioManager.getInstance().play("sfx/levels/tick.ogg");
								}				
							})			
							));
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
							
			
		});		
		sprCow.setPosition(188,444);		
		addActor(sprCow);
		
		
		
		region = new Region(386,343,50,60);
		region.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				if(getInventory().isActiveItemEquals(rog)){
					
					AudioManager.getInstance().playClick();
					
					getInventory().getActiveCell().reset();
					
					// Hiding the region after showing sprRog2 stops rog from being used here a
					// second time.
					sprRog2.setVisible(true);
					region.setVisible(false);
					
				}
			}

		});
		addActor(region);
		
		
		
		sprRog2 = new Sprite(levelId,"rog2.png");		
		sprRog2.setPosition(398,357);	
		sprRog2.setVisible(false);
		sprRog2.addListener(new ClickListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(getInventory().isActiveItemEquals(pail1)){
					
					getInventory().getActiveCell().reset();
					AudioManager.getInstance().playClick();
					
					
					sprPail2.setVisible(true);		
					
					
					// The stoun entities become usable only now, which forces pail1 to come before
					// the stones.
					stoun1.setTouchable(Touchable.enabled);
					stoun2.setTouchable(Touchable.enabled);
					stoun3.setTouchable(Touchable.enabled);							
					
				}
				return super.touchDown(event, x, y, pointer, button);
			}
			
		});
		addActor(sprRog2);
		
		
		sprPail2 = new Sprite(levelId,"pail2.png");
		sprPail2.setPosition(380,306);
		sprPail2.setVisible(false);
		sprPail2.addListener(new ClickListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
					if(getInventory().isActiveItemEquals(stoun1)||
					   getInventory().isActiveItemEquals(stoun2)||
					   getInventory().isActiveItemEquals(stoun3)){
				
						// Only one branch below runs per use, because step changes once per click.
						// The first use moves sprPail2 down 5 and turns sprRog2 by -10. The second
						// swaps sprPail2 for sprPail3 and turns sprRog2 by -5 more.
						step++;
						
						getInventory().getActiveCell().reset();
						AudioManager.getInstance().playClick();
						
						if(step == 2){
							sprPail3.setVisible(true);
							sprPail2.setVisible(false);
							
							sprRog2.rotateBy(-5);
							sprPail2.moveBy(0, -5);
						}						
						
						if(step == 1){							
							sprPail2.moveBy(0, -5);
							sprRog2.rotateBy(-10);
						}
						
					}				
				return super.touchDown(event, x, y, pointer, button);
			}
			
		});
		addActor(sprPail2);
		
		
		sprPail3 = new Sprite(levelId,"pail3.png");
		sprPail3.setPosition(385,299);
		sprPail3.setVisible(false);
		sprPail3.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// sprPail3 is visible only from step 2, so a stoun use here takes step to 3.
				if(getInventory().isActiveItemEquals(stoun1)||
					   getInventory().isActiveItemEquals(stoun2)||
					   getInventory().isActiveItemEquals(stoun3)){
					
					AudioManager.getInstance().playClick();
					step++;					
					getInventory().getActiveCell().reset();
					
					if(step == 3){
						
						// This brings the total turn of sprRog2 to -20, after the earlier -10 and
						// -5.
						sprRog2.rotateBy(-5);
						sprPail3.setVisible(false);	
						sprPail4.setVisible(true);
						
						// The return value is ignored; isSuccess makes any repeat call harmless.
						checkSuccess();					
					}		
					
				}
				return super.touchDown(event, x, y, pointer, button);
			}
			
		});
		addActor(sprPail3);
		
		

		// sprPail4 has no listener and is only the end state shown on success.
		sprPail4 = new Sprite(levelId,"pail4.png");
		sprPail4.setPosition(390,292);
		sprPail4.setVisible(false);		
		addActor(sprPail4);			
		
	}

}
