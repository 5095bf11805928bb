/*
 * A Group for one stage of levels. It holds the stage id, a cost read once from ProgressManager
 * when it is built, a state set from outside, and the LevelButtons it refreshes. update calls
 * update on each button in turn. The buttons are drawn only through the group passed to
 * setButtonsGroup.
 */
package com.solvetro.doors2.beta.entities.gui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.entities.State;
import com.solvetro.doors2.beta.managers.ProgressManager;

public class Stage extends Group {

    private int id;
    private int cost;
    private State state;
    private Array<LevelButton> buttons;

    public Stage(int id, Array<LevelButton> buttons) {
        this.id = id;
        this.buttons = buttons;
        // Read once, so later cost changes in ProgressManager are not seen by this instance.
        this.cost = ProgressManager.getInstance().getStageCost(id);
    }

    public int getCost() {
        return cost;
    }

    public int getId() {
        return id;
    }

    public State getState() {
        // Returns null until setState has been called.
        return state;
    }

    public void setButtonsGroup(Group group) {
        // Each call adds another child, so calling it twice attaches two groups.
        addActor(group);
    }

    public void setState(State state) {
        this.state = state;
    }

    public void update() {
        for (LevelButton b : buttons) {
            b.update();
        }
    }

}
