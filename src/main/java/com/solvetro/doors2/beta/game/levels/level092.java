/*
 * Runs a memory puzzle level in which the player repeats three button sequences of growing length
 * to open the level's entry. Sixteen sprite buttons, kept at alpha 0, each send one letter to
 * checkPassword. checkPassword compares the typed letters with the password of the current step,
 * advances step on a full match and changes which buttons are visible for the next step. On a
 * wrong letter, or on a touch of the region behind the buttons, buttonFire clears the typed
 * letters and replays the current step's sequence as chained flashes with beeps. The shared state
 * is step, which runs from 0 to 3, and currentPassword, which holds the letters of the current
 * attempt; after the third password matches, checkSuccess hides the region and opens the entry
 * once.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;
import com.solvetro.doors2.beta.scenes.GameScene;

/**
 * Uses levelId, the resources map, addActor and addAction from GameScene; the constructor only
 * registers sounds, and create builds every actor.
 */
public class level092 extends GameScene {

    /**
     * Opened by success once the third password has matched.
     */
    private Entry entry;
    /**
     * Catches touches that reach no visible button, which then count as a miss; success hides it
     * once the level is solved.
     */
    private Region region;
    private Keyboard keyboard;
    private Entity entity;

    /**
     * Each button sends a fixed letter to checkPassword: buttons 1 to 6 send a to f, 7 sends j, 8
     * sends h, 9 sends i, 10 sends g, and 11 to 16 send k to p. They stay at alpha 0, so they are
     * seen only while an action flashes them, and setVisible decides which of them can be touched
     * in each step.
     */
    private Sprite button1;
    private Sprite button2;
    private Sprite button3;
    private Sprite button4;
    private Sprite button5;
    private Sprite button6;
    private Sprite button7;
    private Sprite button8;
    private Sprite button9;
    private Sprite button10;
    private Sprite button11;
    private Sprite button12;
    private Sprite button13;
    private Sprite button14;
    private Sprite button15;
    private Sprite button16;

    /**
     * Set by success and read by checkSuccess so that success runs only once; create clears it.
     */
    private boolean isSuccess;

    /**
     * Selects the sequence in play: 0, 1 and 2 pick password1, password2 and password3, and 3
     * means all are solved, after which checkPassword only appends letters and buttonFire plays no
     * hint.
     */
    int step = 0;
    /**
     * Letters pressed since the last reset; it must stay a prefix of the current password, and it
     * is cleared on a full match, on a mismatch and whenever buttonFire runs.
     */
    String currentPassword = "";

    /**
     * Each password lists button letters in the order of its hint chain in buttonFire: ablmj is
     * buttons 1, 2, 12, 13, 7; aefbcpi is 1, 5, 6, 2, 3, 16, 9; jhgmihkihgj is 7, 8, 10, 13, 9, 8,
     * 11, 9, 8, 10, 7. Changing one means changing the matching chain and that step's visible set
     * as well.
     */
    String password1 = "ablmj";
    String password2 = "aefbcpi";
    String password3 = "jhgmihkihgj";

    public level092() {
        // levelId is passed to the background, the entry and every sprite that create builds.
        levelId = 92;

        // Both sound paths are the same strings that the play calls in this class use.
        resources.put(ResourcesManager.ResourceType.SOUND,"sfx/main/button_beep.ogg");
        resources.put(ResourcesManager.ResourceType.SOUND,"sfx/main/error.ogg");
    }

