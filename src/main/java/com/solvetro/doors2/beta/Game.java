/*
 * Starts the game in a fixed order. It links the achievement service to the stored preferences and
 * the game service, loads the preload atlas at once, builds the Screen and routes input through
 * it, then shows LoadingScene. The main resource set is queued next. A command queued on
 * TaskManager then finishes the achievement set-up, registers fonts and switches to MainMenuScene.
 * The static instance and the activity handler let other code reach the running game and the
 * platform.
 */
package com.solvetro.doors2.beta;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.solvetro.doors2.beta.entities.achievements.AchievementServiceLibgdx;
import com.solvetro.doors2.beta.entities.achievements.AchievementsMap;
import com.solvetro.doors2.beta.entities.achievements.AchievementsMapLibgdx;
import com.solvetro.doors2.beta.gameservice.GameService;
import com.solvetro.doors2.beta.interfaces.IActivityRequestHandler;
import com.solvetro.doors2.beta.managers.PreferencesManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.SceneManager;
import com.solvetro.doors2.beta.managers.TaskManager;
import com.solvetro.doors2.beta.scenes.LoadingScene;
import com.solvetro.doors2.beta.scenes.MainMenuScene;

/**
 * Entry point: sets up the achievement service and the Screen, shows the loading scene while the
 * main resources load, then opens the main menu.
 */
public class Game extends com.badlogic.gdx.Game
{
	private static final String FONT_FILE = "gfx/fonts/lsans-15.fnt";
	private static final String FONT_PAGE = "gfx/fonts/lsans-15.png";

	/**
	 * Set by each constructor call, so it holds the last Game built and is null before any exists.
	 */
	private static Game instance;

	private final IActivityRequestHandler activity;
	private Screen screen;

	public Game(IActivityRequestHandler activity)
	{
		this.activity = activity;
		instance = this;
	}

	public static Game getInstance()
	{
		return instance;
	}

	@Override
	public void create()
	{
		final AchievementServiceLibgdx achievementService = new AchievementServiceLibgdx();
		achievementService.setPreferences(PreferencesManager.getInstance().getPreferences(), PreferencesManager.ACHIEVEMENT_KEY);
		achievementService.setAchievements(new AchievementsMap());
		GameService.getInstance().setAS(achievementService);

		// finishLoading blocks, so the preload atlas is in memory before the Screen and the
		// loading scene are built below.
		ResourcesManager.getInstance().getAssetManager().load("gfx/atlases/preload.atlas", TextureAtlas.class);
		ResourcesManager.getInstance().getAssetManager().finishLoading();

		screen = new Screen();
		screen.create();
		setScreen(screen);
		// Input goes through the Screen's processor, set only after create has built it.
		Gdx.input.setInputProcessor(screen.getInputProcessor());

		SceneManager.getInstance().changeScene(LoadingScene.class);

		ResourcesManager.ResourcesData main = new ResourcesManager.ResourcesData();
		main.put(ResourcesManager.ResourceType.ATLAS, "gfx/atlases/gui.atlas");
		main.put(ResourcesManager.ResourceType.TEXTURE, FONT_PAGE);
		// Every file listed in the basic elements folder is queued as a texture, and every file of
		// the main sound folder as a sound.
		for (FileHandle file : Gdx.files.internal(ResourcesManager.PATH_ELEMENTS_BASIC).list())
			main.put(ResourcesManager.ResourceType.TEXTURE, file.path());
		for (FileHandle file : Gdx.files.internal(ResourcesManager.PATH_SFX_MAIN).list())
			main.put(ResourcesManager.ResourceType.SOUND, file.path());
		main.put(ResourcesManager.ResourceType.SOUND, "sfx/doorOpen.ogg");
		ResourcesManager.getInstance().load(main);

		TaskManager.getInstance().addCommand(new TaskManager.RunOnLoadResources(new Runnable()
		{
			@Override
			public void run()
			{
				// All four font names share one font file and the page texture queued above.
				for (String name : new String[] {"small", "default", "large", "largeButton"})
					ResourcesManager.getInstance().putFont(name, FONT_FILE, FONT_PAGE);

				// The libgdx achievement set is attached only inside this command, and already
				// unlocked medals are checked before the popup layer is created.
				achievementService.setLibgdxAchievements(new AchievementsMapLibgdx());
				achievementService.checkAlreadyUnlockedAchievements();
				achievementService.getAchievementPopupLayer().create();

				SceneManager.getInstance().changeScene(MainMenuScene.class);
			}
		}));
	}

	/**
	 * Returns the game's own Screen type, null until create has run.
	 */
	@Override
	public Screen getScreen()
	{
		return screen;
	}

	public IActivityRequestHandler getActivity()
	{
		return activity;
	}
}
