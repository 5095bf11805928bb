/*
 * Stage that shows one background image from the preload atlas; create adds it, so calling create
 * twice stacks a second copy.
 */
package com.solvetro.doors2.beta.layers;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.solvetro.doors2.beta.managers.ResourcesManager;

public class BackgroundLayer extends Stage{

    public BackgroundLayer(Viewport viewport){
        super(viewport);
    }

    public void create(){
        addActor(new Image(ResourcesManager.getInstance().get("gfx/gui/main/bg", "gfx/atlases/preload.atlas")));
    }
}
