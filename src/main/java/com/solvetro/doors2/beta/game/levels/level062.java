/*
 * Builds a puzzle in which a sliding part, a Tilt trigger, a rolling skull, a skull lever and two
 * draggable lines lead to two round buttons that open the entry. Dragging part left until its
 * right edge is under 400 locks it, and the tilt callback can then roll the skull onto it. With
 * the skull active, the socket region places sprSkull, whose sideways drags slide door3 and door4
 * away. Sliding line1 left and line2 right past their rounds makes the rounds touchable, and
 * clicking a round shrinks it to 0.8. checkSuccess opens the entry when both rounds are below
 * scale 1.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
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

public class level062 extends GameScene {

	private Keyboard keyboard; 
	private Entry entry; 
	private boolean isSuccess;
	private int skullTapCount = 0;
	
	//entity
	private Region region;
	
	//D -  doors 
	private Sprite door3,door4;
	
	//S - part
	private Sprite part;
	
	//S - sprSkull
	private Sprite sprSkull;
	
	//E - Entity
	private Entity skull;
	
	//rounds and their moving lines
	private Sprite round1,round2,line1,line2;
	
	private Tilt tilt;

	public level062() 
	{
		super();
		levelId = 62;
		
		//list all the resources for this level
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/moving.ogg");
		// These registered paths must match the ones passed to AudioManager.play below.
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/moving2.ogg");
	}

	//custom sucess
	private boolean checkSuccess()
	{
		if(isSuccess) return false;
		
		// Both rounds start at scale 1 and are set to 0.8 only when clicked with their line
		// cleared, so success comes on the second round clicked; true is returned even when not
		// yet solved.
		if( round1.getScaleX()<1 && round2.getScaleX()<1)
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
		skullTapCount = 0;
		
		isSuccess = false;
		
		addActor(new Background(levelId));
		
		entry = new Entry(levelId);
		entry.setPosition(121, 130, 236, 130);
		// The entry gets no listener here; it opens only through success.
		addActor(entry); 
		
		//ENTITIES
		// E - entity
		// R - region
		// S - sprite
		// D - door
		
		//S -  part
		part = new Sprite(levelId,"part.png");
		part.addListener( new DragListener()
		{
			@Override
			public void dragStart(InputEvent event, float x, float y,
					int pointer) {
				
				AudioManager.getInstance().play("sfx/levels/moving.ogg");
				
				super.dragStart(event, x, y, pointer);
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				 
				// x and getTouchDownX are in the part's own coordinates, so moving by their
				// difference keeps the grabbed point under the finger. For example, at x 380,
				// grabbed at local 10 and dragged to local 4, the part moves to 374; any move
				// below 240 pins it at 240.
				if(part.getX()+x-getTouchDownX() >= 240)
					part.moveBy(x-getTouchDownX(), 0);
				else part.setX(240);
				
				// The right edge may not pass the skull's left edge, 480 before the roll. Once the
				// right edge is under 400, clearing all listeners fixes the part for good; the
				// tilt callback tests the same limit.
				if(part.getX()+part.getWidth()>skull.getX())
					part.setX(skull.getX()-part.getWidth());
				
				//OUTSIDE
				if(part.getX()+part.getWidth() < 400)
					part.clearListeners(); //lock part in place
				
				super.touchDragged(event, x, y, pointer);
			}
		});
		part.setPosition(380, 3);
		addActor(part);
		
		//S - sprSkull
		
		sprSkull = new Sprite(levelId,"skull.png");
		sprSkull.setPosition(27, 248);
		
		sprSkull.setOriginToCenter(); //rotate center
		sprSkull.setVisible(false);
		sprSkull.addListener( new ClickListener() //dragged
		{
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				
				// The offset from the touch-down point decides direction. More than 10 to the left
				// swings the skull and slides door3 fully off to the left; more than 10 to the
				// right swings it the other way and slides door4 to x 480.
				if( x - getTouchDownX() < -10 ) //left
				{
					
					//sound
					AudioManager.getInstance().play("sfx/levels/moving2.ogg");
					
					//rotate skull
					sprSkull.addAction( 
							Actions.sequence(
									Actions.rotateTo(30, 0.5f), 
									Actions.rotateTo(0, 0.5f)));
					
					door3.addAction(Actions.moveTo(-door3.getWidth(), door3.getY(), 0.5f));
					
					skullTapCount ++;
				}
				
				if( x - getTouchDownX() > 10 ) //right
				{
					
					//sound
					AudioManager.getInstance().play("sfx/levels/moving2.ogg");
					
					//rotate skull
					sprSkull.addAction( 
							Actions.sequence(
									Actions.rotateTo(-30,0.5f), 
									Actions.rotateTo(0, 0.5f)));
					
					door4.addAction(Actions.moveTo(480, door4.getY(), 0.5f));
					
					skullTapCount ++;
				}
					
				super.touchDragged(event, x, y, pointer);
			}
		});
		addActor(sprSkull);
		
		//S - line1 //moving lines
		line1 = new Sprite(levelId,"line.png");
		line1.setPosition(4, 346);
		line1.addListener( new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
			
				//MOVING LINE 1
				AudioManager.getInstance().playClick();
				
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) 
			{
				
				// Only leftward offsets move line1, so it never comes back right. Once its right
				// edge is left of round1, at x 55, round1 becomes touchable.
				if(x-getTouchDownX()<0)
					line1.moveBy(x-getTouchDownX(), 0);
				
				//LINE SUCCESS
				if(line1.getX()+line1.getWidth()<round1.getX())
					round1.setTouchable(Touchable.enabled);
					
				super.touchDragged(event, x, y, pointer);
			}
		});
		addActor(line1);
		
		//line2
		line2 = new Sprite(levelId,"line.png");
		line2.setPosition(391, 346);
		line2.addListener( new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				//moving line 2
				AudioManager.getInstance().playClick();
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// Mirror of line1: only rightward moves, and round2 unlocks when line2's left edge
				// passes round2's right edge.
				if(x-getTouchDownX()>0)
					line2.moveBy(x-getTouchDownX(), 0);
				
				//LINE SUCCESS
				if(line2.getX()>round2.getX()+round2.getWidth())
					round2.setTouchable(Touchable.enabled);
					
				super.touchDragged(event, x, y, pointer);
			}
		});
		
		addActor(line2);
		
		//S - round1
		round1 = new Sprite(levelId,"round.png");
		round1.setPosition(55, 333+0);
		// Starts untouchable; dragging line1 clear enables it.
		round1.setTouchable(Touchable.disabled);
		// A centred origin makes the 0.8 scale shrink the round in place.
		round1.setOriginToCenter();
		
		round1.addListener( new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if( line1.getX()+line1.getWidth() < round1.getX() )
				{
					//play click sound + success
					AudioManager.getInstance().playClick();
					round1.setScale(0.8f); //fill a little
					checkSuccess();	
				}
				
				super.clicked(event, x, y);
			}
		});
		addActor(round1);
		
		//S - round2
		round2 = new Sprite(levelId,"round.png");
		round2.setPosition(406, 333+0);
		round2.setTouchable(Touchable.disabled);
		round2.setOriginToCenter();
		
		round2.addListener( new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if( line2.getX() > round2.getX()+round2.getWidth() )
				{
					
					round2.setScale(0.8f); //fill a little
					//play click sound + success
					AudioManager.getInstance().playClick();
					
					checkSuccess();	
				}
				
				super.clicked(event, x, y);
			}
		});
		addActor(round2);
		
		//D - door3 / door4
		door3 = new Sprite(levelId,"door3.png");
		// The doors are added after the lines and rounds, so they draw on top and take touches
		// first wherever they overlap them, until the skull lever slides them away.
		door3.setPosition(0, 328);
		addActor(door3);
		
		door4 = new Sprite(levelId,"door4.png");
		door4.setPosition(390, 328);
		addActor(door4);
		
		// tilt rolls the skull onto the part
		tilt = new Tilt(
				new float[]{-3}, //left
				new Runnable() {
					
					@Override
					public void run() {
						// Nothing happens until part is locked, and tilt stays in the scene
						// meanwhile. After that, the skull turns 180 degrees while its left edge
						// moves onto part's right edge over one second, and tilt is removed from
						// the scene.
						if( part.getX()+part.getWidth()<400 ) {
							
							//play sound
							AudioManager.getInstance().play("sfx/levels/moving2.ogg");
							
							//rotate
							skull.addAction(Actions.parallel(
									Actions.rotateBy(180, 1),//180 degree
									Actions.moveTo(part.getX()+part.getWidth(), skull.getY(), 1)
									));
							
							//remove tilt
							tilt.remove();
						}
					}
				}, 
				2, -1);
		addActor(tilt);
		
		
		//R - region
				region = new Region(18, 256, 66, 60);
				region.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y)
					{
						// Placing the skull consumes it from the inventory and hides the region,
						// so the placement happens once.
						if (getInventory().isActiveItemEquals(skull)) 
						{
							AudioManager.getInstance().playClick();
							
							//place skull
							sprSkull.setVisible(true);
							region.setVisible(false);

							// remove active skull item
							getInventory().getActiveCell().reset();
						}
					}
				});
				addActor(region);
		
		//E - skull
		skull = new Entity(levelId,"skull.png");
		// Starts at x 480, which is also the initial limit for part's right edge.
		skull.setPosition(480, 4);
		skull.setOriginToCenter(); //rotate center
		skull.addListener( new ClickListener()
		{
			// Touching the skull undoes the 180-degree turn left by the roll.
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				
				//rotate
				skull.addAction( Actions.rotateTo(0, 0.1f));
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		addActor(skull);
	}
	
}
