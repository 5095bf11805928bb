/*
 * Shows whichever stage StagesManager reports as active, together with a back button and its
 * reflection image. Each create() takes off the stage shown before, fetches the current active
 * stage, calls its update() and adds it. The back button and reflection are added only on the
 * first create(), guarded by isCreated. The back button plays the menu click sound and then calls
 * back().
 */
package com.solvetro.doors2.beta.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.entities.gui.Stage;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.StagesManager;

public class StageScene extends Scene {
    private boolean isCreated;
    /**
     * This is the game's own gui Stage entity, not the scene2d Stage. It holds the stage currently
     * added as an actor and is null until the first create().
     */
    private Stage stage;

    public StageScene() {
        isCreated = false;
    }

    @Override
    public void create() {
        super.create();

        // The stage is fetched, refreshed and added on every create(), so whichever stage is
        // active now is the one shown; the one shown before is taken off first.
        removeActor(stage);
        stage = StagesManager.getInstance().getActiveStage();
        stage.update();
        addActor(stage);

        // Only the first create() adds the back button and its reflection; repeat calls would
        // otherwise stack duplicate actors.
        if (!isCreated) {
            Button.ButtonStyle buttonStyle;
            buttonStyle = new Button.ButtonStyle();
            buttonStyle.up = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/stages_scene/but_back", "gfx/atlases/gui.atlas")));
            buttonStyle.down = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/stages_scene/but_back_over", "gfx/atlases/gui.atlas")));

            Button backButton = new Button(buttonStyle);
            // Centers the button on x = 240 from its preferred width; a 200-wide button starts at
            // x = 140.
            backButton.setPosition(240f - backButton.getPrefWidth() / 2, 175f);
            backButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                    back();
                }
            });
            addActor(backButton);

            Image reflectionBackImage = new Image(ResourcesManager.getInstance().get("gfx/gui/stages_scene/reflection_but_back", "gfx/atlases/gui.atlas"));
            // Centered the same way as the back button and placed 70 units below it, at y = 105
            // against the button's y = 175.
            reflectionBackImage.setPosition(240f - reflectionBackImage.getPrefWidth() / 2, 105);
            addActor(reflectionBackImage);

            isCreated = true;
        }
    }
}
