/*
 * Runs a letter-tapping puzzle in which taps on LetterRegion areas build a string that must equal
 * "KEY" to open the entry. Each tap appends the region's letter and rechecks, and tapping K
 * restarts the string. The large "0" region, added first, lies under the three letter regions, so
 * taps on the door outside them append "0" and break the current attempt.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level016 extends GameScene {
    //images
    private Entry entry;
    private Group letters;

    private boolean isSuccess;

    /**
     * Требуемая последовательность
     */
    private String requirement;
    /**
     * Строка решения
     */
    private String solution;

    public level016() {
        levelId = 16;
    }

    /**
     * Добавляет букву в решение
     *
     * @param letter буква
     */
    private void addToSolution(String letter) {
        // K clears the string before appending, so KEY always starts fresh; after any wrong tap,
        // e.g. "KE0", the string cannot match again until K is tapped.
        if (letter.equals("K")) solution = "";
        solution += letter;
        checkSuccess();
    }

    private boolean checkSuccess() {
        if (isSuccess) return false;

        // This is an exact string comparison, so a solution longer than the requirement never
        // matches.
        if (solution.equals(requirement)) success();
        else return false;

        return true;
    }

    private void success() {
        letters.setVisible(false);
        entry.open();
        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        Background background = new Background(levelId);
        addActor(background);

        entry = new Entry(levelId);
        entry.setPosition(121, 131, 235, 131);
        addActor(entry);

        letters = new Group();
        // Regions added later are hit first, so the letter regions take taps where they overlap
        // this one.
        letters.addActor(new LetterRegion("0", 121, 131, 230, 305));
        letters.addActor(new LetterRegion("K", 292, 129, 60, 80));
        letters.addActor(new LetterRegion("E", 119, 206, 60, 80));
        letters.addActor(new LetterRegion("Y", 235, 358, 60, 80));
        addActor(letters);

        requirement = "KEY";
        solution = "";

        isSuccess = false;
    }

    private class LetterRegion extends Region {
        private String letter;

        private LetterRegion(String letter, float x, float y, float width, float height) {
            super(x, y, width, height);

            this.letter = letter;

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.getInstance().play("sfx/main/button_beep.ogg");
                    addToSolution(LetterRegion.this.letter);
                }
            });
        }
    }
}
