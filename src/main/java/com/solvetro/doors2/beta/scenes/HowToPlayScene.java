/*
 * Shows one white, word-wrapped label explaining how to play, and sends the back action to the
 * main menu.
 */
package com.solvetro.doors2.beta.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.SceneManager;

public class HowToPlayScene extends Scene {
    private Label text;

    @Override
    public void back() {
        SceneManager.getInstance().changeScene(MainMenuScene.class);
    }

    @Override
    public void create() {
        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = ResourcesManager.getInstance().getFont("large");
        textStyle.fontColor = Color.WHITE;

        text = new Label("To advance to the next level you have to click the portal. To do this you have to open door. " +
                "To open door use your fingers, tilts of your device and items.", textStyle);

        // Wrapping needs the fixed 420-px width; without it the text would run on a single line
        // past the screen.
        text.setBounds(30, 200, 420, 400);
        text.setWrap(true);
        addActor(text);
    }
}
