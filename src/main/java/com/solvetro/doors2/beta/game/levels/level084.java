/*
 * Builds a room whose door opens when the code 7853 is entered on a keyboard popup, opened by
 * clicking a small region, next to a wheel that drives five panels. Every drag event on the wheel
 * turns it 2 degrees clockwise and, at most once per 0.2 seconds, plays a tick. Each drag event
 * also advances the shared step cycle. The current panel narrows by 0.005 of X scale until it
 * reaches 0.2, while the previous panel widens by the same amount. step then moves on, wrapping
 * from the fifth panel back to the first.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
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

public class level084 extends GameScene {
	private Entry entry;
	private Entity entity;
	private boolean isSuccess;
	private Sprite sprWheel, sprPanel1, sprPanel2, sprPanel3, sprPanel4, sprPanel5;
	private Keyboard keyboard;
	private Region region;
	/**
	 * Index of the panel that is currently narrowing, 0 to 4 for sprPanel1 to sprPanel5. create
	 * resets it to 0.
	 */
	private int step = 0;
	
	
	public level084() {
		levelId = 84;
		
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/tick2.ogg");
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
		step = 0;
		
		addActor(new Background(levelId));

		entry = new Entry(levelId);
		entry.setPosition(121, 130,
				236, 130);
		addActor(entry);
		
		region = new Region(412, 197, 31, 50);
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
		
		// checkSuccess ignores repeats, so the door opens only once however often this callback
		// runs.
		keyboard = new Keyboard("7853", new Runnable(){
			@Override
			public void run() {
				checkSuccess();
			}
		});
		keyboard.setVisible(false);
		addActor(keyboard);
		
		sprPanel1 = new Sprite(levelId, "panel1.png");
		sprPanel1.setPosition(7, 187);
		addActor(sprPanel1);
		
		sprPanel2 = new Sprite(levelId, "panel1.png");
		sprPanel2.setPosition(7, 312);
		addActor(sprPanel2);
		
		sprPanel3 = new Sprite(levelId, "panel2.png");
		sprPanel3.setPosition(140, 470);
		addActor(sprPanel3);
		
		sprPanel4 = new Sprite(levelId, "panel2.png");
		sprPanel4.setPosition(255, 470);
		addActor(sprPanel4);
		
		sprPanel5 = new Sprite(levelId, "panel1.png");
		sprPanel5.setPosition(397, 187);
		addActor(sprPanel5);
		
		sprWheel = new Sprite(levelId, "wheel.png");
		sprWheel.setPosition(387, 334);
		sprWheel.setOriginToCenter();
		sprWheel.addListener(new DragListener(){
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// Progress depends on how many drag events arrive, not on how far the finger
				// moves.
				sprWheel.rotateBy(-2);
				
				// The delay action only throttles the tick sound
				if (sprWheel.getActions().size == 0) {
					// A pending delay means a tick played less than 0.2 seconds ago. Once the
					// delay finishes, the wheel has no actions left and the next drag ticks again.
					sprWheel.addAction(Actions.delay(0.2f));
					
					AudioManager.getInstance().play("sfx/levels/tick2.ogg");
				}
				
				// Each step shrinks one panel while the previous one grows back, cycling through all five
				if (step == 0) {
					sprPanel1.setScaleX(sprPanel1.getScaleX()-0.005f);
					// Only step 0 caps the regrowth. On the first lap sprPanel5 is already 1 and
					// stays put, while on later laps it regrows from about 0.2.
					if (sprPanel5.getScaleX() < 1)
						sprPanel5.setScaleX(sprPanel5.getScaleX()+0.005f);
						
					// From 1.0, 160 drag events of 0.005 each bring a panel to 0.2. Over the same
					// span the previous panel regains the 0.8 and ends near 1 again.
					if (sprPanel1.getScaleX() <= 0.2f) {
						step = 1;
						AudioManager.getInstance().playClick();
					}
				}
				// These are separate ifs, not else-ifs, so when one block advances step, the next
				// block runs in the same drag event and takes its first 0.005. Step 4 wrapping to
				// 0 is the exception, because the step 0 block has already run by then.
				if (step == 1) {
					sprPanel2.setScaleX(sprPanel2.getScaleX()-0.005f);
					sprPanel1.setScaleX(sprPanel1.getScaleX()+0.005f);
					
					if (sprPanel2.getScaleX() <= 0.2f) {
						step = 2;
						AudioManager.getInstance().playClick();
					}
				}
				if (step == 2) {
					sprPanel3.setScaleX(sprPanel3.getScaleX()-0.005f);
					sprPanel2.setScaleX(sprPanel2.getScaleX()+0.005f);
					
					if (sprPanel3.getScaleX() <= 0.2f) {
						step = 3;
						AudioManager.getInstance().playClick();
					}
				}
				if (step == 3) {
					sprPanel4.setScaleX(sprPanel4.getScaleX()-0.005f);
					sprPanel3.setScaleX(sprPanel3.getScaleX()+0.005f);
					
					if (sprPanel4.getScaleX() <= 0.2f) {
						step = 4;
						AudioManager.getInstance().playClick();
					}
				}
				if (step == 4) {
					sprPanel5.setScaleX(sprPanel5.getScaleX()-0.005f);
					sprPanel4.setScaleX(sprPanel4.getScaleX()+0.005f);
					
					if (sprPanel5.getScaleX() <= 0.2f) {
						// The next lap narrows sprPanel1 again, which step 1 had widened back to
						// about 1.
						step = 0;
						AudioManager.getInstance().playClick();
					}
				}
				
				super.touchDragged(event, x, y, pointer);
			}
		});
		addActor(sprWheel);
	}

}
