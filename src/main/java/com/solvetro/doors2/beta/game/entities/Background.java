/*
 * Image actor for a level's backdrop: the texture path is built from the level number
 * FeatureManager returns for the id, ending in .png when usePng is set and .jpg otherwise.
 */
package com.solvetro.doors2.beta.game.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solvetro.doors2.beta.managers.FeatureManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;

public class Background extends Image {

    public Background(int levelId) {
        this(levelId, false);
    }

    public Background(int levelId, boolean usePng) {
        super((Texture) ResourcesManager.getInstance().get("gfx/game/backgrounds/bg" + (FeatureManager.getInstance().getLevelNumber(levelId)) + ((usePng) ? ".png" : ".jpg")));
    }

}
