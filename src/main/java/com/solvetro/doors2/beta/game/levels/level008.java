/*
 * A tilt puzzle with four Lock groups, two on each side, whose latches slide with the device's
 * accelerometer while the lock is unlocked. Tapping a lock toggles it. Locking it calls
 * checkSuccess, which opens the entry only if all four locks report isOpened. Lock is an inner
 * class, so it reads the outer levelId, soundMove and checkSuccess directly. Left latches need a
 * negative delta and right latches a positive one. A single tilt therefore cannot bring all four
 * to their ends at once, so each lock must be fixed in place by locking it before tilting the
 * other way.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level008 extends GameScene
{
	private Entry entry;
	private boolean isSuccess;
	private Lock lockLeft1;
	private Lock lockLeft2;
	private Lock lockRight1;
	private Lock lockRight2;
	private Music soundMove;

	public level008()
	{
		super();
		this.levelId = 8;
		this.resources.put(ResourcesManager.ResourceType.MUSIC, "sfx/levels/moving.ogg");
	}

	/**
	 * Success is only checked from a lock's click handler, so the entry opens on the tap that
	 * locks the last correctly placed latch.
	 */
	private boolean checkSuccess()
	{
		
		if (this.isSuccess)
		{
			
			return false;
		}
		if (!this.lockLeft1.isOpened())
		{
			
			return false;
		}
		if (!this.lockLeft2.isOpened())
		{
			
			return false;
		}
		if (!this.lockRight1.isOpened())
		{
			
			return false;
		}
		if (!this.lockRight2.isOpened())
		{
			
			return false;
		}
		success();
		
		return true;
	}

	@Override
	public void create()
	{
		this.addActor(new Background(this.levelId));

		this.entry = new Entry(this.levelId);
		this.entry.setPosition(108, 133, 229, 133);
		this.addActor(entry);

		// Fetched once here and reused by every Lock's moveBy.
		this.soundMove = ResourcesManager.getInstance().get("sfx/levels/moving.ogg");

		this.lockLeft1 = new Lock(0);
		this.lockLeft1.setPosition(30, 150);
		this.addActor(lockLeft1);

		this.lockLeft2 = new Lock(0);
		this.lockLeft2.setPosition(30, 310);
		this.addActor(lockLeft2);

		this.lockRight1 = new Lock(1);
		this.lockRight1.setPosition(360, 150);
		this.addActor(lockRight1);

		this.lockRight2 = new Lock(1);
		this.lockRight2.setPosition(360, 310);
		this.addActor(lockRight2);

		this.isSuccess = false;
	}

	private void success()
	{
		this.entry.open();
		this.isSuccess = true;

		LogManager.getInstance().debugLog("SUCCESS");
	}

	/**
	 * A 100x100 group of a latch plus open and closed lock sprites; which sprite is visible is its
	 * whole lock state.
	 */
	private class Lock extends Group
	{

		private int side;
		private float range;
		private Sprite latch;
		private float latchStartX;
		private float latchEndX;
		private Sprite lockOpened;
		private Sprite lockClosed;

		private Lock(int side)
		{
			super();
			this.side = side;
			this.range = 20;
			this.setSize(100, 100);

			this.latch = new Sprite(levelId, "latch.png");
			// Children ignore touches, so a tap falls through to the group's own bounds and
			// reaches the listener added below.
			this.latch.setTouchable(Touchable.disabled);

			String spriteName;

			// With a latch width of 100, side 0 slides from 10 down to -50, and side 1 from -60 up
			// to 0.
			if (this.side == 0)
			{
				spriteName = "lockLeft";
				this.latchStartX = this.latch.getWidth() * 0.1f;
				this.latchEndX = -this.latch.getWidth() * 0.5f;
			}
			else
			{
				spriteName = "lockRight";
				this.latchStartX = -this.latch.getWidth() * 0.6f;
				this.latchEndX = 0;
			}

			this.latch.setPosition(this.latchStartX, 22);

			this.lockOpened = new Sprite(levelId, spriteName + "Opened.png");
			this.lockOpened.setTouchable(Touchable.disabled);
			
			this.lockClosed = new Sprite(levelId, spriteName + "Closed.png");
			this.lockClosed.setPosition((side == 0 ? 1 : 0), 7);
			this.lockClosed.setVisible(false);
			this.lockClosed.setTouchable(Touchable.disabled);

			this.addActor(this.latch);
			this.addActor(this.lockOpened);
			this.addActor(this.lockClosed);

			this.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					AudioManager.getInstance().playClick();
					
					// Each lock starts unlocked, because the opened sprite is visible; the first
					// tap locks it.
					if (isUnlocked())
					{
						lock();
						checkSuccess();
					}
					else
					{
						unlock();
					}
				}
			});

		}

		private boolean isUnlocked()
		{
			return this.lockOpened.isVisible();
		}

		private void lock()
		{
			this.lockClosed.setVisible(true);
			this.lockOpened.setVisible(false);

		}

		/**
		 * Moves the latch only while unlocked and clamps it between latchStartX and latchEndX,
		 * whose order depends on side. For example, on side 0 with width 100, a latch at -45 moved
		 * by -10 gives -55, which clamps to -50.
		 */
		private void moveBy(float delta)
		{
			if (this.isUnlocked())
			{
				AudioManager.getInstance().playMusic(soundMove);
				float newX = this.latch.getX() + delta;
				
				if (side == 0)
				{
					if (newX > this.latchStartX)
						this.latch.setX(this.latchStartX);
					else if (newX < this.latchEndX)
						this.latch.setX(this.latchEndX);
					else
						this.latch.setX(newX);
				}
				else
				{
					if (newX < this.latchStartX)
						this.latch.setX(this.latchStartX);
					else if (newX > this.latchEndX)
						this.latch.setX(this.latchEndX);
					else
						this.latch.setX(newX);
				}
			}
		}

		private void unlock()
		{
			this.lockClosed.setVisible(false);
			this.lockOpened.setVisible(true);
		}

		@Override
		public void act(float delta)
		{
			super.act(delta);

			// The X reading is negated and ignored below magnitude 2. A reading of -5 gives accel
			// 5, so moveBy(1) is applied each frame.
			float accel = -(Gdx.input.getAccelerometerX());

			if (Math.abs(accel) > 2)
			{

				this.moveBy(accel / 5);
			}
		}

		/**
		 * True only when locked and the latch is within 20 of its end. With width 100 on side 0,
		 * that means x below -30.
		 */
		public boolean isOpened()
		{
			return !isUnlocked() && Math.abs(this.latch.getX() - this.latchEndX) < this.range;
		}

	}
}
