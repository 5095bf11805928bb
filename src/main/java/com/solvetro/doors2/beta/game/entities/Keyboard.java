/*
 * Shows a password keypad as a Group: a 480 by 600 hit area holding an inner group with a
 * background image, a 3 by 4 grid of key regions and a text dial that echoes typed digits. Each
 * key tap does one of three things: it appends a digit to curPassword and the dial together, it
 * removes the last character from both, or it checks the code. A match fades the keypad out and
 * then runs the target Runnable. Taps outside the background also fade it out while isClosed is
 * true. show and validatePassword both call reset, so a typed code never survives a reopen or a
 * check.
 */
package com.solvetro.doors2.beta.game.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.managers.VibrateManager;

public class Keyboard extends Group {
    /**
     * Key size and gaps in pixels; the key in column i and row j sits at butPaddingLeft + i *
     * (butWidth + butPaddingHorisontal) across and butPaddingBottom + (3 - j) * (butHeight +
     * butPaddingVertical) up.
     */
    private float butWidth = 60; //60
    private float butHeight = 60; //60
    private float butPaddingHorisontal = 3; //3
    private float butPaddingVertical = 3; //3
    //paddings between keyboard side and buttons
    private float butPaddingLeft = 35; //35
    private float butPaddingBottom = 90; //90

    private Array<Region> arBtnReg;
    private Group grButtons;
    private Group grKeyboard;

    /**
     * Digits typed so far, kept in step with the dial text, which caps both at nine digits.
     */
    private String curPassword;
    private String requiredPassword;
    private Runnable targetRunnable;
    private Image imgBackground;
    private Region regKeyboard;
    private Dial dial;

    private String soundClicked;

    /**
     * When true, a tap outside the background hides the keypad; it starts true and changes only
     * through setClosed.
     */
    private boolean isClosed;

