package com.solvetro.doors2.beta;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.solvetro.doors2.beta.desktop.DesktopRequestHandler;
import com.solvetro.doors2.beta.managers.LevelManager;
import com.solvetro.doors2.beta.managers.SceneManager;
import com.solvetro.doors2.beta.scenes.MainMenuScene;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real Game once per test JVM under the headless backend, on a GL stand-in that accepts
 * every call, with preferences under target/test-home. Work on the game goes through onGl, on the
 * game's own thread.
 */
public final class GameHarness
{
	/** The desktop bridge, with every request the game makes of it written down. */
	public static final Bridge BRIDGE = new Bridge();

	private static Game game;

	private GameHarness()
	{
	}

	public static synchronized Game start()
	{
		if (game == null)
		{
			File prefs = new File(System.getProperty("user.home"), ".prefs/com.solvetro.doors2.beta");
			prefs.delete();
			ShaderProgram.pedantic = false;
			Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class}, (proxy, method, args) -> {
				String name = method.getName();
				if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS))
					((IntBuffer) args[2]).put(0, 1);
				Class<?> type = method.getReturnType();
				if (type == String.class)
					return "";
				if (type == boolean.class)
					return false;
				return type == int.class ? (Object) (name.equals("glGetError") ? 0 : 1) : null;
			});
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = 60;
			game = new Game(BRIDGE);
			new HeadlessApplication(game, config);
			waitFor(() -> SceneManager.getInstance().getActiveScene() instanceof MainMenuScene, "the main menu");
			onGl(() -> {
				Screen screen = game.getScreen();
				for (Stage stage : new Stage[] {screen, screen.getSceneHolder(), screen.getInterface(), screen.getMenuInterface(), screen.getAhievementLayer()})
					stage.getViewport().update(480, 800, true);
			});
		}
		return game;
	}

	public static <T> T onGl(Callable<T> work)
	{
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try
			{
				result.complete(work.call());
			}
			catch (Throwable e)
			{
				result.completeExceptionally(e);
			}
		});
		try
		{
			return result.get(30, TimeUnit.SECONDS);
		}
		catch (Exception e)
		{
			throw new AssertionError(e.getCause() != null ? e.getCause() : e);
		}
	}

	public static void onGl(Runnable work)
	{
		onGl(() -> {
			work.run();
			return null;
		});
	}

	public static void waitFor(Callable<Boolean> condition, String what)
	{
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end)
		{
			if (Gdx.app != null && onGl(condition))
				return;
			sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Waits until the scene of this class is active and the lift doors have opened on it. */
	public static void waitForScene(Class<?> sceneClass)
	{
		waitFor(() -> sceneClass.isInstance(SceneManager.getInstance().getActiveScene())
				&& game.getScreen().getMenuInterface().getRoot().getChildren().first().getX() <= -359
				&& !game.getScreen().getMenuInterface().getRoot().hasActions(), sceneClass.getSimpleName());
		sleep(400);
	}

	/** Shows the scene of this class as the game does and waits until it is in place. */
	public static void go(Class<?> sceneClass)
	{
		onGl(() -> SceneManager.getInstance().changeScene(sceneClass));
		waitForScene(sceneClass);
	}

	/** The first actor of this type under the group whose text, if it has one, is the given text. */
	public static <T extends Actor> T find(Group group, Class<T> type, String text)
	{
		return onGl(() -> findIn(group, type, text));
	}

	/** Every actor of this type under the group, in drawing order. */
	public static <T extends Actor> List<T> findAll(Group group, Class<T> type)
	{
		return onGl(() -> {
			List<T> found = new ArrayList<>();
			collect(group, type, found);
			return found;
		});
	}

	private static <T extends Actor> void collect(Group group, Class<T> type, List<T> found)
	{
		for (Actor actor : group.getChildren())
		{
			if (type.isInstance(actor))
				found.add(type.cast(actor));
			else if (actor instanceof Group)
				collect((Group) actor, type, found);
		}
	}

	private static <T extends Actor> T findIn(Group group, Class<T> type, String text)
	{
		for (Actor actor : group.getChildren())
		{
			if (type.isInstance(actor) && (text == null || actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)))
				return type.cast(actor);
			if (actor instanceof Group)
			{
				T found = findIn((Group) actor, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The shown dialog under the group that holds a button with this text. */
	public static Dialog dialogWith(Group root, String buttonText)
	{
		for (Dialog dialog : findAll(root, Dialog.class))
			if (dialog.getStage() != null && find(dialog, TextButton.class, buttonText) != null)
				return dialog;
		return null;
	}

	/** Closes achievement popups with the back key, one after another, until none is shown. */
	public static void closeAchievementPopups()
	{
		while (onGl(() -> game.getScreen().getAhievementLayer().isVisible()))
		{
			sleep(1500);
			press(Input.Keys.ESCAPE);
			sleep(1000);
		}
	}

	public static Scene activeScene()
	{
		return onGl(() -> SceneManager.getInstance().getActiveScene());
	}

	/** A key pressed and released, through the input processor that the game hands to the input. */
	public static void press(int keyCode)
	{
		onGl(() -> {
			game.getScreen().getInputProcessor().keyDown(keyCode);
			game.getScreen().getInputProcessor().keyUp(keyCode);
		});
	}

	/** A finger dragged in steps from one point to another of the 480x800 layout. */
	public static void drag(float fromX, float fromY, float toX, float toY)
	{
		InputProcessor input = onGl(() -> game.getScreen().getInputProcessor());
		for (int step = 0; step <= 10; step++)
		{
			final int at = step;
			onGl(() -> {
				Vector2 point = game.getScreen().getSceneHolder().stageToScreenCoordinates(
						new Vector2(fromX + (toX - fromX) * at / 10, fromY + (toY - fromY) * at / 10));
				if (at == 0)
					input.touchDown((int) point.x, (int) point.y, 0, 0);
				input.touchDragged((int) point.x, (int) point.y, 0);
				if (at == 10)
					input.touchUp((int) point.x, (int) point.y, 0, 0);
			});
			sleep(20);
		}
	}

	/** What the game has flushed to its preferences file, as a restart would read it. */
	public static Properties savedPreferences()
	{
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(new File(System.getProperty("user.home"), ".prefs/com.solvetro.doors2.beta")))
		{
			properties.loadFromXML(in);
		}
		catch (IOException e)
		{
			throw new AssertionError(e);
		}
		return properties;
	}

	/** A tap at a point of the 480x800 layout, through the game's input processor. */
	public static void tapAt(float x, float y)
	{
		onGl(() -> {
			Vector2 point = game.getScreen().getSceneHolder().stageToScreenCoordinates(new Vector2(x, y));
			game.getScreen().getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
			game.getScreen().getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
		});
	}

	public static Class<?> level(int levelId)
	{
		return LevelManager.getInstance().getLevelClass(levelId);
	}

	/** A tap at the actor's centre, through the input processor that the game hands to the input. */
	public static void tap(Actor actor)
	{
		tap(actor, 0);
	}

	/** The same tap by the given finger, as a phone numbers them from 0. */
	public static void tap(Actor actor, int pointer)
	{
		onGl(() -> {
			Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			actor.getStage().stageToScreenCoordinates(point);
			game.getScreen().getInputProcessor().touchDown((int) point.x, (int) point.y, pointer, 0);
			game.getScreen().getInputProcessor().touchUp((int) point.x, (int) point.y, pointer, 0);
		});
	}

	public static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** Records each request, then hands it to the desktop stand-in. */
	public static class Bridge extends DesktopRequestHandler
	{
		public final List<String> calls = new ArrayList<>();
		public Pixmap lastScreenShot;

		@Override
		public void rate()
		{
			calls.add("rate");
			super.rate();
		}

		@Override
		public void showAds(String type)
		{
			calls.add("showAds " + type);
			super.showAds(type);
		}

		@Override
		public void showInterstitial()
		{
			calls.add("showInterstitial");
			super.showInterstitial();
		}

		@Override
		public void shareScreenShot(String text, Pixmap pixmap)
		{
			calls.add("share " + text);
			lastScreenShot = pixmap;
		}

		@Override
		public void purchase(String productId)
		{
			calls.add("purchase " + productId);
			super.purchase(productId);
		}

		@Override
		public void logEvent(String event, String paramName, String paramValue)
		{
			calls.add("logEvent " + event + " " + paramName + " " + paramValue);
			super.logEvent(event, paramName, paramValue);
		}
	}
}
