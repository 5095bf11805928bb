/*
 * Builds six stages from saved progress and shares one table of twenty level buttons among them.
 * getStage relabels those buttons with the requested stage's level ids before attaching the table,
 * so the labels always match the most recently fetched stage. The table, its textures and its font
 * are built on the first getStage call, which needs the gui atlas loaded and the "small" font
 * registered. activeStageId starts at 1 and is not checked when set.
 */
package com.solvetro.doors2.beta.managers;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.entities.State;
import com.solvetro.doors2.beta.entities.gui.LevelButton;
import com.solvetro.doors2.beta.entities.gui.Stage;

import java.util.HashMap;

public class StagesManager {

    private static StagesManager instance;

    /**
     * A 1-based stage id, passed straight to getStage.
     */
    private int activeStageId;
    /**
     * The same array is handed to every Stage and filled later by getLevelsButtons, so it stays
     * empty until the first getStage call.
     */
    private Array<LevelButton> buttons;
    private Table buttonsGroup;
    private Array<Stage> stages;

    public StagesManager() {
        buttons = new Array<LevelButton>();
        stages = new Array<Stage>();
        // Stages come from progress. An opened stage is OPENED, unopened stages 1–5 are CLOSED,
        // and stage 6 is MISSING unless opened.
        for (int i = 1; i <= 6; i++) {
            Stage stage = new Stage(i, buttons);
            State state;
            if (ProgressManager.getInstance().isStageOpened(i)) {
                state = State.OPENED;
            } else if (i <= 5) {
                state = State.CLOSED;
            } else {
                state = State.MISSING;
            }
            stage.setState(state);
            stages.add(stage);
        }
        activeStageId = 1;
    }

    public static StagesManager getInstance() {
        if (instance == null) {
            instance = new StagesManager();
        }
        return instance;
    }

    /**
     * Lays out twenty buttons four per row, calling row() before indexes 0, 4, 8, 12 and 16, which
     * gives five rows.
     */
    private Group getLevelsButtons(int stageId) {
        if (buttonsGroup == null) {
            buttonsGroup = new Table();
            HashMap<State, TextureRegion> states = new HashMap<State, TextureRegion>();
            states.put(State.MISSING, new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/stage_scene/level_missing", "gfx/atlases/gui.atlas")));
            states.put(State.CLOSED, new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/stage_scene/level_closed", "gfx/atlases/gui.atlas")));
            states.put(State.AVAILABLE, new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/stage_scene/level_available", "gfx/atlases/gui.atlas")));
            states.put(State.OPENED, new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/stage_scene/level_opened", "gfx/atlases/gui.atlas")));
            // The scale changes only this font instance, since getFont returns a new font on each
            // call.
            BitmapFont font = ResourcesManager.getInstance().getFont("small");
            font.getData().setScale(0.8f);
            for (int i = 0; i < 20; i++) {
                LevelButton levelButton = new LevelButton(states, font);

                levelButton.setSize(80, 100);
                levelButton.setScale(0.6f);
                levelButton.setImgPadding(-10, -20);

                buttons.add(levelButton);
                if (i % 4 == 0) {
                    buttonsGroup.row();
                }
                buttonsGroup.add(levelButton).padRight(0).padTop(-6);
            }
            buttonsGroup.setPosition(235, 495);
        }
        // Ids run from (stageId - 1) * 20 + 1 to stageId * 20, so stage 3 gives 41 to 60 on
        // buttons 0 to 19; the loop runs exactly twenty times, once per button.
        int first_level = ((stageId - 1) * 20 + 1);
        int last_level = stageId * 20;
        int counter = 0;
        if (buttons != null) {
            for (int i = first_level; i <= last_level; i++) {
                buttons.get(counter).setLevelId(i);
                counter++;
            }
        }
        return buttonsGroup;
    }


    public Stage getActiveStage() {
        return getStage(activeStageId);
    }

    public int getActiveStageId() {
        return activeStageId;
    }

    /**
     * stageId is 1-based; outside 1 to 6, Array.get throws IndexOutOfBoundsException.
     */
    public Stage getStage(int stageId) {
        Stage stage = stages.get(stageId - 1);
        stage.setButtonsGroup(getLevelsButtons(stageId));
        return stage;
    }

    /**
     * Not checked here; an id outside 1 to 6 fails later in getActiveStage.
     */
    public void setActiveStageId(int activeStageId) {
        this.activeStageId = activeStageId;
    }
}
