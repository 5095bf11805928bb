/*
 * Sets up level id 0 with a background, an entry, a sprite, an entity and a click region. The
 * region opens a code keyboard. The keyboard is built with a code string and a callback that calls
 * checkSuccess, which opens the entry once.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

@SuppressWarnings("unused")
public class level_ extends GameScene {
	
	// SUCCESS
	private boolean isSuccess;
	
	// ENTITIES
	private Entry entry;
	
	private Sprite sprite;
	private Entity entity;
	private Region region;
	private Keyboard keyboard;

	public level_() {
		levelId = 0;
	}

	/**
	 * True only the first time; afterwards the entry is left as it is.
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

		isSuccess = false;
		
		addActor(new Background(levelId));
		
		// ENTITIES CREATE 
		
		entry = new Entry(levelId);
		entry.setPosition(108, 124, 228, 124);
		addActor(entry);
		
		sprite = new Sprite(levelId, "sprite.png");
		sprite.setPosition(378, 248);
		addActor(sprite);
		
		region = new Region(0, 220, 100, 150);
		region.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The keyboard is assigned after this listener is attached, but clicks arrive only
				// after create finishes, when the field is set; it opens only while hidden and the
				// level is unsolved.
				if(!keyboard.isVisible() && !isSuccess)
					keyboard.show();
			}
		});
		addActor(region);
		
		keyboard = new Keyboard("9999", new Runnable() {
			
			@Override
			public void run() {
				checkSuccess();
			}
		});
		// Stays hidden until the region is clicked.
		keyboard.setVisible(false);
		addActor(keyboard);
		
		entity = new Entity(levelId, "entity.png");
		entity.setPosition(104, 19);
		addActor(entity);
		
	}
	
}
