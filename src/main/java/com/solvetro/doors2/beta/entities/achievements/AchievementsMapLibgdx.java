/*
 * Builds the display side of the same twelve achievement keys: an id, a title, a description and a
 * scene2d Group for each key. The constructor calls initAchievement once per key. initAchievement
 * lays out a medal background taken from the gui atlas, with a level marker above it for tier 2 or
 * 3. ResourcesManager must already hold the gui atlas regions, because every image is fetched
 * while the map is being built.
 */
package com.solvetro.doors2.beta.entities.achievements;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solvetro.doors2.beta.gameservice.AchievementKey;
import com.solvetro.doors2.beta.managers.ResourcesManager;

import java.util.EnumMap;

public class AchievementsMapLibgdx extends EnumMap<AchievementKey, AchievementLibgdx> {

    public AchievementsMapLibgdx() {
        super(AchievementKey.class);
        
        //Achievement 1
        put(AchievementKey.MEDAL_METAL_1, initAchievement("mmt1", "First escape", "Open first door", "medal_metal", 1));
        //Achievement 2
        put(AchievementKey.MEDAL_METAL_2, initAchievement("mmt2", "At the beginning", "Open 5 doors", "medal_metal", 2));
        //Achievement 3
        put(AchievementKey.MEDAL_METAL_3, initAchievement("mmt3", "Runaway", "Open 10 doors", "medal_metal", 3));
        //Achievement 4
        put(AchievementKey.MEDAL_BRONZE_1, initAchievement("mbr1", "Go brainiac!", "Open 20 doors", "medal_bronze", 1));
        //Achievement 5
        put(AchievementKey.MEDAL_BRONZE_2, initAchievement("mbr2", "Big mind", "Open 30 doors", "medal_bronze", 2));
        //Achievement 6
        put(AchievementKey.MEDAL_BRONZE_3, initAchievement("mbr3", " Escape machine", "Open 40 doors", "medal_bronze", 3));
        //Achievement 7
        put(AchievementKey.MEDAL_SILVER_1, initAchievement("msl1", "Mid way", "Open 50 doors", "medal_silver", 1));
        //Achievement 8
        put(AchievementKey.MEDAL_SILVER_2, initAchievement("msl2", "Escape master", "Open 60 doors", "medal_silver", 2));
        //Achievement 9
        put(AchievementKey.MEDAL_SILVER_3, initAchievement("msl3", "Genius Jr.", "Open 70 doors", "medal_silver", 3));
        //Achievement 10
        put(AchievementKey.MEDAL_GOLD_1, initAchievement("mgl1", "Incredible escape", "Open 80 doors", "medal_gold", 1));
        //Achievement 11
        put(AchievementKey.MEDAL_GOLD_2, initAchievement("mgl2", "End of the road", "Open 90 doors", "medal_gold", 2));
        //Achievement 12
        put(AchievementKey.MEDAL_GOLD_3, initAchievement("mgl3", "Clean genius", "Open 100 doors", "medal_gold", 3));
    }

    /**
     * Level 1 gets only the background. Level 2 adds the "level-2" image, and level 3 the
     * "level-3" image, each centred horizontally. Any other level above 1 leaves imgLevel null, so
     * no marker is added. The background name is appended to a fixed atlas path, so it must match
     * a region in that atlas.
     */
    private AchievementLibgdx initAchievement(String id, String title, String description, String background, int level) {
        Group actor = new Group();

        //add background
        Image imgBackground = new Image(ResourcesManager.getInstance().get("gfx/gui/achievements_scene/" + background, "gfx/atlases/gui.atlas"));
        // The group takes the background's size first, so the height check below only ever grows
        // it.
        actor.setSize(imgBackground.getWidth(), imgBackground.getHeight());

        //add level
        if (level > 1) {
            Image imgLevel = null;

            if (level == 2) {
                imgLevel = new Image(ResourcesManager.getInstance().get("gfx/gui/achievements_scene/level-2", "gfx/atlases/gui.atlas"));
                // The marker starts at 80% of the background height: with a 100-high background it
                // sits at y = 80.
                imgLevel.setY(0.8f * imgBackground.getHeight());
            } else if (level == 3) {
                imgLevel = new Image(ResourcesManager.getInstance().get("gfx/gui/achievements_scene/level-3", "gfx/atlases/gui.atlas"));
                // The level-3 marker sits higher, at 98% of the background height.
                imgLevel.setY(0.98f * imgBackground.getHeight());
            }

            if (imgLevel != null) {
                // Centres the marker: a 100-wide background and a 40-wide marker give x = 100/2 -
                // 40/2 = 30.
                imgLevel.setX(imgBackground.getWidth() / 2 - imgLevel.getWidth() / 2);
                actor.addActor(imgLevel);
                // Extends the group to cover the marker's top: a marker 30 high at y = 80 over a
                // 100-high background makes the height max(100, 110) = 110.
                actor.setHeight(Math.max(actor.getHeight(), imgLevel.getY() + imgLevel.getHeight()));
            }
        }

        // Added after the marker, so the background draws on top where the two overlap, because
        // scene2d draws children in the order they were added.
        actor.addActor(imgBackground);

        return new AchievementLibgdx(id, title, description, actor);
    }
}
