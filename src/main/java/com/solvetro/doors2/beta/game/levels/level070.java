/*
 * Builds a puzzle level where a lever, a toggle button and a draggable platform move boxes until a
 * key appears, and the door opens once that key is the active inventory item. create lays out the
 * actors and wires click and drag listeners that read one another's position, rotation and scale
 * as shared state. Box1's y tells whether it rests on the floor (70), rests on the platform (150)
 * or hangs lifted (362); the lever's rotation tells down (180) or up (0); button2's scale tells
 * pressed (0.9) or released (1). The key is reached in order: lift box1, drag the platform under
 * it, drop it onto the platform, press button2, raise the lever so box2 rises from box1's spot,
 * then lower it so box2 falls, turns into box3 and reveals the key.
 */
package com.solvetro.doors2.beta.game.levels;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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

public class level070 extends GameScene {
	
	
	private Keyboard keyboard;
	private Entry entry;
	private Region region;
	
	private Sprite sprButton;
	private Sprite sprButton2;
	private Sprite sprPlatform;
	private Sprite sprBox1;
	private Sprite sprBox2;
	private Entity key;
	private Sprite sprBox3;

	/**
	 * Guards success so the door is opened at most once per create.
	 */
	private boolean isSuccess;
	
	/**
	 * 0 until box2 has been spawned and lifted, then 1 until the next create, so box2 is spawned
	 * at most once.
	 */
	int step = 0;
	
	
	public level070() {
		super();
		levelId = 70;
		
		// Lists the sounds played by the listeners below in this scene's resources.
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/break.ogg");
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/electric.ogg");
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/metall.ogg");
	}
	
