/*
 * Runs a whack-a-mole round over six board spots: a mouse and a dog pop up at random spots on
 * their own repeating cycles. While the hammer is the active inventory item, tapping the mouse
 * raises the shared step counter by one and tapping the dog lowers it by three. A line sprite
 * across the top is scaled horizontally to that counter to show progress. At the start of each
 * mouse cycle the counter is checked. At 20 or more, both animals are frozen and made untouchable,
 * and after a delay the board group slides off the bottom and checkSuccess opens the entry once.
 */
package com.solvetro.doors2.beta.game.levels;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager.ResourceType;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level091 extends GameScene {
	private Group grBoard;
	private Sprite sprBoard;
	/**
	 * Indexes 0 to 5 into arrPosition; each animal's reroll reads the other's index to avoid
	 * landing on the same spot.
	 */
	int dogPosition = 0;
	int mousePosition = 0;
	private Sprite sprDog;
	private Sprite sprLine;
	private Sprite sprMouse;
	/**
	 * Net hits: +1 per mouse hit and -3 per dog hit, floored at 0. It is also the line's X scale
	 * and, at 20 or more, the win condition.
	 */
	int step = 0;
	private Entity hammer;
	private Entry entry;	
	private boolean isSuccess;
	
	private float[][] arrPosition = new float[][] {{90, 46}, {105, 187}, {114, 299}, {265, 299}, {277, 187}, {288, 46}};
	
	public level091() 
	{
		levelId = 91;
		resources.put(ResourceType.SOUND, "sfx/levels/mouse2.ogg");
		resources.put(ResourceType.SOUND, "sfx/levels/screech_dog.ogg");
		resources.put(ResourceType.SOUND, "sfx/levels/swipe.ogg");
	}
	
	private boolean checkSuccess()
	{
		// Only the first call runs success and returns true; later calls do nothing.
		if (isSuccess) return false;
		
		success();
		
		return true;
	}	
	
	private void success()
	{
		entry.open();
		isSuccess = true;	
		LogManager.getInstance().debugLog("SUCCESS");
	}
	
	@Override
	public void create() 
	{
		// Reset here so state from an earlier create does not carry over into a new round.
		step = 0;
		isSuccess = false;
		
		addActor(new Background(levelId));
		
		entry = new Entry(levelId);
		entry.setPosition(121, 130, 236, 130);
		addActor(entry);		
		
		// Holds the board, mouse and dog so the win sequence can slide all three away together;
		// added after the entry, it draws over it until it moves.
		grBoard = new Group();
		grBoard.setPosition(0, 0);
		grBoard.setSize(480, 600);
		addActor(grBoard);
		
		sprLine = new Sprite(levelId, "line.jpg");
		// With origin X 0 and scale X 0 the line starts with no width and grows rightward from x
		// 0. It is not in grBoard, so it stays when the board slides away.
		sprLine.setPosition(0, 600 - sprLine.getHeight());		
		sprLine.setOriginX(0);
		sprLine.setScaleX(0);
		addActor(sprLine);
		
		sprBoard = new Sprite(levelId, "board.png");
		sprBoard.setPosition(0, 0);
		grBoard.addActor(sprBoard);
		
		sprMouse = new Sprite(levelId, "mouse.png");
		sprMouse.setPosition(arrPosition[0][0], arrPosition[0][1]);
		sprMouse.setOriginToCenter();
		sprMouse.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown (InputEvent event, float x, float y,int pointer, int button) 
			{
				// Only a hammer touch counts: after 5 hits the line eases over 0.5 s to 5 times
				// its texture width.
				if (getInventory().isActiveItemEquals(hammer)) {				
					AudioManager.getInstance().play("sfx/levels/mouse2.ogg");
					step++;
					sprLine.addAction(scaleTo(step, 1, 0.5f));
				}
				return super.touchDown(event, x, y, pointer, button);
			}			
		});
		
		// Each cycle picks a spot, grows in 0.5 s, holds 0.2 s and shrinks in 0.2 s, 0.9 s in all.
		// From the second cycle on, the jump happens while the mouse is shrunk to 0.
		sprMouse.addAction(repeat(RepeatAction.FOREVER, sequence(
			run(new Runnable() {
				@Override
				public void run() {
					mousePosition = MathUtils.random(0, 5);
					
					if(mousePosition == dogPosition) {
						// Steps off the dog's spot, one forward or, from 5, back by 1 to 3,
						// landing on 2 to 4; for example, dog at 2 and a roll of 2 gives 3.
						mousePosition = (mousePosition == 5) ? mousePosition - MathUtils.random(1,3) : mousePosition + 1;
					}
					
					// The win is checked only here, once per mouse cycle, and when step has
					// reached 20, also if two hits in one cycle took it past 20.
					if (step >= 20) {
						sprMouse.clearActions();
						// Scale is restored because at this point in the cycle the mouse has just
						// shrunk to 0.
						sprMouse.setScale(1, 1);
						sprMouse.setTouchable(Touchable.disabled);
						sprMouse.addAction(repeat(RepeatAction.FOREVER,sequence(
										rotateTo(-10, 1),
										rotateTo(10, 1))));
						
						sprDog.clearActions();
						// The dog's cycle can be at any scale now, so it is reset before the pulse
						// starts.
						sprDog.setScale(1, 1);
						sprDog.setTouchable(Touchable.disabled);
						sprDog.addAction(repeat(RepeatAction.FOREVER,sequence(
										scaleTo(0.95f, 0.95f, 0.1f),										
										scaleTo(1, 1, 0.1f))));
						
						// After 4 s the board slides down by its own height of 600 in 0.5 s,
						// uncovering the entry; checkSuccess runs once the move ends.
						grBoard.addAction(sequence(
								delay(4),
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										AudioManager.getInstance().play("sfx/levels/swipe.ogg");									
									}
								}),
								moveTo(0, -grBoard.getHeight(), 0.5f),
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										checkSuccess();
									}
								})));
						
					} 					
					
					// This runs on the winning cycle too, so the frozen mouse ends up at the newly
					// picked spot.
					sprMouse.setPosition(arrPosition[mousePosition][0], arrPosition[mousePosition][1]);		
				}
			}),
			scaleTo(1, 1, 0.5f),
			delay(0.2f),
			scaleTo(0, 0, 0.2f))));		
		
		grBoard.addActor(sprMouse);		
		
		sprDog = new Sprite(levelId, "dog.png");
		sprDog.setPosition(arrPosition[3][0], arrPosition[3][1]);
		sprDog.setOriginToCenter();
		sprDog.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown (InputEvent event, float x, float y,int pointer, int button) 
			{
				if (getInventory().isActiveItemEquals(hammer)) {				
					AudioManager.getInstance().play("sfx/levels/screech_dog.ogg");
					// A dog hit costs three but never goes below zero: step 7 becomes 4, and step
					// 2 becomes 0.
					if (step >= 3) {
						step -= 3;
					} else {
						step = 0;
					}
					
					// The line dims to 0.1 alpha and back as a penalty flash, then eases to the
					// new step.
					sprLine.addAction(sequence(
									alpha(0.1f, 0.1f),
									alpha(1, 0.2f),
									scaleTo(step, 1, 0.5f)));
					
				}
				return super.touchDown(event, x, y, pointer, button);
			}			
		});
		
		sprDog.addAction(repeat(RepeatAction.FOREVER, sequence(
			run(new Runnable() {
				@Override
				public void run() {
					dogPosition = MathUtils.random(0, 5);
					
					if(mousePosition == dogPosition) {
						// Here mousePosition equals dogPosition, so from 5 the dog lands on 2 to
						// 4, as the mouse does.
						dogPosition = (dogPosition == 5) ? mousePosition - MathUtils.random(1,3) : dogPosition + 1;
					}
					
					sprDog.setPosition(arrPosition[dogPosition][0], arrPosition[dogPosition][1]);		
				}
			}),
			scaleTo(1, 1, 0.5f),
			delay(0.25f),
			scaleTo(0, 0, 0.2f))));		
		
		grBoard.addActor(sprDog);
		
		hammer = new Entity(levelId, "hammer.png");
		hammer.setPosition(20, 10);
		addActor(hammer);
	}
}
