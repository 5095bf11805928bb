/*
 * Runs queued tasks one at a time, advancing the current one once per update call and blocking
 * input while it runs. When idle, update polls the next task from a bounded AtomicQueue and clears
 * the input processor. It calls the task each frame until it returns true, then restores the
 * screen's processor. SceneManager uses it to wait for level assets to finish loading.
 */
package com.solvetro.doors2.beta.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.AtomicQueue;
import com.solvetro.doors2.beta.Game;

public class TaskManager {
    private static TaskManager instance;
    private AtomicQueue<ITask> queue;
    private ITask currentTask;

    private TaskManager() {
        // Holds at most 100 pending tasks.
        queue = new AtomicQueue<ITask>(100);
        currentTask = null;
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void addCommand(ITask command) {
        queue.put(command);
    }

    public void update(float dt) {
        if (currentTask == null) {
            currentTask = queue.poll();
        }
        if (currentTask != null) {
            if (Gdx.input.getInputProcessor() != null) {
                Gdx.input.setInputProcessor(null);
            }
            // Finishing restores the current screen's input processor, not whatever processor was
            // active before the task began.
            if (currentTask.update(dt)) {
                currentTask = null;
                Gdx.input.setInputProcessor(Game.getInstance().getScreen().getInputProcessor());
            }
        }
    }

    public interface ITask {
        boolean update(float deltaTime);
    }


    public static class RunOnLoadResources implements ITask {
        /**
         * Compared with ==, so the runnable fires only when progress is exactly 1, which the
         * AssetManager reports once nothing is left to load.
         */
        private float FULLY_LOADED = 1f;
        private Runnable runnable;

        public RunOnLoadResources(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public boolean update(float deltaTime) {
            float progress = ResourcesManager.getInstance().getLoadingProgress();
            if (progress == FULLY_LOADED) {
                runnable.run();
                return true;
            }
            return false;
        }
    }
}
