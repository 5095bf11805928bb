/*
 * A three-lock puzzle. Each lock is a board held between two pipes that a pair of jacks can shove
 * sideways. Holding a jack runs a shared power gauge (the arrow), and releasing it pushes the
 * board by the gauge reading. The unclench region pulls the pipes apart and drops any board left
 * close enough to its home position. The lift region opens the door only after every board has
 * fallen. Once a jack is pressed, input on that mechanism is refused until its animations finish.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level034 extends GameScene {
	private Region regionUnclench;
	private Region regionLift;
	private Array<Mechanism> mechanisms;
	private Arrow arrow;
	private boolean isSuccess;
	private Entry entry;

	public level034() {
		levelId = 34;
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/break.ogg");
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/tick.ogg");
	}

	/**
	 * Returns false while any board is still in place, and also after success. The lift handler
	 * plays an error sound on false.
	 */
	private boolean checkSuccess() {
		if (isSuccess)
			return false;

		for (Mechanism mechanism : mechanisms) {
			if (!mechanism.isOpened()) {
				return false;
			}

		}
		success();

		return true;
	}

	private void success() {
		// Hiding both regions stops them from receiving further taps.
		regionUnclench.setVisible(false);
		regionLift.setVisible(false);
		entry.open();
		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}

	@Override
	public void create() {
		addActor(new Background(levelId));
		entry = new Entry(levelId);
		entry.setPosition(121, 129, 235, 129);
		addActor(entry);
		arrow = new Arrow(levelId, "arrow.png");
		arrow.setPosition(228, 478);
		addActor(arrow);

		isSuccess = false;
		mechanisms = new Array<Mechanism>();
		// A board starts at 92 plus this offset and must be pushed back by the opposite amount.
		// For example, mechanism 2 starts at 52 and needs about +40 from jack 1.
		mechanisms.add(new Mechanism(1, 118, 30));
		mechanisms.add(new Mechanism(2, 215, -40));
		mechanisms.add(new Mechanism(3, 350, 15));
		for (Mechanism m : mechanisms) {
			addActor(m);
		}
		regionUnclench = new Region(33, 295, 60, 70);
		regionUnclench.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Acts only if some unopened mechanism is still clenched, so extra taps after the
				// pipes retract make no sound.
				boolean isClench = false;
				for (Mechanism m : mechanisms) {
					if (!m.isOpened() && m.isClench()) {
						isClench = true;
						break;
					}
				}
				if (isClench) {
					AudioManager.getInstance().playClick();
					for (Mechanism m : mechanisms) {
						m.unclench();
					}
				};
			};
		});
		addActor(regionUnclench);
		regionLift = new Region(380, 295, 60, 70);
		regionLift.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if(!checkSuccess())
					AudioManager.getInstance().play("sfx/main/error.ogg");
			};
		});
		addActor(regionLift);

	}

	/**
	 * The gauge needle. It swings from 75 to -75 degrees as the power read from powerAction rises
	 * from 0 to 100.
	 */
	private class Arrow extends Sprite {
		private float power;
		private float maxPower;
		private float startRotate;
		private float endRotate;
		private float powerDegrees;
		private FloatAction powerAction;

		public Arrow(int levelId, String name) {
			super(levelId, name);
			setOriginX(4);
			power = 0;
			maxPower = 100;
			startRotate = 75;
			endRotate = -75;
			// This works out to (-75 - 75) / 100 = -1.5 degrees per unit, so power 50 points at 0
			// and power 100 points at -75.
			powerDegrees = (endRotate - startRotate) / maxPower;
			// Rises from 0 to 100 over 2 s. The pow5Out easing makes it climb fast and then creep
			// toward the top.
			powerAction = new FloatAction(0, 100);
			powerAction.setDuration(2);
			powerAction.setInterpolation(Interpolation.pow5Out);
			setRotation(startRotate);
		}

		private void increasePower() {
			power = power < maxPower ? power + 1 : power - 5;
			setRotation(startRotate + power * powerDegrees);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			// Reads the action's value every frame even while it is detached. After a reset that
			// value is 0, so the needle rests at 75 degrees.
			power = powerAction.getValue();
			setRotation(startRotate + power * powerDegrees);
		}

		public float getPower() {
			power = powerAction.getValue();
			return power;
		}

		public void resetPower() {
			power = 0;
			// restart rewinds the same instance so it can be added again. setValue makes the value
			// read 0 right away rather than waiting for the action to begin.
			powerAction.restart();
			powerAction.setValue(power);
			setRotation(startRotate);
		}

		public void startIncreasingPower() {
			resetPower();
			addAction(powerAction);
		}

		public float stopIncreasingPower() {
			// Removing the action freezes its value. The power must be read before resetPower,
			// which would otherwise return 0.
			clearActions();
			float p = getPower();
			resetPower();
			return p;
		}
	}

	/**
	 * One lock row, positioned at height y. The board and both pipes move together when pushed,
	 * and the jacks at either end take the player's presses.
	 */
	public class Mechanism extends Group {
		private final float boardX;
		private float boardDefaultX;
		private float boardTranslateRange;
		/**
		 * The translate range caps how far the board may move either side of 92. The finish range
		 * is the ±5 tolerance required to drop it.
		 */
		private float boardFinishRange;
		private float pipe1StartX;
		private float pipe2StartX;
		/**
		 * True while the pipes grip the board. unclench clears it and each jack release sets it.
		 */
		private boolean isClench;
		private boolean isOpened;
		private Sprite pipe1;
		private Sprite pipe2;
		private Sprite board;
		private Jack jack1;
		private Jack jack2;
		private Sprite holder1;
		private Sprite holder2;

		public Mechanism(int number, float y, float boardX) {
			this.boardX = boardX;
			setPosition(0, y);

			boardDefaultX = 92;
			boardTranslateRange = 50;
			boardFinishRange = 5;
			pipe1StartX = -34;
			pipe2StartX = 378;
			isClench = true;
			isOpened = false;
			pipe1 = new Sprite(levelId, "mechanismPart1.png");
			pipe1.setPosition(pipe1StartX + boardX, 40);
			pipe1.setTouchable(Touchable.disabled);
			addActor(pipe1);
			pipe2 = new Sprite(levelId, "mechanismPart2.png");
			pipe2.setPosition(pipe2StartX + boardX, 40);
			pipe2.setTouchable(Touchable.disabled);
			addActor(pipe2);
			board = new Sprite(levelId, "board.png");
			board.setPosition(boardDefaultX + boardX, 36);
			board.setOriginToCenter();
			board.setTouchable(Touchable.disabled);
			addActor(board);
			jack1 = new Jack(1);
			jack1.setPosition(8, 20);
			jack1.setTouchRegionSize(150, 100);
			addActor(jack1);
			jack2 = new Jack(2);
			jack2.setPosition(436, 20);
			jack2.setTouchRegionSize(150, 100);
			addActor(jack2);
			holder1 = new Sprite(levelId, "holder1.png");
			holder1.setPosition(56, 0);
			holder1.setTouchable(Touchable.disabled);
			addActor(holder1);
			holder2 = new Sprite(levelId, "holder2.png");
			holder2.setPosition(380, 0);
			holder2.setTouchable(Touchable.disabled);
			addActor(holder2);

		}

		/**
		 * Drops the board. The y target cancels the group's own height, so it lands near the scene
		 * bottom whatever row it sits in. isOpened turns true only after the 0.4 s fall, and the
		 * board's running action keeps the mechanism locked meanwhile.
		 */
		private void open() {
			board.addAction(Actions.sequence(Actions.parallel(

			Actions.rotateBy(MathUtils.random(-20, 20), 0.4f, Interpolation.pow4In),
			Actions.moveTo(MathUtils.random(50, 150), -getY() + MathUtils.random(-30, 50), 0.4f, Interpolation.pow4In)), Actions.run(new Runnable() {

				@Override
				public void run() {
					AudioManager.getInstance().play("sfx/levels/break.ogg");
					isOpened = true;
				}
			})));
		}

		public void clench() {
			isClench = true;
			// Snaps the pipes back to the same offset from the board as at the start. For example,
			// with the board at 92, pipe 1 returns to -34.
			pipe1.setX(pipe1StartX + (board.getX() - boardDefaultX));
			pipe2.setX(pipe2StartX + (board.getX() - boardDefaultX));
		}

		public Action getPushAction(float distance) {
			return Actions.moveBy(distance, 0, 0.3f, Interpolation.pow5Out);
		}

		public boolean isClench() {
			return isClench;
		}

		/**
		 * Returns true when the board has opened or any part is still animating. This blocks jack
		 * presses and unclench.
		 */
		public boolean isLocked() {
			if (isOpened)
				return true;
			if (pipe1.getActions().size > 0)
				return true;
			if (pipe2.getActions().size > 0)
				return true;
			if (board.getActions().size > 0)
				return true;

			return false;
		}

		public boolean isOpened() {
			return isOpened;
		}

		public void push(int jack, float power) {
			if (jack != 1)
				power = -power;
			// Clamp the board position to the allowed range around its default position
			float addX = jack == 1 ? Math.min(board.getX() + power, boardDefaultX + boardTranslateRange) : Math.max(board.getX() + power, boardDefaultX - boardTranslateRange);
			addX -= board.getX();
			pipe1.addAction(getPushAction(addX));
			pipe2.addAction(getPushAction(addX));
			board.addAction(getPushAction(addX));
		}

		public void unclench() {
			if (isLocked())
				return;
			isClench = false;
			// Pulls the pipes to fixed spots 50 beyond their start coordinates. The board then
			// drops only if its x lies strictly between 87 and 97.
			pipe1.addAction(Actions.moveTo(pipe1StartX - boardTranslateRange, pipe1.getY(), 0.3f, Interpolation.sineOut));
			pipe2.addAction(Actions.moveTo(pipe2StartX + boardTranslateRange, pipe2.getY(), 0.3f, Interpolation.sineOut));
			if (board.getX() > boardDefaultX - boardFinishRange && board.getX() < boardDefaultX + boardFinishRange) {
				open();
			}

		}

		/**
		 * One end of a mechanism. Pressing it charges the gauge, and releasing it pushes the board
		 * away from this side: side 1 pushes right, side 2 pushes left.
		 */
		public class Jack extends Sprite {
			private int side;

			public Jack(int side) {
				super(level034.this.levelId, "mechanism" + side + ".png");
				this.side = side;
				addListener(new ClickListener() {

					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						// Returning false means this press gets no touchUp, so no push happens
						// while the mechanism is locked.
						if (isLocked())
							return false;
						AudioManager.getInstance().playClick();
						arrow.startIncreasingPower();
						return super.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						// Clenching first re-grips the pipes against the board, so the push below
						// moves all three by the same distance.
						clench();
						AudioManager.getInstance().play("sfx/levels/tick.ogg");
						push(side, arrow.stopIncreasingPower());
						super.touchUp(event, x, y, pointer, button);
					}
				});
			}

		}

	}
}
