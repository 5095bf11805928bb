/*
 * Builds the main menu once and reuses it on later visits. The first create() lays out background
 * art, four centered text buttons, three icon buttons, a music toggle and an exit confirmation
 * dialog, then sets isCreated so repeat calls only refresh the play button's label. The play
 * button reads progress from ProgressManager and LevelManager and asks SceneManager for either a
 * level scene or the stages list. The sound and music toggles write volume to AudioManager and
 * vibration to VibrateManager. back() and the EXIT button share one dialog that create() builds,
 * so create() has to run before back().
 */
package com.solvetro.doors2.beta.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.solvetro.doors2.beta.Game;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.entities.State;
import com.solvetro.doors2.beta.entities.gui.CustomDialog;
import com.solvetro.doors2.beta.entities.gui.IconButton;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LevelManager;
import com.solvetro.doors2.beta.managers.ProgressManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.SceneManager;
import com.solvetro.doors2.beta.managers.VibrateManager;

public class MainMenuScene extends Scene {
    /**
     * Confirmation dialog shared by the EXIT button and back(); it is null until the first
     * create() builds it.
     */
    private Dialog exitGameDialog;
    /**
     * Kept as a field so that later create() calls can relabel the button after the first build.
     */
    private TextButton play;
    /**
     * Set at the end of the first create() so that actors and listeners are not added a second
     * time when the scene is entered again.
     */
    private boolean isCreated;

    @Override
    public void create() {
        if (!isCreated) {
            Game.getInstance().getScreen().getInterface().create();

            Image reflectionsLeft = new Image(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/reflections_left", "gfx/atlases/gui.atlas"));
            reflectionsLeft.setPosition(0, 125);
            addActor(reflectionsLeft);

            Image reflectionBottom = new Image(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/reflections_bottom", "gfx/atlases/gui.atlas"));
            // Centers the image on x = 240 by subtracting half its width; a 300-wide image sits at
            // x = 90.
            reflectionBottom.setPosition(240f - reflectionBottom.getWidth() / 2, 90);
            addActor(reflectionBottom);

            Image reflectionRight = new Image(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/reflections_right", "gfx/atlases/gui.atlas"));
            reflectionRight.setPosition(395, 145);
            addActor(reflectionRight);

            Image chains = new Image(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/chains", "gfx/atlases/gui.atlas"));
            chains.setPosition(240f - chains.getWidth() / 2, 200);
            // Makes the chains 40 units taller than the region; the bottom-left position is fixed,
            // so the extra height extends upward from y = 200.
            chains.setHeight(chains.getHeight() + 40);
            addActor(chains);

            Image logo = new Image(ResourcesManager.getInstance().get("gfx/gui/main/logo", "gfx/atlases/gui.atlas"));
            logo.setPosition(240f - logo.getWidth() / 2, 560);
            addActor(logo);

            // All four text buttons share this one style object, so any change to it affects every
            // one of them.
            TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
            style.up = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_main", "gfx/atlases/gui.atlas")));
            style.down = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_main_over", "gfx/atlases/gui.atlas")));
            style.font = ResourcesManager.getInstance().getFont("largeButton");
            style.fontColor = Color.WHITE;

            // Shared left edge that centers the text buttons on x = 240, taken from the up
            // drawable's minimum width; a 320-wide drawable gives x = 80.
            float x = 240f - style.up.getMinWidth() / 2;

            play = new TextButton("NEW GAME", style);
            play.padBottom(50);
            play.setPosition(x, 395);
            play.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");

                    // The continue level id decides where the button leads. A direct jump needs an
                    // id of at most 100 whose stage is already opened.
                    int levelId = ProgressManager.getInstance().getContinueLevelId();

                    boolean isStageOpened = ProgressManager.getInstance().isStageOpened(
                            ProgressManager.getInstance().getStageId(levelId));

                    // For example, id 37 in an opened stage goes straight to that level's scene.
                    // Id 101, or any id whose stage is still closed, goes to the stages list
                    // instead.
                    if (levelId <= 100 && isStageOpened) {
                        SceneManager.getInstance().getScene(StagesScene.class);
                        SceneManager.getInstance().changeScene(LevelManager.getInstance().getLevelClass(levelId));
                    } else {
                        SceneManager.getInstance().changeScene(StagesScene.class);
                    }
                }
            });
            addActor(play);

            TextButton levels = new TextButton("LEVELS", style);
            levels.padBottom(50);
            levels.setPosition(x, 325);
            levels.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                    SceneManager.getInstance().changeScene(StagesScene.class);
                }
            });
            addActor(levels);

