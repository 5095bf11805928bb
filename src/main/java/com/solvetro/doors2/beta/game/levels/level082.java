/*
 * Builds a room whose door opens when a four-digit code is entered on a keyboard popup, next to a
 * fan and two water valves that change pictures on either side. Either handle item can be fitted
 * into either of two sockets, and a fitted handle then opens or closes its own water stream. The
 * red button switches a shared isFanOn flag. While the fan is off, a valve that is opened turns
 * its water into steam. Switching the fan back on fades that steam out and fades a trail picture
 * in on the same side.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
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

public class level082 extends GameScene {
	private Entry entry;
	private boolean isSuccess;
	private Sprite sprWater1, sprWater2, sprHandle1, sprHandle2, sprSteam1, sprSteam2, sprButton, sprFan, sprTrail1, sprTrail2;
	private Entity entity, handle1, handle2;
	private Region region, region1, region2;
	private Keyboard keyboard;
	private boolean isFanOn = true;
	
	
	public level082() {
		levelId = 82;
		
		// Registers the water sound for loading, and both valve listeners later play it by this
		// same path.
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/water.ogg");
	}

	/**
	 * Guards against opening the door twice: after the first success, further calls do nothing and
	 * return false.
	 */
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
		// Both flags are reset here as well as at declaration, so each call to create starts with
		// the fan running and the door closed.
		isSuccess = false;
		isFanOn = true;
		
		addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(121, 130,
				236, 130);
		addActor(entry);
		
		// Trails start hidden and fully transparent. The button listener shows one and fades it in
		// when the fan blows that side's steam away, and nothing hides it again.
		sprTrail1 = new Sprite(levelId, "trail1.png");
		sprTrail1.setVisible(false);
		sprTrail1.setPosition(0, 286);
		sprTrail1.setColor(1.0f, 1.0f, 1.0f, 0);
		addActor(sprTrail1);
		
		sprTrail2 = new Sprite(levelId, "trail2.png");
		sprTrail2.setVisible(false);
		// Right-aligns the second trail so its right edge sits at x 480, mirroring the first trail
		// at x 0. Water2 below is placed by the same rule.
		sprTrail2.setPosition(480-sprTrail2.getWidth(), 286);
		sprTrail2.setColor(1.0f, 1.0f, 1.0f, 0);
		addActor(sprTrail2);
		
		sprFan = new Sprite(levelId, "fan.png");
		// Centring the origin before adding the rotation makes the fan spin in place.
		// rotateBy(360, 1.0f) repeated forever gives one full turn per second.
		sprFan.setOriginToCenter();
		sprFan.setPosition(388, 495);
		sprFan.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360, 1.0f)));
		addActor(sprFan);
		
		sprSteam1 = new Sprite(levelId, "steam.png");
		sprSteam1.setPosition(-66, 283);
		addActor(sprSteam1);
		// Steam starts at alpha 0, and the button listener treats any non-zero alpha as steam that
		// is showing.
		sprSteam1.setColor(1.0f, 1.0f, 1.0f, 0);
		
		sprWater1 = new Sprite(levelId, "water1.png");
		sprWater1.setPosition(0, 254);
		sprWater1.setColor(1.0f, 1.0f, 1.0f, 0);
		addActor(sprWater1);
		
		sprSteam2 = new Sprite(levelId, "steam.png");
		sprSteam2.setPosition(330, 283);
		sprSteam2.setColor(1.0f, 1.0f, 1.0f, 0);
		addActor(sprSteam2);
		
		sprWater2 = new Sprite(levelId, "water2.png");
		sprWater2.setPosition(480-sprWater2.getWidth(), 254);
		sprWater2.setColor(1.0f, 1.0f, 1.0f, 0);
		addActor(sprWater2);
		
		sprButton = new Sprite(levelId, "buttonRed.png");
		sprButton.setOriginToCenter();
		sprButton.setPosition(458, 191);
		// Scale 0.9 marks the fan as running, which matches isFanOn true and the spin action
		// above. The listener reads this scale back to decide which way to toggle.
		sprButton.setScale(0.9f);
		sprButton.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				AudioManager.getInstance().playClick();
				
				// Scale 1 means the fan is off; turning it back on blows visible steam away
				if (sprButton.getScaleX() == 1) {
					sprButton.setScale(0.9f);
					isFanOn = true;
					// Clearing before re-adding keeps repeated toggles from stacking two spin
					// actions on the fan.
					sprFan.clearActions();
					sprFan.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360, 1.0f)));
					
					// Any alpha above zero counts, so steam that is still fading in is blown away
					// too.
					if (sprSteam1.getColor().a != 0) {
						sprSteam1.addAction(Actions.alpha(0, 1.0f));
						sprTrail1.setVisible(true);
						sprTrail1.addAction(Actions.alpha(1.0f, 1.0f));
					}
					if (sprSteam2.getColor().a != 0) {
						sprSteam2.addAction(Actions.alpha(0, 1.0f));
						sprTrail2.setVisible(true);
						sprTrail2.addAction(Actions.alpha(1.0f, 1.0f));
					}
				}
				else {
					sprButton.setScale(1.0f);
					isFanOn = false;
					// Clearing the actions freezes the fan at whatever angle it had reached. With
					// isFanOn false, valves opened from now on produce steam.
					sprFan.clearActions();
				}
				
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		addActor(sprButton);
		
		sprHandle1 = new Sprite(levelId, "handle.png");
		sprHandle1.setPosition(30, 288);
		// Stays hidden until a handle item is used on region1.
		sprHandle1.setVisible(false);
		sprHandle1.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				AudioManager.getInstance().playClick();
				
				// Rotation doubles as the valve state: 0 means closed and 20 means open.
				if (sprHandle1.getRotation() == 0) {
					AudioManager.getInstance().play("sfx/levels/water.ogg");
					
					sprHandle1.setRotation(20);
					if (!isFanOn) {
						// With the fan off, steam is chained after the 0.5 second water fade-in,
						// so it only starts once the water is fully shown.
						sprWater1.addAction(Actions.sequence(Actions.alpha(1.0f, 0.5f), Actions.run(new Runnable() {
							@Override
							public void run() {
								// Only if the valve is still open and the fan still off.
								if (!isFanOn && sprHandle1.getRotation() != 0) sprSteam1.addAction(Actions.alpha(1.0f, 1.0f));
							}
						})));
					}
					else {
						sprWater1.addAction(Actions.alpha(1.0f, 0.5f));
					}
				}
				else {
					// Closing fades only the water. Any steam already showing stays until the fan
					// is switched back on.
					sprHandle1.setRotation(0);
					sprWater1.addAction(Actions.alpha(0, 0.5f));
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		addActor(sprHandle1);
		
		sprHandle2 = new Sprite(levelId, "handle.png");
		sprHandle2.setPosition(428, 288);
		sprHandle2.setVisible(false);
		sprHandle2.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				AudioManager.getInstance().playClick();
				
				// Same valve logic as sprHandle1, driving the right-hand water and steam.
				if (sprHandle2.getRotation() == 0) {
					AudioManager.getInstance().play("sfx/levels/water.ogg");
					
					sprHandle2.setRotation(20);
					if (!isFanOn) {
						sprWater2.addAction(Actions.sequence(Actions.alpha(1.0f, 0.5f), Actions.run(new Runnable() {
							@Override
							public void run() {
								if (!isFanOn && sprHandle2.getRotation() != 0) sprSteam2.addAction(Actions.alpha(1.0f, 1.0f));
							}
						})));
					}
					else {
						sprWater2.addAction(Actions.alpha(1.0f, 0.5f));
					}
				}
				else {
					sprHandle2.setRotation(0);
					sprWater2.addAction(Actions.alpha(0, 0.5f));
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		addActor(sprHandle2);
		
		region1 = new Region(20, 280, 30, 30);
		region1.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Either handle item fits either socket. Resetting the active cell uses the item
				// up, and hiding the region stops a second item being fitted here.
				if (getInventory().isActiveItemEquals(handle2) || getInventory().isActiveItemEquals(handle1)) {
					getInventory().getActiveCell().reset();
					
					AudioManager.getInstance().playClick();
					
					region1.setVisible(false);
					sprHandle1.setVisible(true);
				}
			}
		});
		addActor(region1);
		
		region2 = new Region(420, 280, 30, 30);
		region2.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (getInventory().isActiveItemEquals(handle2) || getInventory().isActiveItemEquals(handle1)) {
					getInventory().getActiveCell().reset();
					
					AudioManager.getInstance().playClick();
					
					region2.setVisible(false);
					sprHandle2.setVisible(true);
				}
			}
		});
		addActor(region2);
		
		// The socket listeners recognise the handle items by comparing the active inventory item
		// against these two entities.
		handle1 = new Entity(levelId, "handle.png");
		handle1.setPosition(52, 270);
		addActor(handle1);
		
		handle2 = new Entity(levelId, "handle.png");
		handle2.setRotation(20);
		handle2.setPosition(444, 91);
		addActor(handle2);
		
		region = new Region(94, 314, 25, 40);
		region.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Opens the keyboard only when it is not already open and the door is still
				// closed.
				if (!keyboard.isVisible() && !isSuccess) {
					keyboard.show();
				}
			}
		});
		addActor(region);
		
		// The runnable passed along with the code 3167 calls checkSuccess, so however often
		// Keyboard runs it, the door opens only once.
		keyboard = new Keyboard("3167", new Runnable(){
			@Override
			public void run() {
				checkSuccess();
			}
		});
		// Added last, so it is drawn above every other actor and is hit first by touches.
		keyboard.setVisible(false);
		addActor(keyboard);
	}

}