    public Keyboard(String password, Runnable targetRunnable) {
        requiredPassword = password;
        this.targetRunnable = targetRunnable;

        // Hit area for the background, placed at the inner group's origin and sized by
        // setImgBackground; touch is disabled so it never takes taps meant for the keys.
        regKeyboard = new Region(0, 0, 0, 0);
        regKeyboard.setTouchable(Touchable.disabled);

        setSize(480, 600);
        // Must run before grKeyboard is built, since the centring below reads the image width.
        setImgBackground(ResourcesManager.getInstance().get("gfx/game/elements/basic/keyboard1.png"));
        soundClicked = "sfx/main/button_beep.ogg";
        isClosed = true;

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // x and y arrive in this group's coordinates; subtracting the inner group's
                // position puts them in the frame where regKeyboard sits at 0,0.
                if (!regKeyboard.contains(x - grKeyboard.getX(), y - grKeyboard.getY()) && isClosed) {
                    hide(null);
                }
                super.clicked(event, x, y);
            }
        });

        // With the defaults the columns start at 35, 98 and 161.
        float[] x = {butPaddingLeft + (butWidth + butPaddingHorisontal) * 0, butPaddingLeft + (butWidth + butPaddingHorisontal) * 1, butPaddingLeft + (butWidth + butPaddingHorisontal) * 2};

        // Rows are listed top first, giving 279, 216, 153 and 90, so j = 0 is the top row.
        float[] y = {
                butPaddingBottom + (butHeight + butPaddingVertical) * 3,
                butPaddingBottom + (butHeight + butPaddingVertical) * 2,
                butPaddingBottom + (butHeight + butPaddingVertical) * 1,
                butPaddingBottom + (butHeight + butPaddingVertical) * 0
        };

        arBtnReg = new Array<Region>();

        grButtons = new Group();
        // Shifts the whole grid 3 right and 50 down inside the background.
        grButtons.moveBy(3, -50);


        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 3; i++) {
                // Numbers run 1 to 12 from the top row down: 1 2 3, 4 5 6, 7 8 9, then 10 11 12 on
                // the bottom row, where Button turns 10 into 0.
                Button button = new Button(x[i], y[j], j * 3 + (i + 1));
                arBtnReg.add(button);
                grButtons.addActor(button);
            }
        }

        dial = new Dial();
        dial.setPosition(55, 332);

        grKeyboard = new Group();
        // Centres the background in the 480-wide group, 50 up from its bottom.
        grKeyboard.setPosition(240 - imgBackground.getWidth() / 2, 50);

        grKeyboard.addActor(imgBackground);

        grKeyboard.addActor(regKeyboard);
        grKeyboard.addActor(grButtons);
        grKeyboard.addActor(dial);
        addActor(grKeyboard);
        reset();
    }

    /**
     * Drops the last typed digit; does nothing on an empty code.
     */
    public void backspace() {
        if (curPassword.length() != 0)
            curPassword = curPassword.substring(0, curPassword.length() - 1);
    }

    /**
     * Fades to transparent over 0.1 s, then hides and runs the callback if one is given; the typed
     * code is left as it is.
     */
    public void hide(final Runnable runnable) {
        addAction(Actions.sequence(
                Actions.alpha(0, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                })
        ));
    }

    /**
     * Moves only the inner group, so the full-size outer group keeps catching taps around the
     * keypad.
     */
    @Override
    public void moveBy(float x, float y) {
        grKeyboard.moveBy(x, y);
    }

    public void reset() {
        curPassword = "";
        dial.clear();
    }

    public void setClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    public void setImgBackground(Texture texture) {
        imgBackground = new Image(texture);
        regKeyboard.setSize(imgBackground.getWidth(), imgBackground.getHeight());
    }

    /**
     * Positions the inner group, not this outer group, for the same reason as moveBy.
     */
    @Override
    public void setPosition(float x, float y) {
        grKeyboard.setPosition(x, y);
    }

    public void show() {
        reset();
        // Starts fully transparent so the alpha action fades it in over 0.1 s.
        setColor(1, 1, 1, 0);
        setVisible(true);
        addAction(Actions.alpha(1, 0.1f));
    }

    public void validatePassword() {
        LogManager.getInstance().debugLog(curPassword);
        // A match plays the ok sound and fades out before the target Runnable runs; a mismatch
        // only plays the error sound and leaves the keypad open.
        if (curPassword.equals(requiredPassword)) {
            AudioManager.getInstance().play("sfx/main/button_beep_ok.ogg");
            hide(targetRunnable);
        } else {
            AudioManager.getInstance().play("sfx/main/error.ogg");
        }

        // Clears the code after every attempt, right or wrong, so the next one starts empty.
        reset();
    }

    private class Button extends Region {

        private int number;

        private Button(float x, float y, int btnNumber) {
            super(x, y, butWidth, butHeight);
            // Maps position 10 to the digit 0; 11 and 12 keep their values and act as backspace
            // and confirm.
            number = (btnNumber == 10) ? 0 : btnNumber;
            initClickListener();
        }

        private void initClickListener() {
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    VibrateManager.getInstance().vibrate(50);
                    // Numbers 0 to 9 type a digit only while the dial holds fewer than nine
                    // characters; extra taps still vibrate but add nothing.
                    if (number < 11) {
                        if (dial.getSize() < 9) {
                            AudioManager.getInstance().play(soundClicked);
                            curPassword = curPassword + number;
                            dial.addNumber(number);
                        }
                    } else if (number == 11) {
                        AudioManager.getInstance().play(soundClicked);
                        backspace();
                        dial.backspace();
                    } else if (number == 12) {
                        // Confirm plays no click sound here; validatePassword plays its own result
                        // sound.
                        validatePassword();
                    }
                    super.clicked(event, x, y);
                }
            });
        }
    }

    /**
     * Echoes the typed digits in a white label; its text length is what the keys check against the
     * nine-digit cap.
     */
    private class Dial extends Group {

        private Label label;

        private Dial() {
            BitmapFont font = ResourcesManager.getInstance().getFont("default");
            // Scales the font object returned by the resource manager to 1.2 before the style is
            // built from it.
            font.getData().setScale(1.2f);

            Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
            label = new Label("", style);
            addActor(label);
        }

        public void addNumber(int number) {
            label.setText(label.getText().toString() + number);
        }

        /**
         * Removes the last character and does nothing when the text is empty, matching
         * Keyboard.backspace.
         */
        public void backspace() {
            CharSequence s = label.getText();
            if (s.length() != 0) {
                label.setText(s.subSequence(0, s.length() - 1));
            }
        }

        /**
         * Overrides Group.clear to empty only the label text, so the label itself stays attached.
         */
        @Override
        public void clear() {
            label.setText("");
        }

        public int getSize() {
            return label.getText().length();
        }
    }

}
