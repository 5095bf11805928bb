/*
 * Makes styled scene2d dialogs from one window style and one button style, both built once in the
 * static initializer from ResourcesManager assets. Builder wraps a fresh Dialog. Each button added
 * to it carries a result object, and a Runnable set with setResult runs only when the clicked
 * button's object equals the registered one. A single alert dialog is created lazily on the first
 * buildAlert call; later calls reuse it and swap its title and button text, and isShowed reports
 * whether it is on a stage. Both kinds play the menu click sound, and both map BACK and ESCAPE to
 * a null result, which closes the dialog without running any action.
 */
package com.solvetro.doors2.beta.entities.gui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;

/**
 * All shared state is static, so every alert and every Builder dialog uses the same style objects.
 */
public final class CustomDialog {

    private static final Window.WindowStyle dialogWindowStyle;
    private static final TextButton.TextButtonStyle buttonStyle;
    private static final Label.LabelStyle labelStyle;
    //
    private static Dialog alertDialog;
    /**
     * Kept alongside alertDialog so that later calls can change the text of the one button that
     * was already created.
     */
    private static TextButton alertButton;


    //--------------------------------------------
    // Builder
    //--------------------------------------------

    public static final class Builder {

        /**
         * Only one result pair is held. A second call to setResult replaces the first.
         */
        private Runnable result;
        private Object requirementObject;
        /**
         * An instance initializer, so each Builder gets its own Dialog. Creating one triggers
         * CustomDialog's static style setup if it has not run yet.
         */
        private Dialog dialog = new Dialog("", dialogWindowStyle) {
            @Override
            protected void result(Object object) {
                // The click sound and the action are skipped unless the dialog is fully opaque,
                // which ignores input during the fade of show or hide.
                if (dialog.getColor().a == 1) {
                    AudioManager.getInstance().play("sfx/main/button_menu.ogg");

                    //run the result action for the required object
                    if (result != null && object != null && object.equals(requirementObject)) {
                        result.run();
                    }
                }
            }
        };

        public Builder() {
            //style
            dialog.getTitleTable().align(Align.center);
            dialog.padBottom(40f);
            dialog.getButtonTable().padTop(50f);

            dialog.setMovable(false);

            //key
            dialog.key(Input.Keys.BACK, null);
            dialog.key(Input.Keys.ESCAPE, null);
        }

        /**
         * The object becomes the value given to result when this button is clicked. The listener
         * is optional and runs in addition to that.
         */
        public Builder addButton(String text, Object object, ClickListener listener) {
            TextButton tb = new TextButton(text, buttonStyle);
            tb.padBottom(50f);
            //add listener
            if (listener != null) {
                tb.addListener(listener);
            }
            //add button to dialog
            dialog.button(tb, object);
            // Starts a new row after each button, so the buttons stack vertically in the order
            // they were added.
            dialog.getButtonTable().row();
            return this;
        }

        public Dialog build() {
            // Returns the same Dialog on every call. Nothing is reset, so later builder calls
            // still change a dialog that was already built.
            return dialog;
        }

        public Builder setResult(Object object, Runnable runner) {
            requirementObject = object;
            result = runner;
            return this;
        }

        public Builder setTitle(String text) {
            dialog.getTitleLabel().setText(text);
            return this;
        }

    }

    //--------------------------------------------
    // /Builder
    //--------------------------------------------

    public static boolean isShowed() {
        // Goes by the dialog still having a parent. Dialog.hide removes it only after its fade, so
        // this stays true during the fade-out.
        return alertDialog != null && alertDialog.getParent() != null;
    }

    /**
     * The title passed on the first call is used to construct the dialog. It is then overwritten
     * below, as on every later call, so an alert that is already showing changes its text too.
     */
    public static Dialog buildAlert(String title, String button) {
        if (alertDialog == null) {
            //create dialog
            alertDialog = new Dialog(title, dialogWindowStyle) {

                @Override
                protected void result(Object object) {
                    if (alertDialog.getColor().a == 1) {
                        AudioManager.getInstance().play("sfx/main/button_menu.ogg");
                    }
                }
            };

            //style
            alertDialog.getTitleTable().align(Align.center);
            alertDialog.padBottom(50f);
            alertDialog.getButtonTable().padTop(50f);

            alertDialog.setMovable(false);

            //key
            alertDialog.key(Input.Keys.BACK, null);
            alertDialog.key(Input.Keys.ESCAPE, null);

            //add button
            alertButton = new TextButton(button, buttonStyle);
            alertButton.padBottom(50f);

            // Null result object: the overridden result above only plays the sound, and the button
            // simply closes the alert.
            alertDialog.button(alertButton, null);
            alertDialog.getButtonTable().row().padTop(-50f);
        }

        alertDialog.getTitleLabel().setText(title);
        alertButton.setText(button);

        return alertDialog;
    }

    public static void showAlert(String title, String button, com.badlogic.gdx.scenes.scene2d.Stage stage) {
        // The dialog is the same instance on every call, so showing it again re-adds the existing
        // alert.
        buildAlert(title, button).show(stage);
    }

    static {
        //-------------------------------------------------------------
        // init styles
        //-------------------------------------------------------------
        dialogWindowStyle = new Window.WindowStyle(ResourcesManager.getInstance().getFont("large"), Color.WHITE,
                new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main/dialog", "gfx/atlases/gui.atlas")))) {
            {
                // stageBackground is drawn across the stage behind a modal window, dimming the
                // scene behind the dialog.
                stageBackground = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main/stageBackground", "gfx/atlases/gui.atlas")));
            }
        };

        // Arguments are up, down and checked drawables and the font: the "over" image is used
        // while pressed, and no checked image is set.
        buttonStyle = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_main", "gfx/atlases/gui.atlas"))),
                new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/main_menu_scene/but_main_over", "gfx/atlases/gui.atlas"))),
                null,
                ResourcesManager.getInstance().getFont("largeButton"));

        labelStyle = new Label.LabelStyle(ResourcesManager.getInstance().getFont("large"), Color.WHITE);
        //-------------------------------------------------------------
        // init styles
        //-------------------------------------------------------------
    }
}
