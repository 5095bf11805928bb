/*
 * Draws the loading screen: a pulsing logo, a title, a bar frame, and a fill line whose width
 * follows the resource loading progress. create builds the static images and keeps the full line
 * width. draw then crops the line to that width on every frame.
 */
package com.solvetro.doors2.beta.scenes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solvetro.doors2.beta.Scene;
import com.solvetro.doors2.beta.managers.FeatureManager;
import com.solvetro.doors2.beta.managers.ResourcesManager;

public class LoadingScene extends Scene {
    private Image loadBar;
    private Image loadTitle;
    private Image darkness;
    private TextureRegion loadLine;
    private float loadLineWidth;

    @Override
    public void back() {   }

    @Override
    public void create() {
        FeatureManager.getInstance().logTime("createLoadingScene");

        Image logo = new Image(ResourcesManager.getInstance().get("gfx/gui/main/logo", "gfx/atlases/preload.atlas"));
        logo.setPosition(480/2 - logo.getWidth() / 2, 500);
        logo.addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0.9f, 0.3f, Interpolation.circle),
                Actions.alpha(1f, 0.3f, Interpolation.circle)
        )));
        addActor(logo);

        loadTitle = new Image(ResourcesManager.getInstance().get("gfx/gui/loading_scene/load_title", "gfx/atlases/preload.atlas"));
        loadTitle.setPosition(240 - loadTitle.getWidth() / 2, 440);
        addActor(loadTitle);

        loadBar = new Image(ResourcesManager.getInstance().get("gfx/gui/loading_scene/load_bar", "gfx/atlases/preload.atlas"));
        loadBar.setPosition(240 - loadBar.getWidth() / 2, 320);
        addActor(loadBar);

        loadLine = new TextureRegion(ResourcesManager.getInstance().get("gfx/gui/loading_scene/load_line", "gfx/atlases/preload.atlas"));
        // The uncropped width is kept because draw overwrites the region width each frame;
        // computing from the current width would shrink the line cumulatively.
        loadLineWidth = loadLine.getRegionWidth();

        FeatureManager.getInstance().logTime("createCompleteLoadingScene");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children are always drawn at full opacity, whatever parentAlpha is passed in.
        super.draw(batch, 1);

        float progress = ResourcesManager.getInstance().getLoadingProgress();
        // For example, progress 0.5 on a 300-px line crops it to 150 px; the result is truncated
        // to whole pixels.
        loadLine.setRegionWidth((int) (loadLineWidth * progress));
        // The line is drawn at a fixed offset of (45, 67) from the bar, so it sits inside the
        // frame.
        batch.draw(loadLine, loadBar.getX() + 45, loadBar.getY() + 67);
    }
}