	/**
	 * Opens the door only on the first call; later calls return false and change nothing.
	 */
	private boolean checkSuccess() {
		if (isSuccess) return false; 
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
		// Reset here so every create starts from an unsolved level.
		isSuccess = false;
		step = 0;
		addActor( new Background(levelId) );
		
		// Doors
		entry = new Entry(levelId);
		entry.setPosition(121,130,236,130);
		entry.addListener(new ClickListener(){
			public boolean touchDown (InputEvent e, float x, float y, int pointer, int button) {
				// The door reacts only when the key is the active inventory item; other clicks
				// just fall through to the default handling.
				if (getInventory().isActiveItemEquals(key)) checkSuccess();
				return super.touchDown(e, x, y, pointer, button);
			}
		});
		addActor(entry);
		
		
		// Lever: lifts the box or drops it again
		sprButton = new Sprite(levelId, "button.png");
		sprButton.setPosition(423, 276);
		// Rotation 180 is the lever's down position and 0 its up position; the click handler reads
		// this to choose between lifting and dropping.
		sprButton.setRotation(180);
		sprButton.setOriginToCenter();
		sprButton.addListener(new ClickListener(){
			public boolean touchDown (InputEvent e, float x, float y, int pointer, int button) {
				AudioManager.getInstance().playClick();
				if (sprButton.getRotation() == 180) {
					sprButton.setRotation(0);
					// Box2 is spawned only when box1 rests on the platform (y 150), box2 has not
					// been spawned yet (step 0) and button2 is pressed (scale not 1). It starts at
					// box1's spot, rises to y 362, then sways between -5 and 5 degrees until its
					// actions are cleared.
					if (sprBox1.getY() == 150 && step == 0 && sprButton2.getScaleX() != 1) {
						sprBox2.setVisible(true);
						sprBox2.setPosition(sprBox1.getX(), sprBox1.getY());
						sprBox2.getActions().clear();
						sprBox2.addAction(sequence(
								moveTo(sprBox2.getX(), 362, 0.3f),
								repeat(RepeatAction.FOREVER,sequence(
										rotateTo(-5, 2f),
										rotateTo(5, 2f)
								))
						));
						step = 1;
					}
					// Under the same rest-and-pressed condition box1 stays on the platform, even
					// once step is 1; otherwise box1 is lifted to 362 and sways, whether it
					// started on the floor or on the platform.
					if (sprBox1.getY() == 150 && sprButton2.getScaleX() != 1) {
						
					} else {
						sprBox1.getActions().clear();
						sprBox1.addAction(sequence(
								moveTo(sprBox1.getX(), 362, 0.3f),
								repeat(RepeatAction.FOREVER,sequence(
										rotateTo(-5, 2f),
										rotateTo(5, 2f)
								))
						));
					}
				} else {
					
					sprButton.setRotation(180);
					// Box1 lands on the platform only when it is above platform level and their x
					// positions differ by at most half box1's width. For example, with box1 48
					// wide at x 16, any platform x from -8 to 40 catches it.
					if (Math.abs(sprPlatform.getX() - sprBox1.getX()) <= sprBox1.getWidth()/2 && sprBox1.getY() > 150) {
						sprBox1.clearActions();
						sprBox1.addAction(sequence(
								moveTo(sprBox1.getX(), 150, 0.2f),
								run(new Runnable() {
									@Override
									public void run() {
										AudioManager.getInstance().play("sfx/levels/break.ogg");
									}
								}),
								rotateTo(0, 0.2f)							
						));
					} else if (sprBox1.getY() > 150) {
						// A lifted box1 that misses the platform falls back to the floor at y 70.
						sprBox1.clearActions();
						sprBox1.addAction(sequence(
								moveTo(sprBox1.getX(), 70, 0.2f),
								run(new Runnable() {
									@Override
									public void run() {
										AudioManager.getInstance().play("sfx/levels/break.ogg");
									}
								}),
								rotateTo(0, 0.2f)
						));
					}
					
					// Box2 falls to y 20. Once it lands, it is swapped for box3 at the same x, and
					// the key is centred on box3, 5 above its bottom.
					if (sprBox2.isVisible()) {
						sprBox2.addAction(sequence(
								moveTo(sprBox2.getX(), 20, 0.1f),
								run(new Runnable() {
									@Override
									public void run() {
										AudioManager.getInstance().play("sfx/levels/break.ogg");
										sprBox3.setPosition(sprBox2.getX(), 20);
										sprBox3.setVisible(true);
										sprBox2.setVisible(false);
										key.setPosition(sprBox3.getX() + sprBox3.getWidth()/2 - key.getWidth()/2, sprBox3.getY() + 5);
										key.setVisible(true);
									}
								})
						));
						sprButton.setRotation(180);
					}
					
				}
				
				
				return super.touchDown(e, x, y, pointer, button);
			}
		});
		addActor(sprButton);
		
		
		
		sprButton2 = new Sprite(levelId, "button2.png");
		sprButton2.setPosition(341, 57);
		sprButton2.setOriginToCenter();
		sprButton2.addListener(new ClickListener(){
			public boolean touchDown (InputEvent e, float x, float y, int pointer, int button) {
				// A click toggles between scale 1 (released, plain click) and 0.9 (pressed,
				// electric sound).
				if (sprButton2.getScaleX() == 1) {
					AudioManager.getInstance().play("sfx/levels/electric.ogg");
					sprButton2.setScale(0.9F, 0.9F);
				} else {
					AudioManager.getInstance().playClick();
					sprButton2.setScale(1F, 1F);
				}
				return super.touchDown(e, x, y, pointer, button);
			}
		});
		addActor(sprButton2);
		
		
		
		
		sprPlatform = new Sprite(levelId, "platform.png");
		sprPlatform.setPosition(176, 38);
		sprPlatform.setOriginToCenter();
		sprPlatform.addListener(new ClickListener(){
			public boolean touchDown (InputEvent e, float x, float y, int pointer, int button) {
				AudioManager.getInstance().playClick();
				return super.touchDown(e, x, y, pointer, button);
			}
			@Override
			public void touchDragged(InputEvent e, float x, float y,
					int pointer) {
				// x - getTouchDownX() is how far the pointer has moved from where it first
				// touched, in the platform's own coordinates, so moving by it keeps the grip point
				// under the finger. While box1 lies on the floor (y 70) the platform may only sit
				// between x 160 and 176; otherwise it may sit between -30 and 176. A move that
				// would leave the range is dropped whole, not clamped.
				if (sprBox1.getY() != 70) {
					if (sprPlatform.getX()+x-getTouchDownX() <= 176 && sprPlatform.getX()+x-getTouchDownX() >= -30 ){
						sprPlatform.moveBy(x-getTouchDownX(), 0);
						// A box resting on the platform (y 150) rides along with it.
						if (sprBox1.getY() == 150) sprBox1.moveBy(x-getTouchDownX(), 0);
					}
				} else {
					if (sprPlatform.getX()+x-getTouchDownX() <= 176 && sprPlatform.getX()+x-getTouchDownX() >= 160 ){
						sprPlatform.moveBy(x-getTouchDownX(), 0);
					}
				}
				super.touchDragged(e, x, y, pointer);
			}
		});
		addActor(sprPlatform);
		
		sprBox2 = new Sprite(levelId, "box2.png");
		sprBox2.setPosition(16, 70);
		sprBox2.setOriginToCenter();
		sprBox2.setVisible(false);
		sprBox2.addListener(new ClickListener(){
			public boolean touchDown (InputEvent e, float x, float y, int pointer, int button) {
				AudioManager.getInstance().playClick();
				return super.touchDown(e, x, y, pointer, button);
			}
		});
		addActor(sprBox2);
		
		sprBox1 = new Sprite(levelId, "box1.png");
		sprBox1.setPosition(16, 70);
		sprBox1.setOriginToCenter();
		sprBox1.addListener(new ClickListener(){
			public boolean touchDown (InputEvent e, float x, float y, int pointer, int button) {
				AudioManager.getInstance().play("sfx/levels/metall.ogg");
				return super.touchDown(e, x, y, pointer, button);
			}
		});
		addActor(sprBox1);
		
		
		sprBox3 = new Sprite(levelId, "box3.png");
		// Box3 ignores touches and stays hidden until box2 lands.
		sprBox3.setTouchable(Touchable.disabled);
		sprBox3.setVisible(false);
		addActor(sprBox3);
		
		key = new Entity(levelId, "key.png");
		// Hidden until box2's landing places it on box3.
		key.setVisible(false);
		addActor(key);
		
		
		
		
		
	}
	
	
	

}
