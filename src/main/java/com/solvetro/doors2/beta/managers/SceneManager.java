/*
 * Switches between scene2d scenes, caching one instance per scene class. changeScene hides the
 * current scene and then handles the target. For an IGameScene it queues that level's assets and
 * defers finishLoading to a TaskManager task that waits for full load progress; other scenes go
 * straight to finishLoading. finishLoading shows the new scene, adds it to the screen's scene
 * holder and creates it. It then removes the old scene, unloading and clearing it if it was a game
 * scene, and only then updates activeScene.
 */
package com.solvetro.doors2.beta.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.OrderedMap;
import com.solvetro.doors2.beta.Game;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.scenes.IGameScene;

public class SceneManager {
    private static SceneManager instance;
    /**
     * Keyed by scene class, so each class is instantiated once and the same instance is reused on
     * later visits.
     */
    private final OrderedMap<Class, Scene> scenes;
    private Scene activeScene;

    private SceneManager() {
        scenes = new OrderedMap<Class, Scene>();
        activeScene = null;
    }

    public static SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    public void changeScene(final Class targetScene) {
        // Asking for the scene that is already active does nothing. The check is exact class
        // equality, so a subclass counts as a different scene.
        if ((activeScene == null) || (!activeScene.getClass().equals(targetScene))) {
            Runnable doOnHidingFinished = new Runnable() {
                @Override
                public void run() {
                    final Scene scene = getScene(targetScene);
                    if (scene instanceof IGameScene) {
                        // The level's assets are queued here, and the task fires only when
                        // progress reaches 1, which needs ResourcesManager.update to keep running
                        // meanwhile.
                        ResourcesManager.ResourcesData levelResourcesData = LevelManager.getInstance().getLevelResources(scene);
                        ResourcesManager.getInstance().load(levelResourcesData);
                        TaskManager.getInstance().addCommand(new TaskManager.RunOnLoadResources(new Runnable() {
                            @Override
                            public void run() {
                                SceneManager.this.finishLoading(scene);
                            }
                        }));
                    } else {
                        finishLoading(scene);
                    }
                }
            };
            // On the first switch there is nothing to hide, so the continuation runs at once.
            if (activeScene != null) {
                activeScene.hide(doOnHidingFinished);
            } else {
                doOnHidingFinished.run();
            }
        }
    }

    public void finishLoading(final Scene scene) {
        try {
            // The swap happens inside the runnable handed to show, so the old scene stays in place
            // until show runs it.
            scene.show(new Runnable() {
                @Override
                public void run() {
                    Game.getInstance().getScreen().getSceneHolder().addActor(scene);
                    scene.create();
                    // The old scene is removed only after the new one has been added and created.
                    // For a game scene it is unloaded through the same LevelManager lookup that
                    // changeScene used to load it.
                    if (activeScene != null) {
                        activeScene.remove();
                        if (activeScene instanceof IGameScene) {
                            ResourcesManager.ResourcesData levelResourcesData = LevelManager.getInstance().getLevelResources(activeScene);
                            ResourcesManager.getInstance().unload(levelResourcesData);
                            activeScene.clear();
                        }
                    }
                    activeScene = scene;
                }
            }, null);
        } catch (Exception e) {
            // If showing fails, the current scene is shown again and input goes back to the
            // screen's processor, which TaskManager clears while a task runs.
            e.printStackTrace();
            activeScene.show(null, null);
            Gdx.input.setInputProcessor(Game.getInstance().getScreen().getInputProcessor());
        }

    }

    public Scene getActiveScene() {
        return activeScene;
    }

    /**
     * Builds a scene through its no-argument constructor and keeps it hidden until shown. If that
     * fails, the active scene is returned instead.
     */
    public Scene getScene(Class targetScene) {
        Scene scene = null;
        try {
            if (scenes.containsKey(targetScene)) {
                scene = scenes.get(targetScene);
            } else {
                scene = (Scene) targetScene.newInstance();
                scenes.put(targetScene, scene);
                scene.setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            scene = getActiveScene();
        } finally {
            return scene;
        }

    }
}
