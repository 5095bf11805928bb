/*
 * A two-finger level: the arrow turns only while both regions are held at the same time. The
 * regions' touch listeners set and clear point1Touched and point2Touched. act reads both flags
 * every frame, turns the arrow at speed degrees per second and plays a tick about every 0.2 s. It
 * calls success once the angle reaches 355.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level009 extends GameScene
{
	/**
	 * Accumulated rotation in degrees; releasing a region pauses it but never resets it, so
	 * progress is kept.
	 */
	private float angle = 0;
	private Sprite arrow;
	private Entry entry;
	private boolean isSuccess;
	private Region region1;
	private Region region2;
	private float speed = 50;
	Boolean point1Touched = false;
	Boolean point2Touched = false;
	float time = 0;
	public level009()
	{
		super();
		this.levelId = 9;
		this.resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/tick2.ogg");
	}

	/**
	 * Returns true only on the first call; act calls success directly rather than through this
	 * method.
	 */
	private boolean checkSuccess()
	{
		if (this.isSuccess)
		{

			return false;
		}
		success();
		return true;
	}

	private void success()
	{
		this.entry.open();
		this.isSuccess = true;

		LogManager.getInstance().log("SUCCESS");
	}

	@Override
	public void act(float delta){
		super.act(delta);

		if (this.point2Touched && this.point1Touched)
		{
			// Growth stops once the angle passes 362, so the arrow halts just past a full turn.
			if (this.angle <= 362)
			{
				this.angle += this.speed * delta;
				// The rotation is negated so the arrow turns clockwise as the angle grows.
				this.arrow.setRotation(-this.angle);
				
				// time only builds up while the arrow turns, so ticks pause whenever either region
				// is released.
				if (this.time >=0.2f){
					AudioManager.getInstance().play("sfx/levels/tick2.ogg");
					this.time=0;
				}
				time+= delta;
			}

			// At 50 degrees per second, reaching 355 takes about 7.1 s of holding both regions,
			// counted across several holds if needed; the isSuccess check keeps success from
			// running again.
			if (this.angle >= 355 && !this.isSuccess){
				success();
			}
		}
	}
	
	@Override
	public void create()
	{
		this.addActor(new Background(this.levelId));

		this.entry = new Entry(this.levelId);
		this.entry.setPosition(113, 132, 232, 132);
		this.addActor(entry);

		this.angle = 0;
		this.arrow = new Sprite(this.levelId, "arrow.png");
		// The origin is centred horizontally and 3 units up, so the arrow spins about a point near
		// its base.
		this.arrow.setOrigin(this.arrow.getWidth() / 2.0f, 3);
		this.arrow.setPosition(224, 507);
		this.arrow.setRotation(0);
		this.addActor(arrow);

		this.isSuccess = false;

		this.region1 = new Region(14, 288, 66, 74);

		this.addActor(region1);

		this.region1.addListener(new ClickListener()
		{

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				AudioManager.getInstance().playClick();
				point1Touched =true;
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer)
			{
				// A cancelled touch focus clears the flag as a release would, so the arrow stops
				// turning.
				if (event.isTouchFocusCancel())
					point1Touched =false;
                
				super.touchDragged(event, x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				// Lifting the finger clears the flag and stops rotation on the next act.
				point1Touched = false;
				super.touchUp(event, x, y, pointer, button);
			}
		});

		this.region2 = new Region(390, 288, 66, 74);
		this.addActor(this.region2);

		this.region2.addListener(new ClickListener()
		{

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				AudioManager.getInstance().playClick();
				point2Touched = true;
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				// As with region1, releasing this region pauses the arrow but keeps its angle.
				point2Touched = false;
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
}
