package com.solvetro.doors2.beta;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.solvetro.doors2.beta.desktop.DesktopRequestHandler;
import com.solvetro.doors2.beta.managers.SceneManager;
import com.solvetro.doors2.beta.scenes.MainMenuScene;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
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
			game = new Game(new DesktopRequestHandler());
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

	/** A tap at the actor's centre, through the input processor that the game hands to the input. */
	public static void tap(Actor actor)
	{
		onGl(() -> {
			Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			actor.getStage().stageToScreenCoordinates(point);
			game.getScreen().getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
			game.getScreen().getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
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
}