    // Resets input and replays the button sequence of the current step as a hint
    private void buttonFire(){
        // Clearing the attempt first means that the next press is checked against the start of the
        // password again.
        currentPassword = "";

        // Clearing every button's actions stops a hint or success blink still running; each link
        // of a hint chain is started by the Runnable at the end of the previous button's action,
        // so removing that action also stops the rest of the chain.
        button1.clearActions();
        button2.clearActions();
        button3.clearActions();
        button4.clearActions();
        button5.clearActions();
        button6.clearActions();
        button7.clearActions();
        button8.clearActions();
        button9.clearActions();
        button10.clearActions();
        button11.clearActions();
        button12.clearActions();
        button13.clearActions();
        button14.clearActions();
        button15.clearActions();
        button16.clearActions();

        // Alpha is forced back to 0 because a cleared fade may have stopped partway and would
        // leave a button half shown.
        button1.setColor(1,1,1,0);
        button2.setColor(1,1,1,0);
        button3.setColor(1,1,1,0);
        button4.setColor(1,1,1,0);
        button5.setColor(1,1,1,0);
        button6.setColor(1,1,1,0);
        button7.setColor(1,1,1,0);
        button8.setColor(1,1,1,0);
        button9.setColor(1,1,1,0);
        button10.setColor(1,1,1,0);
        button11.setColor(1,1,1,0);
        button12.setColor(1,1,1,0);
        button13.setColor(1,1,1,0);
        button14.setColor(1,1,1,0);
        button15.setColor(1,1,1,0);
        button16.setColor(1,1,1,0);

        // Each hint starts with a beep, then fades one button in over 0.2 s and out over 0.2 s;
        // the Runnable at the end beeps and starts the next button, and the last one plays a click
        // instead. For step 0 that is buttons 1, 2, 12, 13, 7: five beeps, one click and about 2.0
        // s in all (5 × 0.4 s).
        if (step == 0) {
            AudioManager.getInstance().play("sfx/main/button_beep.ogg");

            button1.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                    button2.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                            button12.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                    button13.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                            button7.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The click in place of a beep marks the end of the
                                                    // hint.
                                                    AudioManager.getInstance().playClick();
                                                }
                                            })));
                                        }
                                    })));
                                }
                            })));
                        }
                    })));
                }
            })));
        }

        // Step 1 hint: buttons 1, 5, 6, 2, 3, 16, 9, the letters of password2 in order, taking
        // about 2.8 s (7 × 0.4 s).
        if (step == 1) {
            AudioManager.getInstance().play("sfx/main/button_beep.ogg");

            button1.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                    button5.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                            button6.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                    button2.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                            button3.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                                    button16.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                                            button9.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AudioManager.getInstance().playClick();
                                                                }
                                                            })));
                                                        }
                                                    })));
                                                }
                                            })));
                                        }
                                    })));
                                }
                            })));
                        }
                    })));
                }
            })));
        }

        // Step 2 hint: eleven flashes taking about 4.4 s, with buttons 7, 8, 9 and 10 shown more
        // than once; each repeat starts a new action on a sprite whose previous action has already
        // finished, because it is added from that action's own Runnable.
        if (step == 2) {
            AudioManager.getInstance().play("sfx/main/button_beep.ogg");

            button7.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                    button8.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                            button10.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                    button13.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                            button9.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                                    button8.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                                            button11.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                                                    button9.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                                                            button8.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                                                                    button10.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                                                                                            button7.addAction(Actions.sequence(Actions.alpha(1,0.2f),Actions.alpha(0,0.2f),Actions.run(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    AudioManager.getInstance().playClick();
                                                                                                }
                                                                                            })));
                                                                                        }
                                                                                    })));
                                                                                }
                                                                            })));
                                                                        }
                                                                    })));
                                                                }
                                                            })));
                                                        }
                                                    })));
                                                }
                                            })));
                                        }
                                    })));
                                }
                            })));
                        }
                    })));
                }
            })));
        }

    }

    // Appends the pressed button's letter and checks it against the password of the current step
    private void checkPassword(String addChar){
        // The letter is appended before any check, so the test below always sees the whole attempt
        // including this press.
        currentPassword += addChar;

        // Only the block for the current step does its check, but a full match increments step, so
        // each non-final block must return after success, or the next block would run in the same
        // call with an empty attempt.
        if (step == 0) {
            // Sets the visible buttons for step 0 (1, 2, 7, 12 and 13), the same set that create
            // starts with.
            button1.setVisible(true);
            button2.setVisible(true);
            button3.setVisible(false);
            button4.setVisible(false);
            button5.setVisible(false);
            button6.setVisible(false);
            button7.setVisible(true);
            button8.setVisible(false);
            button9.setVisible(false);
            button10.setVisible(false);
            button11.setVisible(false);
            button12.setVisible(true);
            button13.setVisible(true);
            button14.setVisible(false);
            button15.setVisible(false);
            button16.setVisible(false);

            // An attempt passes while it is a non-empty prefix of password1, and the length bound
            // keeps substring inside the password. Example: button1 gives "a", which equals the
            // first letter of ablmj, so it beeps; button7 next gives "aj", which differs from
            // "ab", so the else branch plays the error and replays the hint.
            if (currentPassword.length() > 0 && (currentPassword.length()<=password1.length()) && password1.substring(0,currentPassword.length()).equals(currentPassword)){
                AudioManager.getInstance().play("sfx/main/button_beep.ogg");

                // A prefix as long as the password is the whole password, so five correct presses
                // finish step 0.
                if (currentPassword.length()==password1.length()) {
                    // step is incremented before the blink and the delayed swap, so presses during
                    // the 0.5 s wait are already checked against password2.
                    step++;
                    currentPassword = "";

                    // Each solved button blinks twice: 0.1 s in, 0.1 s out, 0.1 s in, 0.2 s out,
                    // 0.5 s in total, matching the 0.5 s delay below so that the swap happens once
                    // the blink ends.
                    button1.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button2.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button12.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button13.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button7.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));

                    // The delayed action is added to the scene, not to a button, so the
                    // clearActions calls in buttonFire do not cancel it; after 0.5 s it shows the
                    // step 1 set: buttons 1, 2, 3, 5, 6, 9 and 16.
                    addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            button1.setVisible(true);
                            button2.setVisible(true);
                            button3.setVisible(true);
                            button4.setVisible(false);
                            button5.setVisible(true);
                            button6.setVisible(true);
                            button7.setVisible(false);
                            button8.setVisible(false);
                            button9.setVisible(true);
                            button10.setVisible(false);
                            button11.setVisible(false);
                            button12.setVisible(false);
                            button13.setVisible(false);
                            button14.setVisible(false);
                            button15.setVisible(false);
                            button16.setVisible(true);
                        }
                    })));

                    // Returning here keeps the step 1 block below out of this call; without it the
                    // empty attempt would fail the length check there, play the error sound and
                    // replay a hint right after the success.
                    return;
                }
            } else{
                // A wrong letter discards the whole attempt, so after the hint the player must
                // start the sequence from its first letter.
                AudioManager.getInstance().play("sfx/main/error.ogg");

                currentPassword = "";
                // buttonFire clears the attempt as well, stops any flashes still running and
                // replays the current step's hint.
                buttonFire();
            }
        }

        // Same scheme for password2; the visible set is the one that step 0's delayed swap shows,
        // applied again here so that it holds even if this press comes before that swap.
        if (step == 1) {
            button1.setVisible(true);
            button2.setVisible(true);
            button3.setVisible(true);
            button4.setVisible(false);
            button5.setVisible(true);
            button6.setVisible(true);
            button7.setVisible(false);
            button8.setVisible(false);
            button9.setVisible(true);
            button10.setVisible(false);
            button11.setVisible(false);
            button12.setVisible(false);
            button13.setVisible(false);
            button14.setVisible(false);
            button15.setVisible(false);
            button16.setVisible(true);

            // Example: after a, e, f the attempt is "aef", the first three letters of aefbcpi, so
            // it beeps; pressing button9 next gives "aefi" against "aefb", and the attempt
            // restarts.
            if (currentPassword.length() > 0 && (currentPassword.length()<=password2.length()) && password2.substring(0,currentPassword.length()).equals(currentPassword)){
                AudioManager.getInstance().play("sfx/main/button_beep.ogg");

                if (currentPassword.length()==password2.length()) {
                    step++;
                    currentPassword = "";

                    // Blinks the seven step 1 buttons in the same 0.5 s pattern as after step 0.
                    button1.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button2.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button3.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button5.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button6.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button9.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button16.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));

                    // After the blink, only buttons 7, 8, 9, 10, 11 and 13 remain visible, the
                    // ones whose letters password3 uses.
                    addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            button1.setVisible(false);
                            button2.setVisible(false);
                            button3.setVisible(false);
                            button4.setVisible(false);
                            button5.setVisible(false);
                            button6.setVisible(false);
                            button7.setVisible(true);
                            button8.setVisible(true);
                            button9.setVisible(true);
                            button10.setVisible(true);
                            button11.setVisible(true);
                            button12.setVisible(false);
                            button13.setVisible(true);
                            button14.setVisible(false);
                            button15.setVisible(false);
                            button16.setVisible(false);
                        }
                    })));
                    // Same reason as the return in step 0: it keeps the step 2 block from failing
                    // on the empty attempt in this call.
                    return;
                }
            } else{
                AudioManager.getInstance().play("sfx/main/error.ogg");

                currentPassword = "";
                buttonFire();
            }
        }

        // The final step needs no return after its match, since step becomes 3 and no later block
        // exists to run.
        if (step == 2) {
            button1.setVisible(false);
            button2.setVisible(false);
            button3.setVisible(false);
            button4.setVisible(false);
            button5.setVisible(false);
            button6.setVisible(false);
            button7.setVisible(true);
            button8.setVisible(true);
            button9.setVisible(true);
            button10.setVisible(true);
            button11.setVisible(true);
            button12.setVisible(false);
            button13.setVisible(true);
            button14.setVisible(false);
            button15.setVisible(false);
            button16.setVisible(false);

            // password3 repeats letters, so only the position decides which button is right.
            // Example: after j, h, g, m, i, h the next letter must be k from button11; pressing
            // button9 instead gives "jhgmihi", which differs from "jhgmihk", and the attempt
            // restarts.
            if (currentPassword.length() > 0 && (currentPassword.length()<=password3.length()) && password3.substring(0,currentPassword.length()).equals(currentPassword)){
                AudioManager.getInstance().play("sfx/main/button_beep.ogg");

                if (currentPassword.length()==password3.length()) {
                    // With step at 3, later presses skip all three blocks and only lengthen
                    // currentPassword.
                    step++;
                    currentPassword = "";

                    // All six step 2 buttons blink in the same 0.5 s pattern before the level is
                    // marked solved.
                    button7.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button8.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button10.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button13.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button9.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));
                    button11.addAction(Actions.sequence(Actions.alpha(1,0.1f), Actions.alpha(0,0.1f), Actions.alpha(1,0.1f), Actions.alpha(0,0.2f)));

                    // checkSuccess runs after the blink, and its guard limits success to one run.
                    addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            checkSuccess();
                        }
                    })));
                }
            } else{
                AudioManager.getInstance().play("sfx/main/error.ogg");

                currentPassword = "";
                buttonFire();
            }
        }
    }

    /**
     * Runs success only on the first call and returns true; later calls return false and change
     * nothing.
     */
    private boolean checkSuccess(){
        if (isSuccess) return false;
        success();
        return true;
    }

    private void success(){
        // Hiding the region stops touches outside the buttons from playing the error sound and the
        // hint once the level is solved; the buttons keep the step 2 visible set.
        region.setVisible(false);
        entry.open();
        isSuccess = true;

        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        // Resets the solved flag and the step, so building the scene again starts from the first
        // password.
        isSuccess = false;
        step = 0;

        // Actors are added in this order: background, entry, region, then the sixteen buttons
        // last.
        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121,130,236,130);
        addActor(entry);

        // The region is added before the buttons, so where a visible button overlaps it, the
        // button comes later in scene2d's hit order and takes the touch instead of the region.
        region = new Region(0,0,480,600);
        region.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // A touch that reaches the region counts as a miss: it plays the error sound, and
                // buttonFire clears the attempt and replays the current hint. create never calls
                // buttonFire, so this or a wrong press is how the first hint appears.
                AudioManager.getInstance().play("sfx/main/error.ogg");

                buttonFire();

                // Returns ClickListener's own result so that its press handling still runs.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(region);

        // Each button is built the same way: a texture by file name, a position, alpha 0 so it
        // stays unseen until flashed, and a touchDown listener that sends its letter to
        // checkPassword. The check therefore runs on touch down, not on release.
        button1 = new Sprite(levelId, "b1.png");
        button1.setPosition(10,402);
        button1.setColor(1,1,1,0);
        button1.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("a");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button1);

        button2 = new Sprite(levelId, "b2.png");
        button2.setPosition(11,190);
        button2.setColor(1,1,1,0);
        button2.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("b");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button2);

        button3 = new Sprite(levelId, "b3.png");
        button3.setPosition(0,28);
        button3.setColor(1,1,1,0);
        button3.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("c");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button3);

        button4 = new Sprite(levelId, "b4.png");
        button4.setPosition(240,28);
        button4.setColor(1,1,1,0);
        button4.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("d");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button4);

        button5 = new Sprite(levelId, "b5.png");
        button5.setPosition(414,187);
        button5.setColor(1,1,1,0);
        button5.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("e");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button5);

        button6 = new Sprite(levelId, "b6.png");
        button6.setPosition(413,398);
        button6.setColor(1,1,1,0);
        button6.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("f");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button6);

        button7 = new Sprite(levelId, "b7.png");
        button7.setPosition(11,303);
        button7.setColor(1,1,1,0);
        button7.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // button7 sends j and button10 sends g, so letters follow this mapping rather than
                // the button numbers, and the passwords rely on it.
                checkPassword("j");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button7);

        button8 = new Sprite(levelId, "b8.png");
        button8.setPosition(11,77);
        button8.setColor(1,1,1,0);
        button8.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("h");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button8);

        button9 = new Sprite(levelId, "b9.png");
        button9.setPosition(126,75);
        button9.setColor(1,1,1,0);
        button9.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("i");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button9);

        button10 = new Sprite(levelId, "b10.png");
        button10.setPosition(415,78);
        button10.setColor(1,1,1,0);
        button10.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("g");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button10);

        button11 = new Sprite(levelId, "b11.png");
        button11.setPosition(415,303);
        button11.setColor(1,1,1,0);
        button11.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("k");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button11);

        button12 = new Sprite(levelId, "b12.png");
        button12.setPosition(102,27);
        button12.setColor(1,1,1,0);
        button12.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("l");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button12);

        button13 = new Sprite(levelId, "b13.png");
        button13.setPosition(355,27);
        button13.setColor(1,1,1,0);
        button13.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("m");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button13);

        button14 = new Sprite(levelId, "b14.png");
        button14.setPosition(11,75);
        button14.setColor(1,1,1,0);
        button14.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("n");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button14);

        button15 = new Sprite(levelId, "b15.png");
        button15.setPosition(240,76);
        button15.setColor(1,1,1,0);
        button15.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("o");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button15);

        button16 = new Sprite(levelId, "b16.png");
        button16.setPosition(337,75);
        button16.setColor(1,1,1,0);
        button16.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                checkPassword("p");
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(button16);

        // Starting visible set for step 0: buttons 1, 2, 7, 12 and 13, whose letters make up
        // password1; checkPassword applies this set again on each step 0 press.
        button1.setVisible(true);
        button2.setVisible(true);
        button3.setVisible(false);
        button4.setVisible(false);
        button5.setVisible(false);
        button6.setVisible(false);
        button7.setVisible(true);
        button8.setVisible(false);
        button9.setVisible(false);
        button10.setVisible(false);
        button11.setVisible(false);
        button12.setVisible(true);
        button13.setVisible(true);
        button14.setVisible(false);
        button15.setVisible(false);
        button16.setVisible(false);
    }

}
