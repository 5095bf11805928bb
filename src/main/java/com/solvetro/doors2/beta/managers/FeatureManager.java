/*
 * Gathers several helpers: debug dragging of actors, zero-padded level numbers, merging texture
 * regions into one offscreen texture, screen capture, and debug timing. CombinedTextureData holds
 * a canvas size and a position for each region; combineTextures draws these into a new FrameBuffer
 * with the current screen's batch and returns the result as a region. getLevelNumber and
 * addLevelNumberToSb produce the three-digit form used in asset paths and preference keys. logTime
 * reports the time since the previous logTime call, or since construction.
 */
package com.solvetro.doors2.beta.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.solvetro.doors2.beta.Config;
import com.solvetro.doors2.beta.Game;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FeatureManager {

	/**
	 * Set the size before any put call that passes -1, because centring uses the width and height
	 * held at that moment.
	 */
	public static class CombinedTextureData {

		public static class Pos {
			public final float x;
			public final float y;

			public Pos(float x, float y) {
				this.x = x;
				this.y = y;
			}
		}

		private float height;
		private float width;
		/**
		 * Keyed by region, so putting the same region twice keeps only the last position.
		 */
		private ArrayMap<TextureRegion, Pos> textures;

		public CombinedTextureData() {
			textures = new ArrayMap<>();
		}

		public float getHeight() {
			return height;
		}

		public ArrayMap<TextureRegion, Pos> getTextures() {
			return textures;
		}

		public float getWidth() {
			return width;
		}

		public void put(TextureRegion texture, float x, float y) {
			// A value of -1 centres the region on that axis. Example: width 480 and a region 100
			// wide give x = 240 - 50 = 190. The halving of the region size is integer division, so
			// a region 101 wide also subtracts 50.
			if (x == -1)
				x = (int) ((width / 2) - (texture.getRegionWidth() / 2));
			if (y == -1)
				y = (int) ((height / 2) - (texture.getRegionHeight() / 2));
			Pos pos = new Pos(x, y);
			textures.put(texture, pos);
		}

		public void setHeight(float height) {
			this.height = height;
		}

		public void setSize(float width, float height) {
			this.width = width;
			this.height = height;
		}

		public void setWidth(float width) {
			this.width = width;
		}
	}

	private static FeatureManager instance;

	private StringBuilder stringBuilder = new StringBuilder();
	/**
	 * Holds the time of the last logTime call, which is what the next measurement counts from.
	 */
	private long markerTime;

	public FeatureManager() {
		markerTime = System.currentTimeMillis();
	}

	public static FeatureManager getInstance() {
		if (instance == null)
			instance = new FeatureManager();
		return instance;
	}

	public void addDebugTranslatingToActor(final Actor actor) {
		addDebugTranslatingToActor(actor, true);
	}

	/**
	 * добавляет возможность перемещать актёра на экране и выводит в лог его
	 * координаты после изменения
	 *
	 * @param actor
	 * @param toStage
	 *            выводить координаты относительно сцены, учитывая Y = 200
	 */
	public void addDebugTranslatingToActor(final Actor actor, final boolean toStage) {
		if (!Config.DEBUG)
			return;

		DragListener dragListener = new DragListener() {

			Vector2 pos = new Vector2(0, 0);

			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				// The actor moves only while left Control is held; a drag without it still logs a
				// position when it stops.
				if (Gdx.input.isKeyPressed(Keys.CONTROL_LEFT)) {
					// Moves by the offset from the touch-down point in the actor's own
					// coordinates, so the grabbed point stays under the pointer.
					event.getListenerActor().moveBy(x - getTouchDownX(), y - getTouchDownY());
				}
				super.drag(event, x, y, pointer);
			}

			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer) {
				// Logs the actor's position: in stage coordinates shifted down by 200, or else in its
				// parent's coordinates.
				pos.set(0, 0);
				if (toStage) {
					event.getListenerActor().localToStageCoordinates(pos);
					pos.y -= 200;
				} else {
					pos.set(event.getListenerActor().getX(), event.getListenerActor().getY());
				}
				Gdx.app.log("[SceneObject] xy", ((int) pos.x) + ", " + ((int) pos.y) + " (" + event.getListenerActor().getName() + ")");
				super.dragStop(event, x, y, pointer);
			}

		};
		// A tap square of 0 makes any movement count as a drag at once.
		dragListener.setTapSquareSize(0);
		actor.addListener(dragListener);
	}

	/**
	 * Pads the number to three digits: 7 gives "007", 42 gives "042", 125 gives "125". Numbers of
	 * 1000 or more get no padding, and a negative number such as -5 gives "00-5".
	 */
	public void addLevelNumberToSb(int levelNumber, StringBuilder builder) {
		if (levelNumber < 10) {
			builder.append("00");
		} else if (levelNumber < 100) {
			builder.append("0");
		}
		builder.append(levelNumber);
	}

	/**
	 * @return новая текстура-комбинация всех полученных
	 */
	public TextureRegion combineTextures(CombinedTextureData data) {
		// The shared batch keeps this orthographic projection after the call, so any later drawing
		// with it must set its own.
		Batch batch = Game.getInstance().getScreen().getSceneHolder().getBatch();
		Matrix4 matrix = new Matrix4();
		matrix.setToOrtho2D(0, 0, data.getWidth(), data.getHeight());
		batch.setProjectionMatrix(matrix);

		// A new buffer is made on every call. The returned region uses its colour texture, so that
		// texture must stay valid for as long as the region is drawn.
		FrameBuffer fbo = new FrameBuffer(Format.RGBA8888, (int) data.getWidth(), (int) data.getHeight(), false);
		fbo.begin();

		batch.begin();
		for (ObjectMap.Entry<TextureRegion, CombinedTextureData.Pos> ent : data.getTextures().entries()) {
			batch.draw(ent.key, ent.value.x, ent.value.y);
		}
		batch.end();
		fbo.end();
		TextureRegion mainTexture = new TextureRegion(fbo.getColorBufferTexture());
		// The FrameBuffer texture comes out upside down compared with the batch's y-up drawing, so
		// it is flipped vertically.
		mainTexture.flip(false, true);

		return mainTexture;
	}

	/**
	 * Reverses the row order of the pixmap in place, assuming 4 bytes per pixel. Row height-1-i is
	 * copied into row i of a temporary array, so with 3 rows the order 0,1,2 becomes 2,1,0. The
	 * array is then written back over the pixels.
	 */
	public void flipPixmap(Pixmap pixmap) {
		int width = pixmap.getWidth();
		int height = pixmap.getHeight();
		ByteBuffer pixels = pixmap.getPixels();
		byte[] lines = new byte[width * height * 4];
		int numBytes = width * 4;
		for (int i = 0; i < height; i++) {
			((Buffer) pixels).position((height - i - 1) * numBytes);
			pixels.get(lines, i * numBytes, numBytes);
		}
		((Buffer) pixels).clear();
		pixels.put(lines);
	}

	/**
	 * получаем номер уровня в виде [003] [023] [125]
	 */
	public String getLevelNumber(int levelId) {
		// Shares one builder, so calls must not overlap; the returned String is a separate copy.
		stringBuilder.setLength(0);
		addLevelNumberToSb(levelId, stringBuilder);
		return stringBuilder.toString();
	}

	public Pixmap getScreenShotPixmap(int x, int y, int width, int height) {
		// Scales from a 480x800 layout to the real screen. On a 1080x1920 screen wK is 2.25 and hK
		// is 2.4, so x = 100 becomes 225.
		float wK = Gdx.graphics.getWidth() / 480f;
		float hK = Gdx.graphics.getHeight() / 800f;
		Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(Math.round(x * wK), Math.round(y * hK), Math.round(width * wK), Math.round(height * hK));
		// Framebuffer reads come out bottom row first, so the rows are flipped into top-down
		// order.
		flipPixmap(pixmap);
		return pixmap;
	}

	public void logTime(String message) {
		// Outside debug mode the marker is not reset either, so turning debug on later measures
		// from the last debug call.
		if (!Config.DEBUG)
			return;
		Gdx.app.log("[Doors_2]", "logTime: " + (System.currentTimeMillis() - markerTime) + "ms - " + message);
		markerTime = System.currentTimeMillis();
	}

}
