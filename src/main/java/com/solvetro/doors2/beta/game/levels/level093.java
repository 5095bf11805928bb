/*
 * Sets up rocking and spinning stars and a ticking pendulum, and gates the entry behind two Tilt
 * callbacks and one item use. The first Tilt's callback slides the kol entity into view and
 * removes that Tilt. Using kol as the active item on the region empties that inventory cell, shows
 * sprKol, and stops every star and the pendulum. Only then are tilt2 and tilt3 created. Whichever
 * of them calls back first swings the pendulum to 30 or -30 degrees, removes both, and calls
 * checkSuccess when the swing ends, so the entry opens once.
 */
package com.solvetro.doors2.beta.game.levels;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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
import com.solvetro.doors2.beta.managers.ResourcesManager.ResourceType;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level093 extends GameScene {
	private Entry entry;
	private boolean isSuccess;
	private Keyboard keyboard;
	private Tilt tilt;
	/**
	 * The entity the first Tilt slides in and the region tests as the active item; sprKol is the
	 * separate sprite shown once it is used.
	 */
	private Entity kol;
	private Sprite sprKol;
	private Sprite sprStar1;
	private Sprite sprStar2;
	private Sprite sprStar3;
	private Sprite sprStar4;
	private Sprite sprStar5;
	private Sprite sprPendulum;
	private Region region;
	private Tilt tilt2;
	private Tilt tilt3;
	
	public level093() 
	{
		levelId = 93;
		resources.put(ResourceType.SOUND, "sfx/levels/tick2.ogg");
		resources.put(ResourceType.SOUND, "sfx/levels/moving.ogg");
	}
	
	private boolean checkSuccess()
	{
		// The guard lets only the first call run success, so tilt2 and tilt3 cannot open the entry
		// twice.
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
		isSuccess = false;
		
		// First gate: the callback moves kol from x 490 to (357, 10) over 1 s, then removes this
		// Tilt so the slide runs once.
		tilt = new Tilt(new float[] {-4}, new Runnable() {
			
			@Override
			public void run() {				
				AudioManager.getInstance().play("sfx/levels/moving.ogg");
				kol.addAction(moveTo(357, 10, 1));
				tilt.remove();
			}
		},2, -1);
		addActor(tilt);
		
		addActor(new Background(levelId));							
		
		entry = new Entry(levelId);
		entry.setPosition(121, 130, 236, 130);
		addActor(entry);			
		
		sprStar3 = new Sprite(levelId, "star3.png");
		sprStar3.setPosition(-10, 435);
		sprStar3.setOriginToCenter();
		// star3 and star1 rock between 25 and -25 degrees in opposite phase, 1 s per swing with
		// exp5 easing. star2, star4 and star5 each turn a full 360 degrees every 3 s and share
		// star2.png.
		sprStar3.addAction(repeat(RepeatAction.FOREVER, sequence(
				rotateTo(25, 1, Interpolation.exp5),
				rotateTo(-25, 1, Interpolation.exp5))));
		addActor(sprStar3);
		
		sprStar1 = new Sprite(levelId, "star1.png");
		sprStar1.setPosition(50, 490);
		sprStar1.setOriginToCenter();
		sprStar1.addAction(repeat(RepeatAction.FOREVER, sequence(
				rotateTo(-25, 1, Interpolation.exp5),
				rotateTo(25, 1, Interpolation.exp5))));
		addActor(sprStar1);
		
		sprKol = new Sprite(levelId, "kol.png");
		sprKol.setPosition(351, 383);
		// Kept hidden until kol is used on the region.
		sprKol.setVisible(false);
		addActor(sprKol);
		
		sprStar2 = new Sprite(levelId, "star2.png");
		sprStar2.setPosition(320, 433);
		sprStar2.setOriginToCenter();
		sprStar2.addAction(repeat(RepeatAction.FOREVER, Actions.rotateBy(360, 3)));
		addActor(sprStar2);
		
		sprStar4 = new Sprite(levelId, "star2.png");
		sprStar4.setPosition(170, 531);
		sprStar4.setOriginToCenter();
		sprStar4.addAction(repeat(RepeatAction.FOREVER, Actions.rotateBy(-360, 3)));
		addActor(sprStar4);
		
		sprStar5 = new Sprite(levelId, "star2.png");
		sprStar5.setPosition(356, 257);
		sprStar5.setOriginToCenter();
		sprStar5.addAction(repeat(RepeatAction.FOREVER, Actions.rotateBy(-360, 3)));
		addActor(sprStar5);
		
		sprPendulum = new Sprite(levelId, "pendulum.png");
		sprPendulum.setPosition(187, 75);
		// Pivots at the horizontal centre, 26 px below the top edge (origin y counts from the
		// bottom), so the body swings below that point.
		sprPendulum.setOrigin(sprPendulum.getWidth()/2, sprPendulum.getHeight()-26);
		// A tick plays at the start of each 1 s swing, giving two ticks per 2 s period.
		sprPendulum.addAction(repeat(RepeatAction.FOREVER,sequence(
						run(new Runnable() {
							
							@Override
							public void run() {
								AudioManager.getInstance().play("sfx/levels/tick2.ogg");
							}
						}),
						rotateTo(-25, 1, Interpolation.exp5),						
						run(new Runnable() {
							
							@Override
							public void run() {
								AudioManager.getInstance().play("sfx/levels/tick2.ogg");
							}
						}),
						rotateTo(25, 1, Interpolation.exp5))));
		addActor(sprPendulum);
		
		region = new Region(380, 420, 100, 45);
		region.addListener(new ClickListener()
		{			
			@Override
			public boolean touchDown (InputEvent event, float x, float y,int pointer, int button) 
			{
				// Clearing every star's actions freezes it at its current angle; the pendulum
				// alone eases back to 0 over 1 s.
				if (getInventory().isActiveItemEquals(kol)) 
				{					
					getInventory().getActiveCell().reset();
					sprKol.setVisible(true);
					AudioManager.getInstance().playClick();
					sprStar1.clearActions();
					sprStar2.clearActions();
					sprStar3.clearActions();
					sprStar4.clearActions();
					sprStar5.clearActions();
					sprPendulum.clearActions();
					sprPendulum.addAction(rotateTo(0, 1));
					
					// tilt2 and tilt3 exist only after kol is placed. Each callback removes both
					// Tilts, and both fields are assigned within this handler before either Tilt
					// can call back.
					tilt2 = new Tilt(new float[] {4}, new Runnable() {
						
						@Override
						public void run() {
							sprPendulum.addAction(sequence(
									rotateTo(30, 1, Interpolation.exp5),
									Actions.run(new Runnable() {										
										@Override
										public void run() {											
											// Runs after the 1 s swing completes.
											checkSuccess();
										}
									})));
							tilt2.remove();
							tilt3.remove();
						}
					},2, -1);
					addActor(tilt2);
					
					tilt3 = new Tilt(new float[] {-4}, new Runnable() {
						
						@Override
						public void run() {							
							sprPendulum.addAction(sequence(
									rotateTo(-30, 1, Interpolation.exp5),
									Actions.run(new Runnable() {										
										@Override
										public void run() {											
											checkSuccess();
										}
									})));
							tilt2.remove();
							tilt3.remove();
						}
					},2, -1);
					addActor(tilt3);
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		addActor(region);
		
		// Created last, after the listeners that reference it; it waits at x 490 until the first
		// Tilt's callback moves it.
		kol = new Entity(levelId, "kol.png");
		kol.setPosition(490, 10);
		addActor(kol);	 		
	}	
}
