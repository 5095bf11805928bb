/*
 * A puzzle level in which a hidden key opens the exit, and the key appears only after the box has
 * been broken with the knife. create builds every actor and wires two click listeners that each
 * check the active inventory item. Clicking the box with the knife active clears that cell and
 * calls breakBox. That animates the box, then swaps in the broken sprite and reveals the key.
 * Clicking the entry with the key active clears the cell and opens it.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level006 extends GameScene
{
	private Sprite box;
	private Sprite brockenBox;
	private Entry entry;
	private boolean isSuccess;
	private Entity key;
	private Entity knife;

	public level006()
	{
		super();
		this.levelId = 6;
		// Declares the break sound under the same path that breakBox later passes to AudioManager.
		this.resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/break.ogg");

	}

	private void breakBox()
	{
		// The run step is chained after the 0.5 s move, so the sound, the sprite swap and the key
		// reveal happen only once the box reaches (10, 20); pow4In makes the move speed up like a
		// fall.
		this.box.addAction(Actions.sequence(Actions.moveTo(10, 20, 0.5f, Interpolation.pow4In), Actions.run(new Runnable()
		{

			@Override
			public void run()
			{
				AudioManager.getInstance().play("sfx/levels/break.ogg");
				level006.this.box.setVisible(false);
				level006.this.brockenBox.setVisible(true);
				level006.this.key.setVisible(true);
			}
		})));

	}

	/**
	 * Returns true only on the first call, which runs success; once isSuccess is set, later calls
	 * return false and do nothing.
	 */
	public boolean checkSuccess()
	{

		if (this.isSuccess)
		{

			return false;
		}
		success();

		return true;
	}

	@Override
	public void create()
	{
		this.addActor(new Background(levelId));

		this.entry = new Entry(this.levelId);
		this.entry.setPosition(109, 111, 212, 109);
		this.entry.setTouchable(Touchable.enabled);
		this.entry.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Acts only when the active item is this level's key; the cell is reset first so
				// the key is used up before the entry opens.
				if (getInventory().isActiveItemEquals(key))
				{
					getInventory().getActiveCell().reset();
					entry.open();
				}
			}
		});
		this.addActor(entry);

		this.box = new Sprite(this.levelId, "box.png");
		box.setPosition(17, 360);
		box.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Same pattern with the knife: the box breaks only when the knife is the active
				// item, and the knife is consumed.
				if (getInventory().isActiveItemEquals(knife))
				{
					getInventory().getActiveCell().reset();
					breakBox();
				}
			}
		});
		this.addActor(box);

		this.brockenBox = new Sprite(this.levelId, "brokenBox.png");
		this.brockenBox.setPosition(13, 0);
		// Stays hidden until breakBox hides the intact box and shows this one in its place.
		this.brockenBox.setVisible(false);
		this.addActor(brockenBox);
		
		this.knife = new Entity(this.levelId, "knife.png");
		knife.setPosition(310, 40);
		this.addActor(knife);
		
		this.key = new Entity(this.levelId, "key.png");
		key.setPosition(104, 19);
		// Hidden at the start, so the entry cannot be opened before the box is broken.
		key.setVisible(false);
		this.addActor(key);
		
		this.isSuccess = false;
	}

	public void success()
	{
		// Setting alpha to 0 keeps the box actor in the stage but makes it invisible.
		this.box.setAlpha(0.0f);
		this.entry.open();
		this.isSuccess = true;

		LogManager.getInstance().debugLog("SUCCESS");
	}
}
