/*
 * Sets up a level where the player slices two strings with the knife and then drags the skin
 * sprite to shrink it until the door opens. A drag listener on the whole scene builds a segment
 * from the drag's touch-down point to its current point. It tests that segment against each
 * string's fixed segment with getIntersektion, and a hit scales that string down. The skin
 * listener shrinks the skin only while both strings have a vertical scale below 1. Once the skin's
 * scale is 0.3 or less, it calls checkSuccess, which opens the door only once.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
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

public class level087 extends GameScene {

    private boolean isSuccess;
    private Entry entry;

    private Keyboard keyboard;

    private Entity knife;

    private Sprite sprSkin;
    private Sprite sprLine1;
    private Sprite sprLine2;
    private Sprite sprGun;
    private Region region;

    public level087() {
        levelId = 87;
        resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/string.ogg");
    }

    private boolean checkSuccess() {
        if (isSuccess) {
            return false;
        }
        success();
        return true;
    }

    private void success() {
        entry.open();

        isSuccess = true;
        LogManager.getInstance().debugLog("SUCCESS");
    }

    @Override
    public void create() {
        isSuccess = false;

        addActor(new Background(levelId));

        entry = new Entry(levelId);
        entry.setPosition(121f,134f,237f,134f);
        addActor(entry);


        sprSkin = new Sprite(levelId, "skin.png");
        sprSkin.setPosition(41f, 108f);
        // With the origin at the top edge, shrinking the vertical scale keeps the top fixed and
        // pulls the bottom up.
        sprSkin.setOriginY(sprSkin.getHeight());
        sprSkin.addListener(new DragListener() {
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Shrinking needs an upward drag, a scale still above 0.3, and both strings
                // already cut. An uncut string has a vertical scale of exactly 1.
                if (y - getTouchDownY() > 0f && sprSkin.getScaleY() > 0.3f && sprLine1.getScaleY() < 1f && sprLine2.getScaleY() < 1f) {
                    // Each event subtracts the distance from the touch-down point divided by 1000.
                    // A drag 50 units up lowers the scale by 0.05, so about 14 such events take it
                    // from 1 to 0.3.
                    sprSkin.setScaleY(sprSkin.getScaleY() - (y - getTouchDownY()) / 1000f);
                } else if (sprSkin.getScaleY() <= 0.3f) {
                    checkSuccess();
                }
                super.touchDragged(event, x, y, pointer);
            }
        });
        addActor(sprSkin);

        sprLine2 = new Sprite(levelId, "line2.png");
        sprLine2.setPosition(261f, 71f);
        sprLine2.setTouchable(Touchable.disabled);
        addActor(sprLine2);

        sprGun = new Sprite(levelId, "gun.png");
        sprGun.setPosition(101f, 8f);
        sprGun.setTouchable(Touchable.disabled);
        addActor(sprGun);


        // The listener sits on the scene itself, so a knife swipe counts anywhere, not only over a
        // string.
        addListener(new DragListener() {
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (getInventory().isActiveItemEquals(knife)) {
                    // The first string runs from (127,83) to (117,171). Requiring a vertical scale
                    // of exactly 1 lets each string be cut only while still whole.
                    if (getIntersektion(127,83, 117,171, getTouchDownX(), getTouchDownY(), x, y) != null && sprLine1.getScaleY() == 1f) {
                        AudioManager.getInstance().play("sfx/levels/string.ogg");
                        // The string ends at a vertical scale of 0.2, which is what lets the skin
                        // drag start shrinking.
                        sprLine1.addAction(Actions.scaleTo(1f, 0.2f, 0.05f));

                    }
                    if (getIntersektion(276,80, 327,170, getTouchDownX(), getTouchDownY(), x, y) != null && sprLine2.getScaleY() == 1f) {
                        AudioManager.getInstance().play("sfx/levels/string.ogg");
                        sprLine2.addAction(Actions.scaleTo(0.5f, 0.2f, 0.05f));

                    }
                }
                super.touchDragged(event, x, y, pointer);
            }
        });

        knife = new Entity(levelId, "knife.png");
        knife.setPosition(72f, 90f);
        knife.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The strings are enabled for touch when the knife entity is tapped.
                sprLine1.setTouchable(Touchable.enabled);
                sprLine2.setTouchable(Touchable.enabled);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(knife);

        // This is created after the listeners that read it. Those listeners read it only when an
        // event arrives, by which point create has assigned it.
        sprLine1 = new Sprite(levelId, "line1.png");
        sprLine1.setPosition(105f, 79f);
        sprLine1.setTouchable(Touchable.disabled);
        addActor(sprLine1);

    }

    // Intersection of the lines through both segments, or null when they miss or are parallel
    public Vector2 getIntersektion(float line1_x1, float line1_y1, float line1_x2, float line1_y2, float line2_x1, float line2_y1, float line2_x2, float line2_y2) {
        // order each segment from left to right
        if (line1_x1 >= line1_x2) {
            float tmpX = line1_x2;
            line1_x2 = line1_x1;
            line1_x1 = tmpX;
            float tmpY = line1_y2;
            line1_y2 = line1_y1;
            line1_y1 = tmpY;
        }
        if (line2_x1 >= line2_x2) {
            float tmpX = line2_x2;
            line2_x2 = line2_x1;
            line2_x1 = tmpX;
            float tmpY = line2_y2;
            line2_y2 = line2_y1;
            line2_y1 = tmpY;
        }

        // avoid horizontal and vertical segments
        if (line1_y1 == line1_y2) {
            // Shifting one end by a unit keeps every slope finite. A vertical swipe from (200,100)
            // to (200,150) becomes (200,100) to (201,150), with slope 50.
            line1_y2 += 1f;
        }
        if (line2_y1 == line2_y2) {
            line2_y2 += 1f;
        }
        if (line1_x1 == line1_x2) {
            line1_x2 += 1f;
        }
        if (line2_x1 == line2_x2) {
            line2_x2 += 1f;
        }

        float slope2 = 0f;
        float slope1;
        if (line1_y1 == line1_y2) {
            slope1 = 0f;
        } else {
            // After the nudges the two y values always differ, so in practice the slope comes from
            // this division.
            slope1 = (line1_y2 - line1_y1) / (line1_x2 - line1_x1);
        }
        if (line2_y1 != line2_y2) {
            slope2 = (line2_y2 - line2_y1) / (line2_x2 - line2_x1);
        }

        float intercept1 = line1_y1 - slope1 * line1_x1;
        // This is where both line equations give the same y. For example, with the first string
        // (slope -8.8, intercept 1200.6) and a horizontal swipe from (100,120) to (150,120) nudged
        // to slope 0.02, x comes out near 122.7 and y near 120.5.
        float x = (line2_y1 - slope2 * line2_x1 - intercept1) / (slope1 - slope2);
        float y = slope1 * x + intercept1;

        // Float division by zero does not throw, so the parallel case can safely be checked after
        // the division.
        if (slope1 == slope2) {
            return null;
        }
        // A point is accepted if its x lies within both segments' x spans, or if its y lies
        // between each segment's first and second y. In the example, 122.7 is within both 117 to
        // 127 and 100 to 150, so it counts as a cut.
        if (line1_x1 <= x && line1_x2 >= x && line2_x1 <= x && line2_x2 >= x
                || line1_y1 <= y && line1_y2 >= y && line2_y1 <= y && line2_y2 >= y) {
            return new Vector2(x, y);
        }
        return null;
    }
}
