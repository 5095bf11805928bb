/*
 * Runs an aquarium puzzle: the player opens a cabinet door to reach fish food, taps the food onto
 * a strip of the tank, and touches the key that the fed fish then flashes for a moment. All
 * scenery sits in one 480 by 600 group drawn over the entry. Touching the key swaps the feeding
 * fish for a copy and later slides the whole group off to the left to reveal the entry. Tapping
 * the entry with the key as the active inventory item opens it once through checkSuccess and
 * success.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level089 extends GameScene {
	private Entry entry;
	private boolean isSuccess;
	private Sprite sprAquarium;
	private Sprite sprDoorClose;
	private Sprite sprDoorOpen;
	private Sprite sprFish1;
	private Sprite sprFish2;
	private Sprite sprFish3;
	private Group grAquarium;
	private Region region;
	private Entity feed;
	private Entity key;
	public level089() {
		this.levelId = 89;
		// These paths are passed to AudioManager.play later, so they must match exactly.
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/aquarium.ogg");
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/woodHit.ogg");
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/snow1.ogg");
	}

	/**
	 * Calls success only the first time and returns false afterwards, so repeated taps with the
	 * key open the entry once.
	 */
	private boolean checkSuccess() {
		if (!isSuccess) {
			success();
			return true;
		}
		return false;
	}

	private void success() {
		entry.open();
		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}
	@Override
	public void create() {
		// The group covers the whole screen, so moving it to x = -480 later takes every child
		// fully out of view.
		grAquarium= new Group();
		grAquarium.setPosition(0, 0);
		grAquarium.setSize(480, 600);
		isSuccess = false;
		addActor(new Background(levelId));


		entry = new Entry(levelId);
		entry.setPosition(121, 130, 236, 130);
		// A tap does anything only while the key is the active inventory item.
		entry.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(getInventory().isActiveItemEquals(key))checkSuccess();
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		addActor(entry);
		
		sprAquarium=new Sprite(levelId, "aquarium.png");
		sprAquarium.setPosition(50, 15);
		grAquarium.addActor(sprAquarium);
		// Repeats forever, playing the aquarium sound every 4 seconds.
		sprAquarium.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				AudioManager.getInstance().play("sfx/levels/aquarium.ogg");				
			}
		}),Actions.delay(4))));
		
		
		
		feed=new Entity(levelId, "feed.png");
		feed.setPosition(182, 59);
		grAquarium.addActor(feed);
		
		// Added after the food, so it is drawn over it; a tap swaps it for the open door, and once
		// hidden it cannot be tapped again.
		sprDoorClose=new Sprite(levelId, "door_close.png");
		sprDoorClose.setPosition(69, 47);
		sprDoorClose.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				AudioManager.getInstance().play("sfx/levels/woodHit.ogg");
				sprDoorClose.setVisible(false);
				sprDoorOpen.setVisible(true);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		grAquarium.addActor(sprDoorClose);
		
		
		sprDoorOpen=new Sprite(levelId, "door_open.png");
		sprDoorOpen.setPosition(67, 13);
		sprDoorOpen.setVisible(false);
		// The open door ignores touches, so taps pass through it to actors behind it.
		sprDoorOpen.setTouchable(Touchable.disabled);
		grAquarium.addActor(sprDoorOpen);
		
		
		sprFish1=new Sprite(levelId, "fish1.png");
		sprFish1.setPosition(308, 329);
		// Fish ignore touches, so taps go to the region, food or key behind them.
		sprFish1.setTouchable(Touchable.disabled);
		sprFish1.setOriginToCenter();
		
		grAquarium.addActor(sprFish1);
		// Endless patrol; each scaleTo(-1,1) mirrors the fish at a turn, and the centred origin
		// keeps the flip in place.
		sprFish1.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.moveTo(100, 351, 3),Actions.scaleTo(-1,1,0.5f),Actions.moveTo(308, 329, 4),Actions.scaleTo(1,1,0.5f), Actions.moveTo(100, 380, 3),Actions.scaleTo(-1,1,0.5f),Actions.moveTo(308, 350, 4),Actions.scaleTo(1,1,0.5f))));
		
		// Hidden copy that takes over from the first fish when the key is touched.
		sprFish3=new Sprite(levelId, "fish2.png");
		sprFish3.setPosition(308, 329);
		sprFish3.setTouchable(Touchable.disabled);
		sprFish3.setVisible(false);
		sprFish3.setOriginToCenter();
		grAquarium.addActor(sprFish3);
		
		sprFish2=new Sprite(levelId, "fish3.png");
		sprFish2.setPosition(92, 386);
		sprFish2.setTouchable(Touchable.disabled);
		sprFish2.setOriginToCenter();
		grAquarium.addActor(sprFish2);
		sprFish2.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.moveTo(291, 328, 4),Actions.scaleTo(-1,1,0.5f),Actions.moveTo(92, 398, 4),Actions.scaleTo(1,1,0.5f), Actions.moveTo(180, 334, 3),Actions.scaleTo(-1,1,0.5f),Actions.moveTo(81, 322, 4),Actions.scaleTo(1,1,0.5f))));
		
		// Tap area at (75,414), 320 by 76, that reacts only while the food is the active item.
		region=new Region(75, 414, 320, 76);
		region.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Using the food empties its inventory cell and hides the region, so feeding
				// happens once; the new loop climbs to about (143,420) and shows the key there for
				// one second each cycle.
				if(getInventory().isActiveItemEquals(feed)){
					getInventory().getActiveCell().reset();
					region.setVisible(false);
					AudioManager.getInstance().play("sfx/levels/snow1.ogg");
					sprFish1.clearActions();
					sprFish1.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(1,1,0.5f),Actions.parallel(Actions.moveTo(140, 387, 3),Actions.rotateTo(-45,3)),Actions.moveTo(140, 381, 1),Actions.moveTo(140, 387, 3),Actions.moveTo(145, 381, 1),Actions.moveTo(143, 400, 3),Actions.parallel(Actions.rotateTo(60,1),Actions.moveTo(143, 420, 1)),Actions.run(new Runnable() {
						
						@Override
						public void run() {
							key.setVisible(true);
							
						}
					}),Actions.delay(1),Actions.run(new Runnable() {
						
						@Override
						public void run() {
							key.setVisible(false);
							
						}
					}),Actions.moveTo(100, 351, 3),Actions.parallel(Actions.scaleTo(-1,1,0.5f),Actions.rotateTo(0,0.5f)),Actions.moveTo(308, 329, 4))));
				}
			}
		});
		
		grAquarium.addActor(region);
		
		key=new Entity(levelId, "key.png");
		key.setPosition(160, 435);
		// The key starts transparent and hidden; while the fish flashes it, it is visible and
		// touchable but not yet seen.
		key.setColor(1,1,1,0);
		key.setVisible(false);
		key.addListener(new ClickListener(){
			@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// A later touch of the key, e.g. after a press that slid off it, starts nothing again.
			if (sprFish3.isVisible()) return super.touchDown(event, x, y, pointer, button);
			// Touching makes the key opaque; the group then waits 4 seconds and slides 480 pixels
			// left over one second, uncovering the entry beneath it.
			key.setColor(1,1,1,1);
			grAquarium.addAction(Actions.sequence(Actions.delay(4),Actions.moveTo(-480,0,1)));
			
			// The copy starts from the first fish's exact position, mirror and tilt, so the swap
			// is not seen; its loop repeats the climb but never shows or hides the key.
			sprFish3.setPosition(sprFish1.getX(), sprFish1.getY());
			sprFish3.setScale(sprFish1.getScaleX(),sprFish1.getScaleY());
			sprFish3.setRotation(sprFish1.getRotation());
			sprFish3.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.moveTo(100, 351, 3),Actions.parallel(Actions.scaleTo(-1,1,0.5f),Actions.rotateTo(0,0.5f)),Actions.moveTo(308, 329, 4),Actions.scaleTo(1,1,0.5f),
					Actions.parallel(Actions.moveTo(140, 387, 3),Actions.rotateTo(-45,3)),Actions.moveTo(140, 381, 1),Actions.moveTo(140, 387, 3),Actions.moveTo(145, 381, 1),Actions.moveTo(143, 387, 3),Actions.parallel(Actions.rotateTo(60,1),Actions.moveTo(143, 420, 1)))));
			sprFish3.setVisible(true);
			sprFish1.setVisible(false);
			// Stops the hidden fish's loop, which would keep showing and hiding the key.
			sprFish1.clearActions();
			return super.touchDown(event, x, y, pointer, button);
		}});
		grAquarium.addActor(key);
		
		
		addActor(grAquarium);
	}
}
