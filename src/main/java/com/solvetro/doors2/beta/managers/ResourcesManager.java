/*
 * Wraps one libGDX AssetManager behind a lazily created singleton that loads and releases groups
 * of asset paths described by ResourcesData, and hands back loaded textures, atlas regions and
 * fonts. Callers fill a ResourcesData per ResourceType and pass it to load, which only queues the
 * paths. They then call update repeatedly until getLoadingProgress reaches 1 before calling get,
 * since AssetManager.get throws for a path that has not finished loading, and unload releases the
 * same paths. Fonts are registered with putFont once their texture is loaded, and getFont builds a
 * fresh BitmapFont from that data on each call.
 */
package com.solvetro.doors2.beta.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public class ResourcesManager {
    public static final String PATH_MFX = "mfx/";
    public static final String PATH_BACKGROUNDS = "gfx/game/backgrounds/";
    /**
     * These two are file-name prefixes rather than directories, since they end without a slash, so
     * a suffix continues the name: PATH_BACKGROUND + "1" gives "gfx/game/backgrounds/bg1".
     */
    public static final String PATH_BACKGROUND = ResourcesManager.PATH_BACKGROUNDS + "bg";
    public static final String PATH_ELEMENTS = "gfx/game/elements/";
    public static final String PATH_ELEMENTS_BASIC = ResourcesManager.PATH_ELEMENTS + "basic/";
    public static final String PATH_ELEMENTS_ITEMS = ResourcesManager.PATH_ELEMENTS + "items/";
    public static final String PATH_LEVEL = ResourcesManager.PATH_ELEMENTS_ITEMS + "level";
    public static final String PATH_SFX_MAIN = "sfx/main/";
    public static final String PATH_SFX_LEVELS = "sfx/levels/";

    private static ResourcesManager instance;
    private AssetManager assetManager;
    private HashMap<String, FontData> fonts;
    /**
     * Filled only by getCached and keyed by asset path.
     */
    private HashMap<String, Texture> texturesCache;


    private ResourcesManager() {
        texturesCache = new HashMap<String, Texture>();
        assetManager = new AssetManager();
        fonts = new HashMap<String, FontData>();
    }


    public static ResourcesManager getInstance() {
        if (instance == null) {
            instance = new ResourcesManager();
        }
        return instance;
    }

    /**
     * Looks up the atlas by its own path in the AssetManager, then the region by name; findRegion
     * returns null when the atlas has no region with that name.
     */
    public TextureRegion get(String name, String atlas) {
        TextureAtlas textureAtlas = assetManager.get(atlas);
        return textureAtlas.findRegion(name);
    }

    /**
     * The result type is inferred at the call site, so asking for the wrong type fails with a
     * ClassCastException where the result is assigned. Every texture fetched here gets linear min
     * and mag filtering, reapplied on each call.
     */
    public synchronized <T> T get(String file) {
        T result = assetManager.get(file);
        if (result instanceof Texture) {
            ((Texture) result).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return result;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }


    /**
     * The first call for a path goes through get, which applies linear filtering, and stores the
     * texture. Later calls return the stored texture without asking the AssetManager. If get
     * throws, nothing is stored.
     */
    public Texture getCached(String file) {
        if (texturesCache.containsKey(file)) {
            return texturesCache.get(file);
        } else {
            Texture texture = get(file);
            texturesCache.put(file, texture);
            return texture;
        }
    }

    /**
     * Each call builds a new BitmapFont with its own font data over the shared region, so scaling
     * one font, as StagesManager does, leaves the others alone. A name never passed to putFont
     * leaves fontData null and throws a NullPointerException.
     */
    public BitmapFont getFont(String name) {
        FontData fontData = fonts.get(name);
        return new BitmapFont(fontData.fontFile, fontData.region);
    }

    /**
     * A fraction from 0 to 1 from the AssetManager, which reports 1 when nothing is queued.
     */
    public float getLoadingProgress() {
        return assetManager.getProgress();
    }

    /**
     * Only queues the paths; each one is registered with the class mapped from its ResourceType,
     * and loading then advances through update. Null data is ignored.
     */
    public void load(ResourcesData resourcesData) {
        if (resourcesData != null) {
            for (ResourceType type : ResourceType.values()) {
                for (String file : resourcesData.getResourcesByType(type)) {
                    assetManager.load(file, ResourceType.getClassByType(type));
                }
            }
        }
    }

    /**
     * regionPath must already be loaded as a Texture, because it is fetched through get. fontFile
     * is resolved as an internal file. Registering a name again replaces the earlier data.
     */
    public void putFont(String name, String fontFile, String regionPath) {
        Texture fontTexture = ResourcesManager.getInstance().get(regionPath);
        FontData fontData = new FontData(Gdx.files.internal(fontFile), new TextureRegion(fontTexture));
        fonts.put(name, fontData);
    }


    /**
     * Unloads every path listed, so passing the same data that was given to load releases those
     * assets. Null data is ignored.
     */
    public void unload(ResourcesData resourcesData) {
        if (resourcesData != null) {
            for (ResourceType type : ResourceType.values()) {
                for (String file : resourcesData.getResourcesByType(type)) {
                    assetManager.unload(file);
                }
            }
        }
    }

    /**
     * Each call advances loading by one AssetManager step, and delta is unused. It has to run
     * repeatedly, for example once per frame, for progress to reach 1.
     */
    public void update(float delta) {
        assetManager.update();
    }


    public enum ResourceType {
        TEXTURE,
        ATLAS,
        SOUND,
        MUSIC;

        /**
         * Maps each constant to the asset class given to AssetManager.load; the trailing null is
         * not reached by any current constant.
         */
        public static Class getClassByType(ResourceType resourceType) {
            switch (resourceType) {
                case TEXTURE:
                    return Texture.class;
                case ATLAS:
                    return TextureAtlas.class;
                case SOUND:
                    return Sound.class;
                case MUSIC:
                    return Music.class;
            }
            return null;
        }
    }


    /**
     * The constructor creates an empty path list for every ResourceType, so getResourcesByType
     * never returns null for a constant.
     */
    public static class ResourcesData {

        private HashMap<ResourceType, Array<String>> resources;

        public ResourcesData() {
            resources = new HashMap<ResourceType, Array<String>>();
            for (ResourceType resourceType : ResourceType.values()) {
                resources.put(resourceType, new Array<String>());
            }
        }

        public HashMap<ResourceType, Array<String>> getResources() {
            return resources;
        }

        public Array<String> getResourcesByType(ResourceType type) {
            return resources.get(type);
        }

        /**
         * Counts type keys rather than files, so after construction it is 4, one per ResourceType
         * constant.
         */
        public int getSize() {
            return resources.size();
        }

        /**
         * Keeps duplicates; only putAll filters them out.
         */
        public void put(ResourceType type, String file) {
            resources.get(type).add(file);
        }

        /**
         * Adds the other set's paths, skipping any already listed under the same type; contains
         * with false compares by equals. For example, merging TEXTURE [a, b] into TEXTURE [a]
         * gives [a, b].
         */
        public void putAll(ResourcesData resourcesData) {
            for (Map.Entry<ResourceType, Array<String>> entry : resourcesData.getResources().entrySet()) {
                for (String file : entry.getValue()) {
                    if (!resources.get(entry.getKey()).contains(file, false)) {
                        put(entry.getKey(), file);
                    }
                }
            }
        }
    }


    /**
     * getFont reads the private fontFile directly, which the enclosing class is allowed to do.
     */
    public class FontData {
        private final FileHandle fontFile;
        public final TextureRegion region;

        public FontData(FileHandle fontFile, TextureRegion region) {
            this.fontFile = fontFile;
            this.region = region;
        }
    }


}