            TextButton achievements = new TextButton("ACHIEVEMENTS", style);
            achievements.padBottom(50);
            achievements.setPosition(x, 255);
            achievements.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                    SceneManager.getInstance().changeScene(AchievementsScene.class);
                }
            });
            addActor(achievements);

            TextButton exit = new TextButton("EXIT", style);
            exit.padBottom(50);
            exit.setPosition(x, 185);
            exit.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                    // Shows the same dialog that back() toggles, attached to this scene's stage.
                    exitGameDialog.show(getStage());
                }
            });
            addActor(exit);

            IconButton.IconButtonStyle iconButtonStyle = new IconButton.IconButtonStyle();
            iconButtonStyle.up = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_left", "gfx/atlases/gui.atlas")));
            iconButtonStyle.down = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_left_over", "gfx/atlases/gui.atlas")));
            iconButtonStyle.icon = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/icon_fc", "gfx/atlases/gui.atlas")));

            IconButton leftButton = new IconButton(iconButtonStyle);
            leftButton.setPosition(60, 120);
            leftButton.setIconPosition(69, 73);
            leftButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");

                    // Opens an external web page through the platform's URI handler.
                    Gdx.net.openURI("https://m.facebook.com/examplestudio");
                }
            });
            addActor(leftButton);

            iconButtonStyle = new IconButton.IconButtonStyle();
            iconButtonStyle.up = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_right", "gfx/atlases/gui.atlas")));
            iconButtonStyle.down = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_right_over", "gfx/atlases/gui.atlas")));
            // The checked state reuses the pressed drawable, so the toggle looks pressed while it
            // is on.
            iconButtonStyle.checked = iconButtonStyle.down;
            iconButtonStyle.icon = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/icon_sound", "gfx/atlases/gui.atlas")));

            final IconButton iconButtonRight = new IconButton(iconButtonStyle);
            iconButtonRight.setPosition(270, 120);
            iconButtonRight.setIconPosition(62, 72);
            // Starts checked whenever the stored sound volume is above 0.
            iconButtonRight.setChecked(AudioManager.getInstance().getSoundVolume() > 0);
            iconButtonRight.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The button's own listener, added in its constructor, flips the checked state
                    // before this listener runs, so isChecked() already gives the new state.
                    if (iconButtonRight.isChecked()) {
                        // Turning sound on sets full volume and also turns vibration on; turning
                        // it off mutes sound and turns vibration off.
                        AudioManager.getInstance().setSoundVolume(1f);
                        VibrateManager.getInstance().setVibrate(true);
                    } else {
                        AudioManager.getInstance().setSoundVolume(0f);
                        VibrateManager.getInstance().setVibrate(false);
                    }
                    // The click sound plays after the new volume is set, so it uses the volume
                    // just chosen.
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                }
            });
            addActor(iconButtonRight);

            iconButtonStyle = new IconButton.IconButtonStyle();
            iconButtonStyle.up = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_center", "gfx/atlases/gui.atlas")));
            iconButtonStyle.down = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_center_over", "gfx/atlases/gui.atlas")));
            iconButtonStyle.icon = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/icon_shr", "gfx/atlases/gui.atlas")));

            IconButton iconButtonCenter = new IconButton(iconButtonStyle);
            iconButtonCenter.setPosition(165, 120);
            iconButtonCenter.setIconPosition(62, 72);
            iconButtonCenter.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");

                    String text = "I have opened " + ProgressManager.getInstance().getOpenedLevelsCount() + " doors in puzzle game: " +
                            "100 Doors 2.\n check out how far you go: http://bit.ly/examplegame";

                    Game.getInstance().getActivity().shareScreenShot(text, null);
                }
            });
            addActor(iconButtonCenter);

            // Created as an IconButtonStyle but used as a plain ButtonStyle; only the up, down and
            // checked drawables are set, and no icon.
            Button.ButtonStyle buttonStyle = new IconButton.IconButtonStyle();
            buttonStyle.up = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/center2", "gfx/atlases/gui.atlas")));
            buttonStyle.down = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/center2_over", "gfx/atlases/gui.atlas")));
            buttonStyle.checked = buttonStyle.down;
            final Button musicButton = new Button(buttonStyle);
            musicButton.setPosition(165, 70);
            // Starts checked whenever the stored music volume is above 0.
            musicButton.setChecked(AudioManager.getInstance().getMusicVolume() > 0);
            musicButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The music toggle also switches vibration, just as the sound toggle does, so
                    // whichever toggle was pressed last decides vibration.
                    if (musicButton.isChecked()) {
                        AudioManager.getInstance().setMusicVolume(1f);
                        VibrateManager.getInstance().setVibrate(true);
                    } else {
                        AudioManager.getInstance().setMusicVolume(0f);
                        VibrateManager.getInstance().setVibrate(false);
                    }
                }
            });
            addActor(musicButton);

            // setResult pairs the result value true, which YES carries, with the runnable below.
            // NO carries false and has no handler set here.
            exitGameDialog = new CustomDialog.Builder()
                    .setTitle("Are you sure want to exit?")
                    .addButton("YES", true, null)
                    .addButton("NO", false, null)
                    .setResult(true, new Runnable() {
                        @Override
                        public void run() {
                            Game.getInstance().getScreen().getMenuInterface().close(new Runnable() {
                                @Override
                                public void run() {
                                    // Exiting inside the close callback makes the app quit only
                                    // after the menu interface has finished closing.
                                    Gdx.app.exit();
                                }
                            });
                        }
                    }).build();

            isCreated = true;
        }

        // Runs on every create(), including after the first build. Once level 1 is OPENED the
        // button reads CONTINUE, and nothing here sets it back to NEW GAME.
        if (ProgressManager.getInstance().getLevelState(1) == State.OPENED) {
            play.setText("CONTINUE");
        }
    }

    @Override
    public void back() {
        super.back();

        // With no parent the dialog is not on screen, so back acts as a toggle: the first press
        // shows the exit prompt and the second hides it.
        if (exitGameDialog.getParent() == null) {
            exitGameDialog.show(getStage());
        } else {
            exitGameDialog.hide();
        }
    }
}
