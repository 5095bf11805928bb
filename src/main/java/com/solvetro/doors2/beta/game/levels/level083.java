/*
 * Builds a room whose door opens once a snow pile has been shovelled away. A Tilt actor has to
 * finish first: its callback drops the shovel into reach and makes it touchable. While the shovel
 * is the active inventory item, pressing the pile shows a shovelful sprite that follows the drag.
 * Carrying it off either screen edge shrinks the pile by 0.1 of scale, once per press. When the
 * pile is small enough, it is set to zero and success is checked.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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

public class level083 extends GameScene {
	private Entry entry;
	private boolean isSuccess;
	private Sprite sprSnow, sprSnow2;
	private Entity shovel;
	private Tilt tilt;
	/**
	 * Allows one shovelful per press: touchDown clears the flag, and the first crossing off either
	 * edge sets it.
	 */
	private boolean isShowelFull = false;
	private Keyboard keyboard;
	private Region region;
	
	
	public level083() {
		levelId = 83;
		
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/snow1.ogg");
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/snow2.ogg");
	}

	private boolean checkSuccess() {
		if (isSuccess)
			return false;
		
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
		isShowelFull = false;
		
		addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(121, 130,
				236, 130);
		addActor(entry);
		
		sprSnow = new Sprite(levelId, "snow.png");
		sprSnow.setOriginX(sprSnow.getWidth()/2);
		sprSnow.setPosition(0, 0);
		sprSnow.setScale(1.2f);
		sprSnow.addListener(new DragListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				isShowelFull = false;
				
				if (getInventory().isActiveItemEquals(shovel)) {
					sprSnow2.addAction(Actions.alpha(1.0f, 0.1f));
					// Centres the shovelful horizontally on the touch point, with its bottom half
					// its own height above it.
					sprSnow2.setPosition(x-sprSnow2.getWidth()/2, y+sprSnow2.getHeight()/2);
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				if (getInventory().isActiveItemEquals(shovel)) {
					sprSnow2.moveBy(x-getTouchDownX(), y-getTouchDownY());
					
					// A shovelful dragged off either side of the screen shrinks the snow pile
					if ((sprSnow2.getX()+sprSnow2.getWidth() <= 0) || sprSnow2.getX() >= 480) {
						if (!isShowelFull) {
							isShowelFull = true;
							AudioManager.getInstance().play("sfx/levels/snow1.ogg");
							
							// getScaleX is read before the queued 0.1 second shrink has run. The
							// size test below therefore judges what earlier shovelfuls left: from
							// 1.2, it passes only once the pile is down to about 0.3 or less.
							sprSnow.addAction(Actions.scaleTo(sprSnow.getScaleX()-0.1f, 
									sprSnow.getScaleX()-0.1f, 0.1f));
							
							if (sprSnow.getScaleX() < 0.3f) {
								// Drops the shrink queued above, which would start from 0 and
								// scale the pile back up.
								sprSnow.clearActions();
								sprSnow.setScale(0);
								
								checkSuccess();
							}
						}
					}
				}
				super.touchDragged(event, x, y, pointer);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Any release fades the shovelful out, whether or not it was carried off-screen.
				sprSnow2.addAction(Actions.alpha(0, 0.1f));
				super.touchUp(event, x, y, pointer, button);
			}
		});
		addActor(sprSnow);
		
		sprSnow2 = new Sprite(levelId, "snow2.png");
		sprSnow2.setOriginX(sprSnow.getWidth()/2);
		sprSnow2.setPosition(0, 0);
		// It is drawn above the pile, so it has to ignore touches, or it would take the presses
		// meant for sprSnow.
		sprSnow2.setTouchable(Touchable.disabled);
		sprSnow2.setColor(1.0f, 1.0f, 1.0f, 0);
		addActor(sprSnow2);
		
		tilt = new Tilt(new float[]{-2, 2, -2, 2, -2, 2}, new Runnable() {
			@Override
			public void run() {
				// Removes the tilt, then moves the shovel to (30, 90) while turning it to 20
				// degrees, both over 0.3 seconds.
				tilt.remove();
				
				shovel.addAction(Actions.parallel(Actions.sequence(Actions.moveTo(30, 90, 0.3f), Actions.run(new Runnable() {
					@Override
					public void run() {
						// Only after the fall can the shovel be touched, so it cannot be taken
						// while it is still out of reach.
						shovel.setTouchable(Touchable.enabled);
						AudioManager.getInstance().play("sfx/levels/snow2.ogg");
					}
				})), Actions.rotateTo(20, 0.3f)));
			}
		}, 2, -1);
		addActor(tilt);
		
		shovel = new Entity(levelId, "shovel.png");
		// Starts high at (40, 530) and slightly tilted, and stays untouchable until the tilt
		// callback moves it.
		shovel.setPosition(40, 530);
		shovel.setTouchable(Touchable.disabled);
		shovel.setRotation(-5);
		addActor(shovel);
		
	}

}
