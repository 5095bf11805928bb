/*
 * A Button that also draws one icon, taken from its style, on top of the normal button skin. The
 * icon is offset from the button's bottom-left corner by setIconPosition, which defaults to (0,
 * 0).
 */
package com.solvetro.doors2.beta.entities.gui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class IconButton extends Button {

    public static class IconButtonStyle extends ButtonStyle{
        public TextureRegionDrawable icon;
    }

    private TextureRegionDrawable icon;
    private float iconX, iconY;

    public IconButton(IconButtonStyle style) {
        super(style);
        // Read once from the style and used in every draw, so style.icon must not be null.
        this.icon = style.icon;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Drawn after super.draw in the parent's coordinates at the icon's minimum size, so the
        // button's scale and rotation are not applied to it.
        icon.draw(batch, getX() + iconX, getY() + iconY, icon.getMinWidth(), icon.getMinHeight());
    }

    public void setIconPosition(float x, float y) {
        this.iconX = x;
        this.iconY = y;
    }
}
