package com.solvetro.doors2.beta.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.scenes.GameScene;

import java.util.HashMap;

/**
 * Turns level numbers into level classes and builds the resource list for each level. Class names
 * run from level001 to level100 in a fixed package; each is loaded by reflection once and then
 * cached by name. Resource lists are cached by scene class. Each list holds the level's
 * background, every file in its item folder, and any extra resources the scene itself declares.
 */
public class LevelManager {
	private static LevelManager instance;
	private ObjectMap<String, Class> levelsClassMap;
	private HashMap<Class, ResourcesManager.ResourcesData> levelsResources;
	private com.badlogic.gdx.utils.Array<String> levelClassNames;

	public LevelManager() {
		levelsClassMap = new ObjectMap<String, Class>();
		levelsResources = new HashMap<Class, ResourcesManager.ResourcesData>();
		// An anonymous subclass whose initializer fills 100 class names when it is built; level n
		// is at index n - 1.
		levelClassNames = new com.badlogic.gdx.utils.Array<String>() {
			{

				StringBuilder sb = new StringBuilder();
				for (int i = 1; i <= 100; i++) {
					sb.setLength(0);
					sb.append("com.solvetro.doors2.beta.game.levels.level");
					FeatureManager.getInstance().addLevelNumberToSb(i, sb);
					add(sb.toString());
				}

			}

		};
	}

	public static LevelManager getInstance() {
		if (instance == null)
			instance = new LevelManager();
		return instance;
	}

	private ResourcesManager.ResourcesData initResources(GameScene gameScene) {
		int levelId = gameScene.getLevelId();
		ResourcesManager.ResourcesData resourcesData = new ResourcesManager.ResourcesData();

		// The background path uses the same three-digit number, for example "bg007.jpg" for level
		// 7.
		resourcesData.put(ResourcesManager.ResourceType.TEXTURE, "gfx/game/backgrounds/bg" + FeatureManager.getInstance().getLevelNumber(levelId) + ".jpg");

		StringBuilder sb = new StringBuilder();
		sb.setLength(0);
		sb.append("gfx/game/elements/items/level");
		FeatureManager.getInstance().addLevelNumberToSb(levelId, sb);
		FileHandle folder = Gdx.files.internal(sb.toString());
		// Every file found in the level's item folder becomes a texture entry, whatever its
		// extension.
		FileHandle[] items = folder.list();
		for (FileHandle item : items) {
			resourcesData.put(ResourcesManager.ResourceType.TEXTURE, item.path());
		}
		ResourcesManager.ResourcesData levelResources = gameScene.getResources();
		if (levelResources != null) {
			// The scene's own resources are added after the folder contents.
			resourcesData.putAll(levelResources);
		}
		return resourcesData;
	}

	public Class getLevelClass(int levelId) {
		try {
			String className = levelClassNames.get(levelId - 1);

			Class clss = levelsClassMap.get(className);
			if (clss == null) {
				// When Class.forName fails, the catch block logs the class name and the method
				// returns null.
				clss = Class.forName(className);
				levelsClassMap.put(className, clss);
			}

			return clss;
		} catch (Exception e) {
			Gdx.app.error("Level not found", levelClassNames.get(levelId - 1));
		}

		return null;
	}

	public ResourcesManager.ResourcesData getLevelResources(Scene gameScene) {
		// The cache key is the runtime class, so every instance of one level shares the resource
		// data built the first time. The cast below requires a GameScene.
		Class clss = gameScene.getClass();
		ResourcesManager.ResourcesData resourcesData = levelsResources.get(clss);
		if (resourcesData != null)
			return resourcesData;

		ResourcesManager.ResourcesData data = initResources((GameScene) gameScene);
		levelsResources.put(clss, data);
		return data;
	}
}
