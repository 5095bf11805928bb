/*
 * Runs a code puzzle. Dragging a button to either end shows one of two numbers on a display. A
 * side region cycles the display through three pairs while an arrow marks the current one. Another
 * region opens a keypad built with "9123", whose callback goes through checkSuccess to remove both
 * regions and open the entry once.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level050 extends GameScene {
	private Entry entry;
	private Keyboard keyboard;
	private boolean isSuccess;
	private Display display;
	private Sprite arrow;
	private float[] arrowPosX;
	private int curArrowState;
	private Region regionNext;
	private Region regionKeyboard;	
	private Sprite button;

	public level050() {
		levelId = 50;
	}

	/**
	 * Returns false once solved, so success runs at most once.
	 */
	private boolean checkSuccess() {
		if (isSuccess) return false;

		
			success();
			return true;
	
	}

	/**
	 * Sends the button back to its starting y of 268, then advances and clears the display.
	 * display.nextState must run before the arrow reads getState.
	 */
	private void nextState() {
		button.addAction(Actions.moveTo(20, 268, 0.3f, Interpolation.sine));
		display.nextState();
		display.clear();
		arrow.addAction(Actions.moveTo(arrowPosX[display.getState()], arrow.getY(), 0.3f, Interpolation.sine));
	}

	private void success() {
		// Removing both regions stops further keypad and state input once solved.
		regionKeyboard.remove();
		regionNext.remove();
		entry.open();
		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}

	@Override
	public void create() {
		isSuccess = false;

		// background
		addActor(new Background(levelId));
		
		// entry
		entry = new Entry(levelId);
		entry.setPosition(122, 130, 235, 130);
		addActor(entry);

		regionKeyboard = new Region(367, 192, 100, 150);
		regionKeyboard.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!keyboard.isVisible() && !isSuccess) {
					AudioManager.getInstance().playClick();
					keyboard.show();
				}
			}
		});
		addActor(regionKeyboard);

		regionNext = new Region(83, 260, 80, 80);
		regionNext.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playClick();
				nextState();
			}
		});
		addActor(regionNext);

		button = new Sprite(levelId, "button.png");
		button.setPosition(20, 268);
		DragListener dl = new DragListener() {
			private float minY = 180;
			private float maxY = 360;
			private float range = 10;

			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				// Moves by the offset from the touch-down point in button coordinates, so the
				// grabbed point stays under the finger, then clamps y to 180..360.
				button.moveBy(0, y - getTouchDownY());

				if (button.getY() > maxY) {
					button.setY(maxY);
				} else if (button.getY() < minY) {
					button.setY(minY);
				}

				// Above 350 shows index 0 and below 190 shows index 1; for example, in state 1,
				// pushing to the top shows 3.
				if (button.getY() > maxY - range) {
					display.showNumber(0);
				} else if (button.getY() < minY + range) {
					display.showNumber(1);
				} else {
					display.clear();
				}
			}
		};
		dl.setTapSquareSize(5);
		button.addListener(dl);
		addActor(button);

		// Arrow x for each display state, indexed by display.getState().
		arrowPosX = new float[] { 150, 200, 250 };
		curArrowState = 0;
		arrow = new Sprite(levelId, "arrow.png");
		arrow.setPosition(arrowPosX[curArrowState], 435);
		arrow.setOriginToCenter();
		arrow.setRotation(-30);
		addActor(arrow);

		display = new Display();
		display.setPosition(410, 365);
		addActor(display);

		// keyboard
		keyboard = new Keyboard("9123", new Runnable() {
			@Override
			public void run() {
				checkSuccess();
			}
		});
		keyboard.setVisible(false);
		addActor(keyboard);
	}

	private class Display extends Group {
		private Label label;
		/**
		 * Used as a pair holding the state and index last shown, or -1/-1 when nothing is shown.
		 */
		private com.badlogic.gdx.utils.ObjectMap.Entry<Integer, Integer> curStateIndex;
		private int[][] values;
		private int state;

		private Display() {
			Label.LabelStyle style = new Label.LabelStyle();
			style.font = ResourcesManager.getInstance().getFont("large");
			style.fontColor = Color.WHITE;
			label = new Label("", style);
			label.setScale(1.5f);
			addActor(label);

			// One pair per state: index 0 is shown at the button's top end, index 1 at its bottom
			// end.
			values = new int[][] { { 7, 2 }, { 3, 4 }, { 5, 2 } };
			state = 0;
			curStateIndex = new com.badlogic.gdx.utils.ObjectMap.Entry<>();

			clear();
		}

		/**
		 * Overrides Group.clear, which would remove the children; here it only resets the pair and
		 * blanks the label.
		 */
		@Override
		public void clear() {
			curStateIndex.key = -1;
			curStateIndex.value = -1;
			label.setText("");
		}

		public int getState() {
			return state;
		}

		public void nextState() {
			state++;
			// Wraps after the last row: 0, 1, 2, 0.
			if (state > values.length - 1) state = 0;
		}

		public void showNumber(int index) {
			// Beeps and rewrites only when the state or index changes, so drag events held at one
			// end don't replay the sound.
			if (curStateIndex.key != state || curStateIndex.value != index) {
				AudioManager.getInstance().play("sfx/main/button_beep.ogg");
				curStateIndex.key = state;
				curStateIndex.value = index;
				label.setText("" + values[state][index]);
			}
		}
	}
}
