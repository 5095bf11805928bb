package com.solvetro.doors2.beta;

import static com.solvetro.doors2.beta.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.solvetro.doors2.beta.entities.Inventory;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.NextLevel;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.function.IntFunction;

/** The rules of the levels, played through the game's input. */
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

	/** A field of a level or an entity. */
	@SuppressWarnings("unchecked")
	private static <T> T fieldOf(Object owner, String name)
	{
		try
		{
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	private static boolean opened(Entry entry)
	{
		return LevelRulesTest.<Boolean>fieldOf(entry, "isOpened");
	}

	private static Inventory.Slot firstSlot()
	{
		return Game.getInstance().getScreen().getInterface().getToolbar().getInventory().getInventorySlots()[0];
	}

	/** Taps the item, waits until it sits in the first slot and selects that slot. */
	private static void takeAndSelect(Entity item)
	{
		tap(item);
		waitFor(() -> firstSlot().getEntity() == item, "the item to reach the first slot");
		tap(firstSlot());
	}

	/** A point of the actor, in the coordinates of the stage it is on. */
	private static Vector2 at(Actor actor, float x, float y)
	{
		return onGl(() -> actor.localToStageCoordinates(new Vector2(x, y)));
	}

	@Test
	public void level70LiftOpensOnlyWithTheKeyFromTheBrokenBox()
	{
		go(level(70));
		Group scene = activeScene();
		Entry entry = fieldOf(scene, "entry");
		Actor lever = fieldOf(scene, "sprButton");
		Actor box1 = fieldOf(scene, "sprBox1");
		Actor box2 = fieldOf(scene, "sprBox2");
		Actor platform = fieldOf(scene, "sprPlatform");
		Entity key = fieldOf(scene, "key");
		tap(entry);
		assertFalse("a tap without the key leaves the lift shut", onGl(() -> opened(entry)));

		tap(lever);
		waitFor(() -> box1.getY() == 362, "the box to rise");
		Vector2 middle = at(platform, platform.getWidth() / 2, platform.getHeight() / 2);
		drag(middle.x, middle.y, middle.x - 146, middle.y);
		tap(lever);
		waitFor(() -> box1.getY() == 150, "the box to land on the platform");
		tap((Actor) fieldOf(scene, "sprButton2"));
		tap(lever);
		waitFor(() -> box2.getY() == 362, "the second box to rise");
		tap(lever);
		waitFor(key::isVisible, "the second box to break and show the key");
		takeAndSelect(key);
		tap(entry);
		assertTrue(onGl(() -> opened(entry)));
	}

	@Test
	public void level71ShotDuckInTheGrassTakesNoMoreHits()
	{
		go(level(71));
		Group scene = activeScene();
		Actor duck = fieldOf(scene, "sprDuck");
		takeAndSelect(fieldOf(scene, "gun"));
		waitFor(() -> duck.getX() > 0 && duck.getX() < 380 && duck.getY() > 40, "the duck to fly over the grass");
		tap(duck);
		waitFor(() -> duck.getScaleX() == 0.2f, "the shot duck to fall into the grass");
		// Left of its middle, so the point stays on the screen on either side of the grass.
		Vector2 fallen = at(duck, duck.getWidth() / 2 - 20, duck.getHeight() / 2);
		for (int shot = 0; shot < 8; shot++)
			tapAt(fallen.x, fallen.y);
		assertFalse("one real hit and taps on the fallen duck open nothing", onGl(() -> opened(fieldOf(scene, "entry"))));
	}

	@Test
	public void level80CoalFollowsTheFingerUpOnce()
	{
		go(level(80));
		Group scene = activeScene();
		Actor coal = fieldOf(scene, "sprCoal");
		takeAndSelect(fieldOf(scene, "shovel"));
		tap(coal);
		waitFor(() -> coal.getColor().a == 1, "the coal to show");
		float startY = coal.getY();
		Vector2 from = at(coal, coal.getWidth() / 2, coal.getHeight() / 2);
		// One quick move of the finger, 40 up, as a touch screen reports a fast flick.
		onGl(() -> {
			Screen screen = Game.getInstance().getScreen();
			InputProcessor input = screen.getInputProcessor();
			Vector2 down = screen.getSceneHolder().stageToScreenCoordinates(new Vector2(from));
			Vector2 up = screen.getSceneHolder().stageToScreenCoordinates(new Vector2(from.x, from.y + 40));
			input.touchDown((int) down.x, (int) down.y, 0, 0);
			input.touchDragged((int) up.x, (int) up.y, 0);
			input.touchUp((int) up.x, (int) up.y, 0, 0);
		});
		assertEquals(startY + 40, coal.getY(), 1);
	}

	@Test
	public void level83LastShovelfulClearsThePileForGood()
	{
		go(level(83));
		Group scene = activeScene();
		Entity shovel = fieldOf(scene, "shovel");
		Actor snow = fieldOf(scene, "sprSnow");
		Input phone = Gdx.input;
		// The phone shaken left and right, a reading each frame.
		onGl(() -> Gdx.input = new MockInput() {
			private int reading;

			@Override
			public float getAccelerometerX()
			{
				return reading++ % 2 == 0 ? 3 : -3;
			}
		});
		try
		{
			waitFor(shovel::isTouchable, "the shovel to drop");
		}
		finally
		{
			onGl(() -> Gdx.input = phone);
		}
		takeAndSelect(shovel);
		for (int throwOff = 0; throwOff < 11; throwOff++)
		{
			Vector2 pile = at(snow, 220, 20);
			drag(pile.x, pile.y, 5, pile.y);
			waitFor(() -> !snow.hasActions(), "the pile to shrink");
		}
		waitFor(() -> opened(fieldOf(scene, "entry")), "the lift to open");
		assertEquals(0, onGl(snow::getScaleX), 0);
	}

	@Test
	public void level89TakenKeyStaysShownAndOpensTheLift()
	{
		go(level(89));
		Group scene = activeScene();
		Entity key = fieldOf(scene, "key");
		Group aquarium = fieldOf(scene, "grAquarium");
		tap((Actor) fieldOf(scene, "sprDoorClose"));
		takeAndSelect(fieldOf(scene, "feed"));
		tap((Actor) fieldOf(scene, "region"));
		waitFor(key::isVisible, "the fish to show the key");
		takeAndSelect(key);
		waitFor(() -> aquarium.getX() == -480, "the aquarium to slide away");
		assertTrue("the hidden fish no longer hides the taken key", onGl(key::isVisible));
		Entry entry = fieldOf(scene, "entry");
		tap(entry);
		assertTrue(onGl(() -> opened(entry)));
	}

	@Test
	public void level90SwipeEndingOnTheBallTurnsNoBox()
	{
		go(level(90));
		Group scene = activeScene();
		Actor ball = fieldOf(scene, "sprBall");
		Actor box = LevelRulesTest.<Actor[][]>fieldOf(scene, "arrBox")[0][0];
		Vector2 middle = at(ball, ball.getWidth() / 2, ball.getHeight() / 2);
		drag(middle.x, middle.y, middle.x + 15, middle.y);
		waitFor(() -> !ball.hasActions() && !box.hasActions(), "the ball to bump back");
		assertEquals(0, onGl(box::getRotation), 0);
	}

	@Test
	public void level91MouseHitsPastTwentyInOneCycleStillWin()
	{
		go(level(91));
		Group scene = activeScene();
		Actor mouse = fieldOf(scene, "sprMouse");
		takeAndSelect(fieldOf(scene, "hammer"));
		Runnable hit = () -> {
			Vector2 point = mouse.getStage().stageToScreenCoordinates(mouse.localToStageCoordinates(new Vector2(mouse.getWidth() / 2, mouse.getHeight() / 2)));
			InputProcessor input = Game.getInstance().getScreen().getInputProcessor();
			input.touchDown((int) point.x, (int) point.y, 0, 0);
			input.touchUp((int) point.x, (int) point.y, 0, 0);
		};
		waitFor(() -> mouse.getScaleX() == 1, "the mouse to show");
		onGl(() -> {
			for (int hits = 0; hits < 19; hits++)
				hit.run();
		});
		waitFor(() -> mouse.getScaleX() < 1, "the mouse to hide");
		waitFor(() -> mouse.getScaleX() == 1, "the mouse to show again");
		onGl(() -> {
			hit.run();
			hit.run();
		});
		waitFor(() -> opened(fieldOf(scene, "entry")), "the board to slide off and the lift to open");
	}
}
