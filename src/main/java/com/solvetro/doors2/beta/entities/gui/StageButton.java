/*
 * A scene2d group that draws one stage's card and handles buying or entering that stage. The group
 * holds one image per stage state plus a lock icon and label moved together as a group. The
 * constructor adds all three images, and actors start visible, so update() must run before the
 * right image alone shows. A click, unless the stages scene reports touch lock, either opens an
 * OPENED stage in StageScene or tries to buy a CLOSED one with its cost. A successful purchase
 * saves progress, refreshes this button and rebuilds the active scene; a failed one asks the
 * stages scene for its need-more-locks dialog.
 */
package com.solvetro.doors2.beta.entities.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.entities.State;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.ProgressManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.SceneManager;
import com.solvetro.doors2.beta.managers.StagesManager;
import com.solvetro.doors2.beta.scenes.StageScene;
import com.solvetro.doors2.beta.scenes.StagesScene;

import java.util.HashMap;

public class StageButton extends Group {
    private Stage stage;
    
    /**
     * One Image per State, all children of this group; update() makes only the one matching the
     * stage's state visible.
     */
    private HashMap<State, Image> images;
    private Image lock;
    /**
     * Holds the cost or progress label and the lock icon so that both are placed and scaled as one
     * unit.
     */
    private Group lockGroup;
    private Label lockCount;
    
    
    public StageButton(Stage stage) {
        this.stage = stage;
        setSize(300, 400);
        
        initImages();
        
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                // The click sound above plays even when the click is then ignored here.
                if (((StagesScene) SceneManager.getInstance().getScene(StagesScene.class)).isTouchLocked()) return;
                if (StageButton.this.stage.getState() == State.OPENED) {
                    StagesManager.getInstance().setActiveStageId(StageButton.this.stage.getId());
                    SceneManager.getInstance().changeScene(StageScene.class);
                } else if (StageButton.this.stage.getState() == State.CLOSED) {
                    // Nothing changes unless spendGameMoney reports success; then the opened stage
                    // is saved, the in-memory state switched, this button refreshed and the active
                    // scene rebuilt, in that order.
                    if (ProgressManager.getInstance().spendGameMoney(StageButton.this.stage.getCost())) {
                        ProgressManager.getInstance().setOpenedStage(StageButton.this.stage.getId());
                        StageButton.this.stage.setState(State.OPENED);
                        update();
                        SceneManager.getInstance().getActiveScene().create();
                    } else {
                        Scene scene = SceneManager.getInstance().getScene(StagesScene.class);
                        if (scene instanceof StagesScene) {
                            ((StagesScene) scene).showNeedMoreLocksDialog();
                        }
                    }
                }
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Pressing dims the whole button to 0.8 alpha and touchUp restores 1. Returning
                // the super result keeps the listener receiving the rest of the touch.
                StageButton.this.getColor().a = 0.8f;
                return super.touchDown(event, x, y, pointer, button);
            }
            
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                StageButton.this.getColor().a = 1f;
                super.touchUp(event, x, y, pointer, button);
            }
        });
        
        lock = new Image(ResourcesManager.getInstance().get("gfx/gui/main/lock", "gfx/atlases/gui.atlas"));
        Label.LabelStyle labelStyle = new Label.LabelStyle(ResourcesManager.getInstance().getFont("largeButton"), Color.WHITE);
        // The label starts as the stage cost, for example "5" for a cost of 5; update() replaces
        // it for OPENED and MISSING stages but leaves it for CLOSED.
        lockCount = new Label(stage.getCost() + "", labelStyle);
        // Places the label to the right of the lock, with a gap of a tenth of the lock's width.
        lockCount.setPosition(lock.getWidth() * 1.1f, 15);
        lockGroup = new Group();
        lockGroup.setPosition(getWidth() / 2 - lock.getWidth() - 20, getHeight() - lock.getHeight());
        lockGroup.addActor(lockCount);
        // The lock is added after the label, so it draws above it where they overlap.
        lockGroup.addActor(lock);
        addActor(lockGroup);
    }
    
    private void initImages() {
        // The stage id is appended after "stage0", so id 3 gives "gfx/gui/stages_scene/stage03"
        // and id 12 would give "stage012".
        String stageImageName = "gfx/gui/stages_scene/stage0" + stage.getId();
        images = new HashMap<>();
        images.put(State.OPENED, new Image(ResourcesManager.getInstance().get(stageImageName, "gfx/atlases/gui.atlas")));
        images.put(State.CLOSED, new Image(ResourcesManager.getInstance().get("gfx/gui/stages_scene/stage_closed", "gfx/atlases/gui.atlas")));
        // CLOSED and MISSING use the same region but separate Image actors; sharing one actor
        // under two keys would let update() hide it again right after showing it.
        images.put(State.MISSING, new Image(ResourcesManager.getInstance().get("gfx/gui/stages_scene/stage_closed", "gfx/atlases/gui.atlas")));
        // HashMap order decides the draw order of the three images, which only matters before
        // update() hides all but one.
        for (Image image : images.values()) {
            addActor(image);
        }
    }
    
    public Stage getButtonStage() {
        return stage;
    }
    
    /**
     * Only the state images are resized, from their preferred size; the group size and the lock
     * group stay as they are.
     */
    public void setMainScale(float scale) {
        for (Image image : images.values()) {
            image.setSize(image.getPrefWidth() * scale, image.getPrefHeight() * scale);
        }
    }
    
    public void update() {
        State state = stage.getState();
        for (HashMap.Entry<State, Image> entry : images.entrySet()) {
            entry.getValue().setVisible(entry.getKey() == state);
        }
        if (state == State.OPENED) {
            lock.setVisible(false);
            // An opened stage shows progress such as "7 / 20" in place of the cost, and the group
            // moves left by the label's width so the text stays roughly centred.
            lockCount.setText(ProgressManager.getInstance().getOpenedLevelsCountOnStage(stage.getId()) + " / 20");
            lockGroup.setPosition(getWidth() / 2 - lockCount.getPrefWidth() - 25, getHeight() - lock.getHeight());
        }
        if (state == State.MISSING) {
            // The text check makes repeated update() calls leave the position and 0.78 scale
            // alone, so they are applied once and not stacked.
            if (!lockCount.getText().equals("AVAILABLE AFTER UPDATES")) {
                lockCount.setText("AVAILABLE AFTER UPDATES");
                lockGroup.setPosition(getWidth() / 2 - lock.getWidth() - 136, getHeight() - lock.getHeight());
                lockGroup.setScale(0.78f);
            }
        }
    }
}
