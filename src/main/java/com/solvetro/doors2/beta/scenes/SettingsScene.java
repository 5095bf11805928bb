/*
 * Builds a settings dialog in the constructor and hands it out through getSettingsDialog(). The
 * dialog has a close button and two checkboxes. The sound checkbox sets both sound and music
 * volume in AudioManager, and the vibrate checkbox writes to VibrateManager. Each checkbox starts
 * from the current state of its manager.
 */
package com.solvetro.doors2.beta.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.VibrateManager;

public class SettingsScene extends Scene {
    private Dialog settingsDialog;
    private CheckBox checkBoxVibrate;
    private CheckBox checkBoxSound;

    public SettingsScene(Stage stage) {
        // The window style sets the title font, a white title color and the dialog background.
        // stageBackground is drawn behind the dialog while it is modal.
        Window.WindowStyle ws = new Window.WindowStyle(ResourcesManager.getInstance().getFont("large"), Color.WHITE, new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main/dialog.png", "gfx/atlases/gui.atlas"))));
        ws.stageBackground = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main/stageBackground.png", "gfx/atlases/gui.atlas")));
        // Splits the button sheet into 202×55 cells. Row 1, column 0 gives the normal look and row
        // 0, column 0 the pressed look.
        TextureRegion[][] textures = new TextureRegion(ResourcesManager.getInstance().get("gfx/menuButton", "gfx/atlases/gui.atlas")).split(202, 55);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(textures[1][0]);
        buttonStyle.down = new TextureRegionDrawable(textures[0][0]);
        buttonStyle.font = ResourcesManager.getInstance().getFont("default");

        TextButton button = new TextButton("CLOSE", buttonStyle);

        settingsDialog = new Dialog("SETTINGS", ws);
        // A button added through button() hides the dialog when clicked, with a null result
        // object.
        settingsDialog.button(button);


        Texture chbT = new Texture(Gdx.files.internal("gfx/checkBox.png"));
        CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();
        // The top half of the texture is the checked look and the bottom half the unchecked one;
        // in a 64-high texture each half is 32 high, and the off region starts at y = 32.
        style.checkboxOn = new TextureRegionDrawable(new TextureRegion(chbT, 0, 0, chbT.getWidth(), chbT.getHeight() / 2));
        style.checkboxOff = new TextureRegionDrawable(new TextureRegion(chbT, 0, chbT.getHeight() / 2, chbT.getWidth(), chbT.getHeight() / 2));
        style.font = ResourcesManager.getInstance().getFont("default");
        checkBoxSound = new CheckBox(" Play sounds", style);
        // Starts checked unless the overall volume is exactly 0.
        if (AudioManager.getInstance().getVolume() == 0f) {
            checkBoxSound.setChecked(false);
        } else {
            checkBoxSound.setChecked(true);
        }
        checkBoxSound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The checkbox has already toggled itself before this runs. One checkbox drives
                // both channels: checked sets sound and music to 1, unchecked sets both to 0.
                float volume = checkBoxSound.isChecked() ? 1f : 0f;
                AudioManager.getInstance().setSoundVolume(volume);
                AudioManager.getInstance().setMusicVolume(volume);

                super.clicked(event, x, y);
            }
        });

        checkBoxVibrate = new CheckBox(" Vibrate ", style);
        checkBoxVibrate.setChecked(VibrateManager.getInstance().isVibrate());
        checkBoxVibrate.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                VibrateManager.getInstance().setVibrate(checkBoxVibrate.isChecked());
                super.clicked(event, x, y);
            }
        });

        // Padding is given as top, left, bottom, right. The sound row gets 45 above and 20 below;
        // the vibrate row, placed after row(), gets 44 on its right.
        settingsDialog.getContentTable().add(checkBoxSound).pad(45, 0, 20, 0);
        settingsDialog.getContentTable().row();
        settingsDialog.getContentTable().add(checkBoxVibrate).pad(5, 0, 20, 44);
    }

     public Dialog getSettingsDialog() {
         return settingsDialog;
     }


}
