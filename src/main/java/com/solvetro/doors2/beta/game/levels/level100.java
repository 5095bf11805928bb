/*
 * Builds a puzzle level: the screwdriver picked up from the wall opens the box door and reveals
 * the pliers, clicking the manhole turns on a flickering light and exposes the wires, and cutting
 * the wires with the pliers swaps the lighting, stops the fan and shows the open button that opens
 * the entry. Each step's target stays hidden or untouchable until the step before it, so the
 * listeners in create enforce the order. The isSuccess flag keeps the entry from being opened
 * twice.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.VibrateManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level100 extends GameScene {

	// SUCCESS
	private boolean isSuccess;
	
	// ENTITIES
	private Entry entry;
	
	/**
	 * Two light overlays; only their alpha is animated, and they are made visible by actions.
	 */
	private Sprite lightOn;
	private Sprite lightOff;

	private Sprite screwdriverImg;
	/**
	 * The wall picture (screwdriverImg) is only scenery; this entity is the item that goes into
	 * the inventory.
	 */
	private Entity screwdriver;
	private Entity pliers;

	private Sprite manhole;
	private Sprite boxDoor;
	private Fan fan;

	private Region openButton;
	/**
	 * Invisible hit area over the wires, made visible once the manhole is moved.
	 */
	private Region regionWires;
	
	
	public level100() {
		levelId = 100;
	}

	/**
	 * Returns true only on the first call; later calls return false and leave the entry alone.
	 */
	private boolean checkSuccess() {
		
		if(isSuccess) {
			return false;
		}
		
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

		// Resets the flag so the level starts unsolved each time create runs.
		isSuccess = false;
		
		// ENTITIES CREATE
		entry = new Entry(levelId);
		
		lightOff = new Sprite(levelId, "light_off.png");
		lightOn = new Sprite(levelId, "light_on.png");

		manhole = new Sprite(levelId, "manhole.png");
		
		boxDoor = new Sprite(levelId, "box_door.png");
		
		screwdriverImg = new Sprite(levelId, "screwdriver_img.png");
		screwdriver = new Entity(levelId, "screwdriver.png");
		pliers = new Entity(levelId, "pliers.png");
		
		openButton = new Region(175, 520, 120, 80);
		regionWires = new Region(90, 20, 140, 100);
		
		fan = new Fan();

		// ACTORS ADD
		addActor(new Background(levelId));
		addActor(entry);

		// Actors are stacked in the order they are added, so the lights cover the fan and tools,
		// the manhole and box door sit above the lights, and regionWires is on top.
		addActor(openButton);
		addActor(fan);
		addActor(screwdriverImg);
		addActor(screwdriver);
		addActor(pliers);
		addActor(lightOff);
		addActor(lightOn);
		addActor(manhole);
		addActor(boxDoor);
		addActor(regionWires);
		
		// SET POSITION
		entry.setPosition(110, 133, 229, 133);
		lightOff.setPosition(89, 2);
		lightOn.setPosition(0, 0);
		manhole.setPosition(33, 0);
		boxDoor.setPosition(405, 305);
		screwdriverImg.setPosition(6, 513);
		screwdriver.setPosition(15, 537);
		pliers.setPosition(430, 314);
		fan.setPosition(0, 500);
		
		// PROPERTY
		boxDoor.setOrigin(boxDoor.getWidth(), 0);
		// Centred origin makes the manhole's rotation turn about its middle.
		manhole.setOrigin(manhole.getWidth()/2, manhole.getHeight()/2);
		
		// Wires can't be reached until the manhole listener shows this region.
		regionWires.setVisible(false);
		
		lightOff.hide();
		// Alpha 0 plus hidden lets the show action reveal the overlay and then fade it up from
		// nothing.
		lightOff.setAlpha(0);
		// Disabled so the overlays never catch clicks meant for the items beneath them.
		lightOff.setTouchable(Touchable.disabled);
		
		lightOn.hide();
		lightOn.setAlpha(0);
		lightOn.setTouchable(Touchable.disabled);
		
		fan.setTouchable(Touchable.disabled);
		
		// Shown only when the wall picture is clicked.
		screwdriver.hide();
		
		pliers.hide();
		
		openButton.setVisible(false);
		
		//-----------------------------------------------------------
		
		// ACTIONS ON CREATE
		
		fan.start();

		//-----------------------------------------------------------		
		// LISTENERS
		
		screwdriverImg.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				screwdriverImg.hide();
				
				screwdriver.show();
				
				screwdriver.pushToInventory();	
				
			}		
		});
		
		boxDoor.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				// Only works with the screwdriver active; its cell is reset before the door
				// animates.
				if(getInventory().isActiveItemEquals(screwdriver)) {
					
					getInventory().getActiveCell().reset();
						
					AudioManager.getInstance().playClick();
					
					// Disabled so the door opens only once.
					boxDoor.setTouchable(Touchable.disabled);
				
					// The origin is at the right edge, so scaling width to 0.3 over 0.5 s keeps
					// that edge fixed while the door moves 20 right, looking like a swing open.
					boxDoor.addAction(Actions.parallel(
							Actions.moveBy(20, 0, 0.5f, Interpolation.sine),
							Actions.scaleTo(0.3f, 1, 0.5f, Interpolation.sine)
							));
					
					pliers.show();
				
				}
				
			}
		});
		
		manhole.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				AudioManager.getInstance().playClick();
				
				VibrateManager.getInstance().vibrate();
					
				// Disabled so the slide and the light sequence run only once.
				manhole.setTouchable(Touchable.disabled);
					
				// Manhole slides 140 left and 20 down while turning 20 degrees; the light then
				// fades to 0.8 alpha and flickers between 0.7 and 0.9 forever, each loop taking
				// 0.1+0.2+0.3+0.2 = 0.8 s.
				manhole.addAction(Actions.parallel(
							Actions.moveBy(-140, -20, 0.5f, Interpolation.sine),
							Actions.rotateBy(20,	0.5f, Interpolation.sine)
							));
				
				// LIGHT ON
				lightOn.addAction(Actions.sequence(
						Actions.show(),
						Actions.alpha(0.8f, 0.8f, Interpolation.swingOut),
						Actions.forever(Actions.sequence(
								Actions.alpha(0.9f, 0.1f, Interpolation.swingOut),
								Actions.alpha(0.8f, 0.2f, Interpolation.swingOut),
								Actions.alpha(0.7f, 0.3f, Interpolation.swing),
								Actions.alpha(0.9f, 0.2f, Interpolation.swingOut)
								))
						));
					
				regionWires.setVisible(true);
				
			}
		});
		
		regionWires.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				// Needs the pliers as the active item.
				if(getInventory().isActiveItemEquals(pliers)) {
					
					getInventory().getActiveCell().reset();
					
					AudioManager.getInstance().playClick();
						
					// Removing the region means the wires can be cut only once.
					regionWires.remove();
				
					// The endless flicker has to be cleared, or it would keep setting alpha while
					// the fade-out runs.
					lightOn.clearActions();
					lightOn.addAction(Actions.fadeOut(1, Interpolation.swingIn));
					
					// The dim light fades in over 1 s, then flickers in its own 0.8 s loop.
					lightOff.addAction(Actions.sequence(
							Actions.show(),
							Actions.fadeIn(1, Interpolation.sineOut),
							Actions.forever(Actions.sequence(
									Actions.alpha(0.9f, 0.1f, Interpolation.swingOut),
									Actions.alpha(0.7f, 0.2f, Interpolation.swingOut),
									Actions.alpha(0.8f, 0.3f, Interpolation.swing),
									Actions.alpha(0.9f, 0.2f, Interpolation.swingOut)
									)))
							);
					
					openButton.setVisible(true);
					
					fan.stop();
					
				}				
				
			}
		});
		
		openButton.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				AudioManager.getInstance().playClick();
				
				// The return value is ignored; repeat clicks after success do nothing.
				checkSuccess();
				
			}
		});

	}

	//-----------------------------------------------------------
	// MY ACTORS
	
	private class Fan extends Group{

		/**
		 * Five blade frames, all starting at alpha 0, blinked in turn to fake spinning.
		 */
		private Array<Sprite> fans;
		private Sprite fanGrate;

		private Fan() {

			fans = new Array<Sprite>();

			for(int i = 1; i <= 5; i++) {
				Sprite s = new Sprite(levelId, "fan" + i + ".png");
				s.setAlpha(0);
				addActor(s);
				fans.add(s);
			}

			// Added after the frames so the grate is drawn over the blades.
			fanGrate = new Sprite(levelId, "fan_grate.png");
			addActor(fanGrate);

		}

		public void start() {

			// 5 frames times 0.03 s gives 0.15 s per turn.
			final float fullDuration = fans.size * 0.03f;

			// Each turn starts frame i after i*0.03 s; it fades in and out over 0.06 s, so
			// neighbouring frames overlap, and the group waits 0.15 s before starting the next
			// turn.
			addAction(Actions.forever(Actions.sequence(
					Actions.run(new Runnable() {

						@Override
						public void run() {

							float delay = 0;

							for(int i = 0; i < fans.size; i++) {
								fans.get(i).addAction(Actions.delay(delay,
										Actions.parallel(Actions.sequence(Actions.fadeIn(0.03f, Interpolation.sineOut),
												Actions.fadeOut(0.03f, Interpolation.sineIn)),
												Actions.delay(fullDuration))));
								delay += 0.03f;
							}

						}
					}),			
					Actions.delay(fullDuration)
					)));			

		}
		
		public void stop() {
			// Clearing the group's actions ends the forever loop; the frames are then hidden and
			// frame index 2 is left fully opaque as a still image.
			clearActions();
			for(Sprite s : fans) {
				s.clearActions();
				s.setVisible(false);
			}
			fans.get(2).setVisible(true);
			fans.get(2).setAlpha(1);
		}

	}
	
}
