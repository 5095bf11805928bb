package com.solvetro.doors2.beta;

import static com.solvetro.doors2.beta.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.solvetro.doors2.beta.game.entities.NextLevel;

import org.junit.Before;
import org.junit.Test;

import java.util.function.IntFunction;

public class LevelRulesTest
{
	@Before
	public void startGame()
	{
		start();
	}

	/** Level 15: each throw counts, so only the whole eight-throw route opens the lift. */
	@Test
	public void level15NeedsTheWholeRouteOfThrowsInOrder()
	{
		go(level(15));
		Group scene = activeScene();
		Group[] doors = onGl(() -> new Group[] {(Group) scene.getChildren().get(2), (Group) scene.getChildren().get(3)});
		// door, then the direction of the throw as x, y
		int[][] shortcut = {{0, 0, 1}, {1, 1, 0}};
		int[][] route = {{0, -1, 0}, {1, -1, 0}, {0, 0, -1}, {0, 1, 0}, {1, 0, -1}, {0, 0, 1}, {1, 0, -1}, {1, 1, 0}};
		for (int[][] throwsInTurn : new int[][][] {shortcut, route})
		{
			for (int[] step : throwsInTurn)
			{
				Group door = doors[step[0]];
				Vector2 centre = onGl(() -> door.localToStageCoordinates(new Vector2(door.getWidth() / 2, door.getHeight() / 2)));
				drag(centre.x, centre.y, centre.x + 150 * step[1], centre.y + 150 * step[2]);
				waitFor(() -> {
					for (Actor sprite : door.getChildren())
						if (sprite.hasActions())
							return false;
					return true;
				}, "the throw to land");
			}
			if (throwsInTurn == shortcut)
				assertTrue("two throws do not open the lift", onGl(() -> doors[0].isVisible() && doors[1].isVisible()));
		}
		NextLevel next = find(scene, NextLevel.class, null);
		waitFor(next::isVisible, "the lift to open");
	}

	/** Level 43: a heading just short of a full turn counts as 0 degrees, as its twin below zero does. */
	@Test
	public void level43TakesNorthCountedRoundFromEitherSide()
	{
		go(level(43));
		Group scene = activeScene();
		Actor arrow = scene.findActor("arrow.png");
		Actor compass = scene.findActor("compass.png");
		float[] heading = {0};
		Input phone = Gdx.input;
		// The phone is tilted while the arrow is off the wanted heading, and held level once on it.
		onGl(() -> Gdx.input = new MockInput()
		{
			@Override
			public float getAccelerometerX()
			{
				float turn = heading[0] - arrow.getRotation();
				return turn == 0 ? 0 : turn > 0 ? -5 : 5;
			}
		});
		try
		{
			// the nine headings 0, 90, 0, 90, 0, 270, 0, 90 and 0, the 270 turned as -90 and the last 0 as 346
			for (float wanted : new float[] {0, 90, 0, 90, 0, -90, 0, 90, 346})
			{
				onGl(() -> heading[0] = wanted);
				waitFor(() -> arrow.getRotation() == wanted, "the arrow to turn to " + wanted);
				tap(compass);
			}
			NextLevel next = find(scene, NextLevel.class, null);
			waitFor(next::isVisible, "the lift to open");
		}
		finally
		{
			onGl(() -> Gdx.input = phone);
		}
	}

	/** Level 42: a beam that keeps crossing the held gem sends it back once, not again each frame. */
	@Test
	public void level42SendsTheHitGemBackOnce()
	{
		go(level(42));
		Actor gem = activeScene().findActor("gem.png");
		InputProcessor input = onGl(() -> Game.getInstance().getScreen().getInputProcessor());
		Vector2 at = onGl(() -> gem.localToStageCoordinates(new Vector2(gem.getWidth() / 2, gem.getHeight() / 2)));
		Vector2 point = new Vector2();
		// The finger at this height above the gem's rest; then the gem's return, if a beam hit it.
		IntFunction<Action> fingerAt = up -> onGl(() -> {
			Game.getInstance().getScreen().getSceneHolder().stageToScreenCoordinates(point.set(at.x, at.y + up));
			if (up == 0)
				input.touchDown((int) point.x, (int) point.y, 0, 0);
			input.touchDragged((int) point.x, (int) point.y, 0);
			return gem.getActions().size > 0 ? gem.getActions().first() : null;
		});
		try
		{
			// The gem is lifted over the beam of the right gun in one move, then lowered onto it,
			// so its way back goes through the beam.
			fingerAt.apply(0);
			fingerAt.apply(200);
			Action sentBack = null;
			for (int up = 196; up > 0 && sentBack == null; up -= 4)
				sentBack = fingerAt.apply(up);
			assertTrue("a beam hits the gem", sentBack != null);
			Action first = sentBack;
			assertSame("the way back is not started again", first, onGl(() -> gem.getActions().size > 0 ? gem.getActions().first() : first));
			waitFor(() -> !gem.hasActions(), "the gem to come back");
			assertEquals(new Vector2(407, 180), onGl(() -> new Vector2(gem.getX(), gem.getY())));
		}
		finally
		{
			onGl(() -> input.touchUp((int) point.x, (int) point.y, 0, 0));
		}
	}
}
