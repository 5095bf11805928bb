/*
 * Runs a slingshot puzzle. Tapping the stone pile puts a stone into the inventory. With that stone
 * active, the player drags the rubber to set power and angle, then releases to fire a stone image
 * in an arc. Each frame the slingshot tests the flying stone against the vase group, and a hit
 * makes that vase fall and break. After three breaks the key and lock region appear, and tapping
 * the lock with the key active opens the entry through checkSuccess.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level048 extends GameScene {
	private Entry entry;
	private Sprite stones;
	private Entity stone;
	private Group vasesGroup;
	private Vase vase1;
	private Vase vase2;
	private Vase vase3;
	/**
	 * Counts vases whose break animation has finished; the key and lock appear when it reaches 3.
	 */
	private int vaseCount;
	private Region regionLock;
	private Entity key;
	private Slingshot slingshot;
	private boolean isSuccess;

	public level048() {
		levelId = 48;

		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/break.ogg");
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/excellent.ogg");
	}

	/**
	 * Returns false once the level is already solved, so success runs at most once.
	 */
	private boolean checkSuccess() {
		if (isSuccess) return false;
		success();
		return true;
	}

	private void success() {
		regionLock.setVisible(false);
		entry.open();
		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}

	@Override
	public void create() {
		isSuccess = false;
		vaseCount = 0;
		
		// background
		addActor(new Background(levelId));
		
		// entry
		entry = new Entry(levelId);
		entry.setPosition(127, 129, 241, 129);
		addActor(entry);
		
		// stones
		stones = new Sprite(levelId, "stones.png");
		stones.setPosition(210, 0);
		stones.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Gives a stone only while none is in the inventory, so repeated taps add nothing.
				// The stone takes the pile's x but keeps its own y.
				if (!stone.isInInventory()) {
					stone.setPosition(stones.getX(), stone.getY());
					stone.setVisible(true);
					stone.pushToInventory();
				}
			}
		});
		addActor(stones);
		
		// stone
		stone = new Entity(levelId, "stone.png");
		stone.setVisible(false);
		addActor(stone);
		
		// vase1
		vase1 = new Vase(1, 359, 385);
		addActor(vase1);
		
		// vase2
		vase2 = new Vase(2, 348, 287);
		addActor(vase2);
		
		// vase3
		vase3 = new Vase(3, 364, 189);
		addActor(vase3);
		
		// vases group
		vasesGroup = new Group();
		// A scene2d actor has one parent, so these calls move the vases out of the level root; the
		// slingshot's hit test searches only this group.
		vasesGroup.addActor(vase1);
		vasesGroup.addActor(vase2);
		vasesGroup.addActor(vase3);
		addActor(vasesGroup);
		
		// lock region
		regionLock = new Region(170, 210, 150, 150);
		// Stays hidden until all three vases are broken, so the lock can't be tapped early.
		regionLock.setVisible(false);
		regionLock.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (getInventory().isActiveItemEquals(key)) {
					getInventory().getActiveCell().reset();
					AudioManager.getInstance().playClick();					
					checkSuccess();
				}
			}
		});
		addActor(regionLock);
		
		// key
		key = new Entity(levelId, "key.png");
		key.setVisible(false);
		addActor(key);
		
		// slingshot
		slingshot = new Slingshot();
		slingshot.setPosition(20, 30);
		addActor(slingshot);
	}
	
	
	/**
	 * Holds the frame, the rubber and the flying stone. isLocked blocks a new drag until the
	 * rubber snaps back, and isStoneHit lets each shot break at most one vase.
	 */
	private class Slingshot extends Group {
		private float minScale = 0.4f;
		private Sprite slingshot;
		private Sprite rubber;
		private Sprite stoneImg;
		private boolean isLocked;
		private boolean isStoneHit;
		
		private Slingshot() {
			setSize(150, 150);
			
			// stone
			stoneImg = new Sprite(levelId, "stone.png");
			stoneImg.setOriginToCenter();
			stoneImg.setScale(0.6f);
			stoneImg.setVisible(false);
			addActor(stoneImg);
			
			// rubber
			rubber = new Sprite(levelId, "rubber.png");
			rubber.setPosition(0, 53);
			rubber.setOrigin(rubber.getWidth() * 0.95f, rubber.getHeight() * 0.85f);
			rubber.setScaleX(minScale);
			addActor(rubber);
			
			// frame
			slingshot = new Sprite(levelId, "slingshot.png");
			slingshot.setPosition(108, 0);
			addActor(slingshot);
			
			// rubber drag listener
			DragListener dl = new DragListener(){
				private float minX =  20;
				private float maxX = 120;
				private float minY =   0;
				private float maxY = 150;
				private float power;
				private float rotate;
				// Both multipliers map the drag box onto 0..100: 100 / (120 - 20) = 1 per unit in
				// x, and 100 / 150 in y.
				private float multiplierX = 100f / (maxX - minX);
				private float multiplierY = 100f / (maxY - minY);
				private float rotateFix = 50;
				
				@Override
				public void drag(InputEvent event, float x, float y, int pointer) {
					// Dragging left raises power. For example, x = 70 gives power (120 - 70) * 1 =
					// 50 and scaleX 0.4 + 0.5 * 0.6 = 0.7. Outside the box the last value is kept.
					if (x > minX && x < maxX) {
						power = (maxX - x) * multiplierX;
						rubber.setScaleX(minScale + (power / 100) * (1 - minScale)); 
					}
					
					// Maps y from 50 degrees at the bottom to -50 at the top; for example, y = 75
					// gives 50 - 75 * 100/150 = 0.
					if (y > minY && y < maxY) {
						rotate = (y - minY) * multiplierY;
						rotate = rotateFix - rotate;
						rubber.setRotation(rotate);
						stoneImg.setRotation(rotate);
					}
				}

				@Override
				public void dragStart(InputEvent event, float x, float y, int pointer) {
					// Locks the slingshot until the snap-back ends. Power restarts at 0, so a drag
					// that never enters the box fires with no power.
					getInventory().getActiveCell().reset();
					isLocked = true;
					isStoneHit = false;
					power = 0;
					rotate = 0;
				}
				
				@Override
				public void dragStop(InputEvent event, float x, float y, int pointer) {
					// Shifts by -50, so shot receives 0 when the rubber is at 50 and -100 when it
					// is at -50.
					shot(power, rubber.getRotation() - rotateFix);
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Returning false keeps the drag from starting unless the slingshot is
					// unlocked and the stone is active.
					if (!isLocked && getInventory().isActiveItemEquals(stone)) return super.touchDown(event, x, y, pointer, button);
					else return false;
				}
			};
			dl.setTapSquareSize(5);
			
			addListener(dl);
		}
		
		private void shot(float power, float rotation) {
			LogManager.getInstance().debugLog("power", power);
			
			// rubber action
			rubber.addAction(Actions.sequence(
								Actions.parallel(
									Actions.scaleTo(minScale, 1, 0.8f, Interpolation.elasticOut),
									Actions.rotateTo(0, 0.8f, Interpolation.elasticOut)
								),
								Actions.run(new Runnable(){
									@Override
									public void run() {
										isLocked = false;
									}
								})
							));
			
			// stone action
			stoneImg.clearActions();
			stoneImg.setPosition(120, 100);
			stoneImg.show();
			float x = 480;
			// Target height follows rotation: 0 gives 800, -50 gives 350 and -100 gives -100.
			float y = 9 * rotation + 800;
			// Steeper, stronger shots fly faster. For example, rotation -50 and power 50 give 0.8
			// * 20000/22500 - 0.2 ≈ 0.51 s; rotation -100 and power 100 give about 0.04 s.
			float duration = 0.8f * ((22500 - rotation * rotation) / 22500) - ((power / 100) * 0.4f);
			// A linear move toward (480, y) runs beside a pow2In drop that bends the path down.
			// The drop is at least 100 or half of y, whichever is larger; for y = 800 it is 400.
			stoneImg.addAction(Actions.parallel(
								 Actions.moveBy(x - stoneImg.getX(), y - stoneImg.getY(), duration),
								 Actions.moveBy(0, Math.min(-100, -y / 2), duration, Interpolation.pow2In)
								));
		}
		
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
			// Adds the slingshot's offset to get the stone's position in level coordinates. Broken
			// vases are untouchable, so the hit test skips them.
			Actor vase = vasesGroup.hit(getX() + stoneImg.getX(), getY() + stoneImg.getY(), true);
			
			// The hit actor is the vase's whole sprite, so its parent is the Vase.
			if (vase != null && !isStoneHit) {
				Vase v = (Vase) vase.getParent();
				stoneImg.clearActions();
				stoneImg.hide();
				v.breakVase();
				isStoneHit = true;
			}
		}
	}
	
	
	private class Vase extends Group {
		private Sprite wholeVase;
		private Sprite brokenVase;

		private Vase(int id, float x, float y) {
			wholeVase = new Sprite(levelId, "vase" + id + ".png");
			wholeVase.setX(30);
			wholeVase.setTouchRegionSize(150, 100);
			addActor(wholeVase);
			
			brokenVase = new Sprite(levelId, "vase" + id + "Broken.png");
			brokenVase.setVisible(false);
			brokenVase.setTouchable(Touchable.disabled);
			addActor(brokenVase);
			
			setPosition(x, y);
		}
		
		public void breakVase() {
			AudioManager.getInstance().play("sfx/levels/break.ogg");
			// Disabling touch first removes the vase from later hit tests while it falls.
			setTouchable(Touchable.disabled);
			// Drops the vase to a random spot (x 250..350, y 0..60) over 0.4 s, then swaps in the
			// broken sprite and counts it.
			addAction(Actions.sequence(
					    Actions.moveTo(MathUtils.random(250, 350),
					    				MathUtils.random(60),
					    				0.4f,
					    				Interpolation.pow4In),
					    Actions.run(new Runnable(){
							@Override
							public void run() {
								AudioManager.getInstance().play("sfx/levels/break.ogg");
								wholeVase.setVisible(false);
								brokenVase.setVisible(true);
								vaseCount++;
								
								// On the third break, places the key left of and above this vase
								// and shows the lock.
								if (vaseCount >= 3) {
									AudioManager.getInstance().play("sfx/levels/excellent.ogg");
									key.setPosition(getX() - 50, getY() + 30);
									key.setVisible(true);
									regionLock.setVisible(true);
								}
							}
						})
					));
		}
	}

}
