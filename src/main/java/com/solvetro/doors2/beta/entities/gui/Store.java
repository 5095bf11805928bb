/*
 * A scene whose create() builds, on the first call only, a dialog telling the player more locks
 * are needed, with a "get more locks" button and a cancel button. back() closes that dialog when
 * it is on a stage and otherwise falls back to the scene's own back behaviour. The dialog field is
 * only assigned in create(), so create() must run before back().
 */
package com.solvetro.doors2.beta.entities.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;

public class Store extends Scene {
    private Dialog needMoreLocksDialog;
    
    /**
     * super.create() runs on every call, but this flag makes later calls reuse the dialog built
     * the first time.
     */
    private boolean isCreated = false;
    
    
    public Store() {
        
    }
    
    @Override
    public void back() {
        // A dialog that is not on any stage has a null stage, so the first back press closes an
        // open dialog and a second one leaves the scene.
        if (needMoreLocksDialog.getStage() != null) {
            needMoreLocksDialog.hide();
        } else {
            super.back();
        }
    }
    
    @Override
    public void create() {
        super.create();
        if (!isCreated) {
            TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
            buttonStyle.up = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_main", "gfx/atlases/gui.atlas")));
            buttonStyle.down = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_main_over", "gfx/atlases/gui.atlas")));
            buttonStyle.font = ResourcesManager.getInstance().getFont("largeButton");
            buttonStyle.fontColor = Color.WHITE;
            Window.WindowStyle windowStyle = new Window.WindowStyle(ResourcesManager.getInstance().getFont("large"), Color.WHITE, new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main/dialog", "gfx/atlases/gui.atlas"))));
            windowStyle.stageBackground = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main/stageBackground", "gfx/atlases/gui.atlas")));

            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = ResourcesManager.getInstance().getFont("large");
            labelStyle.fontColor = Color.WHITE;
            
            Label dialogLabel = new Label("You need more locks\n   to open this stage!", labelStyle);
            TextButton needMoreLocksButton = new TextButton("GET MORE LOCKS", buttonStyle);
            // Both buttons get the same 50 bottom padding, which the negative row padding below
            // offsets.
            needMoreLocksButton.padBottom(50);
            TextButton cancelButton = new TextButton("CANCEL", buttonStyle);
            cancelButton.padBottom(50);
            
            needMoreLocksDialog = new Dialog("", windowStyle) {
                @Override
                protected void result(Object object) {
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                    // Dialog passes the object given with each button: true for "get more locks"
                    // and false for cancel. The base Dialog hides itself after result() unless
                    // cancel() is called, so cancel closes it too.
                    if (object.equals(true)) {
                        needMoreLocksDialog.hide();
                    }
                }
            };
            needMoreLocksDialog.setMovable(false);
            needMoreLocksDialog.padBottom(5).padLeft(-1);
            needMoreLocksDialog.text(dialogLabel);
            needMoreLocksDialog.getButtonTable().padTop(10);
            needMoreLocksDialog.button(needMoreLocksButton, true);
            // Starts a new row so the cancel button sits under the first button, pulled up by 50.
            needMoreLocksDialog.getButtonTable().row().padTop(-50);
            needMoreLocksDialog.button(cancelButton, false);
            
            isCreated = true;
        }
    }
}
