/*
 * Loads and builds every level from 1 to 100, one at a time on the GL thread, much as SceneManager
 * would. A failure is collected as a line of text instead of stopping the test, so a single run
 * lists every broken level.
 */
package com.solvetro.doors2.beta;

import static org.junit.Assert.assertEquals;

import com.solvetro.doors2.beta.managers.LevelManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.SceneManager;
import com.solvetro.doors2.beta.scenes.GameScene;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LevelsTest
{
	@BeforeClass
	public static void startGame()
	{
		GameHarness.start();
	}

	/** Every level that LevelManager names loads its resources as SceneManager does and builds. */
	@Test
	public void everyLevelLoadsItsResourcesAndBuilds()
	{
		// The failures are joined and compared with "" at the end, so the assertion message names
		// every failing level.
		List<String> failures = new ArrayList<>();
		for (int levelId = 1; levelId <= 100; levelId++)
		{
			final int id = levelId;
			String failure = GameHarness.onGl(() -> {
				Class<?> levelClass = LevelManager.getInstance().getLevelClass(id);
				// A level id with no class counts as a failure.
				if (levelClass == null)
					return "level " + id + ": no class";
				GameScene scene = (GameScene) SceneManager.getInstance().getScene(levelClass);
				ResourcesManager.ResourcesData data = LevelManager.getInstance().getLevelResources(scene);
				try
				{
					ResourcesManager.getInstance().load(data);
					ResourcesManager.getInstance().getAssetManager().finishLoading();
					Game.getInstance().getScreen().getSceneHolder().addActor(scene);
					scene.create();
					// One 0.1-second step runs the new scene's first update, so errors in its
					// actions show up here too.
					scene.act(0.1f);
					return null;
				}
				catch (Throwable e)
				{
					// Catching Throwable also records errors that are not exceptions.
					return levelClass.getSimpleName() + ": " + e;
				}
				finally
				{
					// Each loaded file of this level is unloaded, so the next level's load cannot
					// lean on assets left over from this one.
					scene.remove();
					scene.clear();
					for (ResourcesManager.ResourceType type : ResourcesManager.ResourceType.values())
						for (String file : data.getResourcesByType(type))
							if (ResourcesManager.getInstance().getAssetManager().isLoaded(file))
								ResourcesManager.getInstance().getAssetManager().unload(file);
				}
			});
			if (failure != null)
				failures.add(failure);
		}
		assertEquals("levels that fail to load or build", "", String.join("\n", failures));
	}
}
