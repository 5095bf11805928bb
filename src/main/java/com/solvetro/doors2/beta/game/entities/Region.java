/*
 * A Group whose Rectangle copy of its own bounds answers contains in parent coordinates, with a
 * four-line outline drawn only in debug builds. Every size and position setter updates the
 * rectangle: setSize, setX and setY do it directly, and the rest go through the positionChanged
 * and sizeChanged hooks. Each resize also lays out the outline again.
 */
package com.solvetro.doors2.beta.game.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solvetro.doors2.beta.Config;
import com.solvetro.doors2.beta.managers.FeatureManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;

public class Region extends Group {

    private Rectangle rectangle;
    private Group grLine;

    public Region(float x, float y, float width, float height) {
        // Made before setBounds, whose hooks write into it.
        rectangle = new Rectangle(x, y, width, height);
        setBounds(x, y, width, height);
        drawRectangle();
        //DEBUG
        FeatureManager.getInstance().addDebugTranslatingToActor(this);

        // Names the actor by its size truncated to whole pixels, for example Region [60, 60].
        this.setName("Region [" + ((int) width) + ", " + ((int) height) + "]");
    }

    // in debug builds, outlines the region with four one-pixel lines
    private void drawRectangle() {
        if (!Config.DEBUG) return;

        // Builds the lines only on the first call, while the group has no children.
        if (getChildren().size == 0) {
            grLine = new Group();

            for (int i = 0; i < 4; i++) {
                Image image = new Image(ResourcesManager.getInstance().get("gfx/gui/main/point", "gfx/atlases/gui.atlas"));
                grLine.addActor(image);
            }
            addActor(grLine);
        }

        // The lines are left, top, right and bottom; for a 60 by 60 region the top line is 60 by 1
        // at 0, 60 and the right line is 1 by 60 at 60, 0.
        grLine.getChildren().get(0).setBounds(0, 0, 1, rectangle.height);
        grLine.getChildren().get(1).setBounds(0, rectangle.height, rectangle.width, 1);
        grLine.getChildren().get(2).setBounds(rectangle.width, 0, 1, rectangle.height);
        grLine.getChildren().get(3).setBounds(0, 0, rectangle.width, 1);
    }

    /**
     * x and y are in the parent's frame, since the rectangle holds this actor's position.
     */
    public boolean contains(float x, float y) {
        return rectangle.contains(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void setColor(Color color) {
        // Tints only the debug outline; the actor's own color is never set, and outside debug
        // builds the call does nothing.
        if (Config.DEBUG) {
            Image[] images = grLine.getChildren().toArray(Image.class);
            for (Image image : images) {
                image.setColor(color);
            }
        }
    }

    @Override
    public void setSize(float width, float height) {
        rectangle.setWidth(width);
        rectangle.setHeight(height);
        drawRectangle();
        super.setSize(width, height);
    }

    @Override
    protected void positionChanged() {
        // setPosition, moveBy and setBounds reach only this hook, not setX and setY.
        rectangle.setPosition(getX(), getY());
    }

    @Override
    protected void sizeChanged() {
        // setBounds, setWidth and setHeight reach only this hook, not setSize.
        rectangle.setSize(getWidth(), getHeight());
        drawRectangle();
    }

    @Override
    public void setX(float x) {
        // Updates the rectangle here because setX does not reach positionChanged.
        rectangle.setX(x);
        super.setX(x);
    }

    @Override
    public void setY(float y) {
        // Updates the rectangle here because setY does not reach positionChanged.
        rectangle.setY(y);
        super.setY(y);
    }
}
