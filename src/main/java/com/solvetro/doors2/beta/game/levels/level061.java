/*
 * Builds a puzzle in which a sword stuck in a stone is rocked free and then used to smash a jug
 * that hides the door key. Dragging the stone sword rocks it through the step and speed fields
 * until a loose sword2 entity replaces it. Clicks on the jug region with either sword active then
 * count hits in jugStep, and the seventh hit reveals the key. Touching the entry with the key
 * active consumes the key and calls checkSuccess, which opens the entry once. Listeners made in
 * create read actors built later in that method, so they rely on create finishing before any input
 * arrives.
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

public class level061 extends GameScene {

	private Entry entry; 
	/**
	 * Guards success so the entry is opened and logged only the first time; create clears it.
	 */
	private boolean isSuccess;
	
	//entity
	private Keyboard keyboard; 
	private Region region;
	
	private Entity key, sword1, sword2;
	
	private Sprite sprSpark, sprSword, sprJug, sprJug2, sprLight, sprStoun;
	
	/**
	 * Jug hits made after the stone sword is gone: the third uses up the active sword, and seven
	 * or more break the jug.
	 */
	private int jugStep = 0;
	/**
	 * Times the stone sword's swing has changed direction; ten frees it.
	 */
	private int step = 0;
	/**
	 * Degrees added to the stone sword's rotation on each drag event; its sign flips at each end
	 * of a swing.
	 */
	private float speed = 1;

	public level061() 
	{
		super();
		levelId = 61;
		
		//list all the resources for this level
		
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/sword.ogg");
	}

	//custom sucess
	private boolean checkSuccess()
	{
		// Returns false once solved, so a second use of the key does nothing; the caller ignores
		// the result.
		if(isSuccess) return false;
		
		success();
		return true;
	}
	
	private void success()
	{
		entry.open();	
		
		isSuccess = true;
		
		LogManager.getInstance().debugLog("SUCCESS");
	}
	
	//LEVEL CREATE
	
	@Override
	public void create() 
	{
		step = 0;
		jugStep = 0;
		
		isSuccess = false;
		
		addActor(new Background(levelId));
		
		entry = new Entry(levelId);
		entry.setPosition(121, 129, 236, 129);
		
		entry.addListener( new ClickListener()
		{
			// Uses touchDown rather than clicked, so the key is consumed as soon as the finger
			// lands on the entry.
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				//then remove active inventory item
				if(getInventory().isActiveItemEquals(key))
				{
					//remove 
					getInventory().getActiveCell().reset();
					
					//check inner success condition
					checkSuccess();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		addActor(entry); 
		
		//ENTITIES
		// E - entity
		// R - region
		// S - sprite
		// D - door
		
		// SprJug (whole jug)
		 
		sprJug = new Sprite(levelId,"jug.png");
		sprJug.setPosition(377, 120);
		addActor(sprJug);
		
		sprJug2 = new Sprite(levelId,"jug2.png");
		sprJug2.setPosition(333, 95);
		// The broken jug, shown in place of sprJug on the seventh hit.
		sprJug2.setVisible(false); 
		addActor(sprJug2);
		
		sprLight = new Sprite(levelId,"light.png");
		sprLight.setPosition(0, 312);
		// Repeats forever, fading to 0.3 over 3s and back to 0.8 over 2s.
		sprLight.addAction(
				Actions.repeat(RepeatAction.FOREVER, 
						Actions.sequence(Actions.alpha(0.3f,3),
						Actions.alpha(0.8f,2))));
		addActor(sprLight);
		 
		
		// Covers the jug. It is added before sprSword, and scene2d hit-tests later children first,
		// so where the stone sword overlaps it, the sword's own listener takes the touch.
		region = new Region(340,50,140,230);
		
		region.addListener( new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				 
				// While the sword is still in the stone, a sword hit only makes sparks and nothing
				// is counted.
				if( ( getInventory().isActiveItemEquals(sword1) ||
					  getInventory().isActiveItemEquals(sword2) ) && sprSword.isVisible()) 
				{
					// Clearing first restarts the flash when hits come faster than its 0.2 s fade
					// in and out.
					sprSpark.clearActions(); 
					sprSpark.addAction(Actions.sequence(
							Actions.alpha(1, 0.1f), 
							Actions.alpha(0, 0.1f)
							)); 
					
					//sparks sound
					AudioManager.getInstance().play("sfx/levels/sword.ogg");
				}
				
				//step for jug click
				if(sprJug.isVisible() &&
						( getInventory().isActiveItemEquals(sword1) ||
					  getInventory().isActiveItemEquals(sword2) ) && !sprSword.isVisible() ) 
				{ 
					// Counting needs the stone sword hidden, so hits only start after the swing
					// sequence.
					jugStep++;
					
					//sparks sound
					AudioManager.getInstance().play("sfx/levels/sword.ogg");
					
					//reset sword after 3
					if(jugStep==3)
					{
						// The third hit removes the active sword from the inventory, so hits four
						// to seven need a sword made active again.
						getInventory().getActiveCell().reset();
					}
					
					//remove jug when broken
					if(jugStep>=7)
					{
						sprJug.setVisible(false);
						sprJug2.setVisible(true);
						// Hiding the region stops further hits once the jug is broken.
						region.setVisible(false);
						
						//show key
						key.setVisible(true);
					}
				}
				
			}
		});

		addActor(region);
		// end region 
		 
		sprSword = new Sprite(levelId,"sword2.png");
		sprSword.setPosition(370, 50);
		sprSword.addListener( new ClickListener()
		{
			float previousX = 0;
			
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				// Only sword1 makes sparks here; a click with anything else just reaches the
				// default handling.
				if( getInventory().isActiveItemEquals(sword1) ) 
				{					
					//sparks sound
					AudioManager.getInstance().play("sfx/levels/sword.ogg");
					
					sprSpark.clearActions(); 
					sprSpark.addAction(Actions.sequence(
							Actions.alpha(1, 0.1f), 
							Actions.alpha(0, 0.1f)
							));
				} 
				super.clicked(event, x, y);
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) 
			{
				// After ten direction changes the stone sword is hidden and sword2 appears at the
				// same angle, so the loose sword seems to be the one pulled free.
				if( step>=10 )
				{
					//stop moving and move to sword ## 2
					if(sprSword.isVisible())
					{
						sprSword.setVisible(false);
						
						sword2.setRotation(sprSword.getRotation());
						sword2.setVisible(true);
						
					}
				}
				else
				{
					//if rotation is outside -5..5
					if(sprSword.getRotation()<-5
							|| sprSword.getRotation()>5) {
						
						//revers speed direction
						speed = speed * -1;
						
						// Rotation is tested before it changes: from 0 with speed 1, six drag
						// events reach 6; the seventh flips speed to -1, counts step 1 and brings
						// it back to 5; the next flip comes at -6.
						step++; //step increase
						touchUp(event, x, y, 1, 1);
					}
				}
				
				//rotate sprSword
				sprSword.setRotation(sprSword.getRotation() + speed);
				
				//continue
				super.touchDragged(event, x, y, pointer);
			}

			
		});
		addActor(sprSword);
		
		// E - sword2
		sword2 = new Entity(levelId,"sword2.png");
		sword2.setPosition(370, 60);
		sword2.setVisible(false);
		addActor(sword2);
		
		// S - sprStoun
		sprStoun = new Sprite(levelId,"stoun.png");
		sprStoun.setPosition(328, 32);
		// Drawn over the stone sword but not touchable, so touches pass through to the sword
		// beneath.
		sprStoun.setTouchable(Touchable.disabled);
		addActor(sprStoun);
		
		// S - sparks, initial transparent
		sprSpark = new Sprite(levelId,"spark.png");
		sprSpark.setTouchable(Touchable.disabled);
		sprSpark.setPosition(317, 130+0);
		// Starts fully transparent; the flash actions raise alpha to 1 and drop it back to 0.
		sprSpark.setColor(1,1,1,0);
		addActor(sprSpark); 
		
		sword1 = new Entity(levelId,"sword1.png");
		sword1.setPosition(185, 30);
		addActor(sword1);
		
		//KEY
		key = new Entity(levelId,"key.png");
		key.setPosition(363, 100);
		// Hidden until the seventh jug hit.
		key.setVisible(false);
		addActor(key);
	}
	
}
