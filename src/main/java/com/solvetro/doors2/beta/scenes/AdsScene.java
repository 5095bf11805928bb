/*
 * Shows a single full-screen promotional image. Any tap on it returns to the main menu, and a tap
 * inside a set region first opens a store page.
 */
package com.solvetro.doors2.beta.scenes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.Game;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.SceneManager;

public class AdsScene extends Scene {
    @Override
    public void create() {
        Image background = new Image((Texture) ResourcesManager.getInstance().get("gfx/game/ads.png"));
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The coordinates are local to the image with y measured upward, so only taps left
                // of x = 400 and above y = 100 open the store page.
                if (x < 400 && y > 100) {
                    Game.getInstance().getActivity().market("com.zenfox.doors_beast_clash");
                }
                SceneManager.getInstance().changeScene(MainMenuScene.class);
            }
        });
        addActor(background);
    }
}
