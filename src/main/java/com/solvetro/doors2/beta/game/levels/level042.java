/*
 * Builds a laser-dodging level in which four swinging laser guns sweep beams across the screen
 * while the player drags a gem. In each gun's act, getIntersektion tests the beam, as a line
 * segment, against two lines across the gem. A hit during a drag plays an error sound, stops
 * dragging through isKill and sends the gem back to the right shelf. Releasing the gem in the
 * upper-left zone lets it settle, swaps the two button images and calls checkSuccess, which
 * collapses three beams and opens the entry. The drag listener and the guns share isTouchid and
 * isKill.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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

/**
 * Лазеры.
 */
public class level042 extends GameScene {
	private Entry entry;
	private boolean isSuccess;
	private Sprite sprButton1;
	private Sprite sprButton2;
	private Sprite sprButton3;
	private Sprite sprButton4;
	private Sprite sprdDiamond;
	private Keyboard keyboard;
	private Region region;
	private Entity entity;
	/**
	 * isKill is set when a beam touches the gem during a drag and is cleared on the next press.
	 * isTouchid is true only between press and release, so beams crossing a resting gem do
	 * nothing. padding insets the gem's hit lines from its edges.
	 */
	Lazors l1;
	Lazors l2;
	Lazors l3;
	Lazors l4;
	boolean isKill = false;
	boolean isTouchid = false;
	float padding=5f;

	public level042() {
		super();
		levelId = 42;
		// The error sound is registered so it is loaded before a beam hit plays it.
		resources.put(ResourcesManager.ResourceType.SOUND, "sfx/levels/error2.ogg"); 
	}

	/**
	 * Returns true only on the first call; later calls do nothing.
	 */
	private boolean checkSuccess() {
		if (isSuccess) {
			return false;
		}
		success();
		return true;
	}

	/**
	 * Stops the beam actions of l1, l2 and l3, squashes those beams vertically over 0.1s and cuts
	 * their length to 1, so they no longer reach the gem.
	 */
	private void success() {

		l1.sprLazor.getActions().clear();
		l2.sprLazor.getActions().clear();
		l3.sprLazor.getActions().clear();
		l1.sprLazor.addAction(Actions.scaleTo(1f, 0.01f,0.1f));
		l2.sprLazor.addAction(Actions.scaleTo(1f, 0.01f,0.1f));
		l3.sprLazor.addAction(Actions.scaleTo(1f, 0.01f,0.1f));
		l1.setLazorsLenght(1f);
		l2.setLazorsLenght(1f);
		l3.setLazorsLenght(1f);

		entry.open();

		isSuccess = true;

		LogManager.getInstance().debugLog("SUCCESS");
	}

	/**
	 * Each pair of buttons overlaps. At x 14, button1 shows over a hidden button2; at x 402,
	 * button2 shows under a fully transparent button1. The win swaps the images by fading.
	 */
	@Override
	public void create() {
		isSuccess = false;
		isKill = false;

		Background background = new Background(levelId);
		addActor(background);

		entry = new Entry(levelId);
		entry.setPosition(120f, 130f, 236f, 130f);
		addActor(entry);

		sprButton1 = new Sprite(levelId, "button2.png");
		sprButton1.setPosition(402f, 51);
		addActor(sprButton1);
		sprButton3 = new Sprite(levelId, "button2.png");
		sprButton3.setPosition(14f, 51);
		sprButton3.setVisible(false);
		addActor(sprButton3);

		sprButton2 = new Sprite(levelId, "button1.png");
		sprButton2.setPosition(14f, 51);
		addActor(sprButton2);
		sprButton4 = new Sprite(levelId, "button1.png");
		sprButton4.setColor(1, 1, 1, 0);
		sprButton4.setPosition(402f, 51);
		addActor(sprButton4);

		// Angles are in degrees, with 0 pointing the beam up. l3 and l4 get a sweep of 20 degrees
		// instead of the default 15.
		l1 = new Lazors(levelId, "laserGun.png", -55f);
		l1.setPosition(-l1.getWidth()/4f,100f);
		l1.setLazorsLenght(300f);
		addActor(l1);

		l2 = new Lazors(levelId, "laserGun.png", 180f);
		l2.setPosition(83f,424f);
		l2.setLazorsLenght(300f);
		addActor(l2);

		l3 = new Lazors(levelId, "laserGun.png", 90f);
		l3.setPosition(480f-l2.getWidth(),300f);
		l3.setLazorsLenght(280f);
		l3.setMaxDelta(20f);
		addActor(l3);

		l4 = new Lazors(levelId, "laserGun.png", 180f-20f);
		l4.setPosition(380f,430f);
		l4.setLazorsLenght(280f);
		l4.setMaxDelta(20f);
		addActor(l4);

		sprdDiamond  = new Sprite( levelId, "gem.png");
		sprdDiamond.setPosition(407f, 25f + 143f);
		addActor(sprdDiamond);
		// Dragging moves the gem by how far the pointer has moved from its grab point, in the
		// gem's local coordinates, so the grab point stays under the finger.
		sprdDiamond.addListener(new DragListener(){
			float startX;
			float startY;
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				isKill = false;
				isTouchid = true;
				startX = x;
				startY = y;
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
										 int pointer) {
				// Movement stops once a beam has hit, but the clamps still run: y stays at 25 or
				// above and x stays within 0 to 480 minus the gem's width.
				if(!isKill) sprdDiamond.moveBy(x-startX, y-startY);
				if (sprdDiamond.getY() < 25f) {
					sprdDiamond.setY(25f);
				}
				if (sprdDiamond.getX() < 0f) {
					sprdDiamond.setX(0f);
				}
				if (sprdDiamond.getX() > 480f - sprdDiamond.getWidth()) {
					sprdDiamond.setX(480f - sprdDiamond.getWidth());
				}
				super.touchDragged(event, x, y, pointer);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
									int pointer, int button) {
				// если подняли и бросили - выключаем Touched
				isTouchid = false ;

				// On release, three zones decide where the gem settles. Right of x 375 and above y
				// 175, it drops to the shelf at y 175. Left of x 50 and above y 220, it drops to y
				// 175 and triggers the win. Anywhere else it falls to the floor at y 25.
				if ((sprdDiamond.getX()>375)&&(sprdDiamond.getY()>175)) {
					sprdDiamond.addAction(Actions.sequence(Actions.moveTo(sprdDiamond.getX(), 175f,0.2f),
							Actions.run(new Runnable() {
								@Override
								public void run() {

									AudioManager.getInstance().playClick();

								}
							}))
					);                    }
				else {
					if ((sprdDiamond.getX()<50)&&(sprdDiamond.getY()>220)) {
						sprdDiamond.addAction(Actions.sequence(Actions.moveTo(sprdDiamond.getX(), 175f,0.2f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										// Runs after the 0.2s settle, so the button images change
										// as the gem lands.
										sprButton3.setVisible(true);
										sprButton2.addAction(Actions.alpha(0f,0.05f));
										sprButton4.setVisible(true);
										sprButton4.addAction(Actions.alpha(1f,0.05f));
										sprButton1.addAction(Actions.alpha(0f,0.05f));
										checkSuccess();

										AudioManager.getInstance().playClick();

									}
								}))
						);                    }
					else {
						sprdDiamond.addAction(Actions.sequence(Actions.moveTo(sprdDiamond.getX(), 25f,0.2f),
								Actions.run(new Runnable() {
									@Override
									public void run() {

										AudioManager.getInstance().playClick();

									}
								}))
						);
					}
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});

	}

	/**
	 * Finds where two segments cross by turning both into slope-intercept lines. Endpoints are
	 * swapped so each segment runs left to right, and horizontal or vertical segments are nudged
	 * by 1 unit to avoid zero or infinite slopes. Example: (0,0)-(10,10) and (0,10)-(10,0) give k1
	 * = 1, b1 = 0 and k2 = -1, so x = (10 - 0) / 2 = 5 and y = 5. That point lies within both x
	 * ranges, so (5, 5) is returned. Equal slopes return null.
	 */
	public Vector2 getIntersektion(float x1, float y1, float x2, float y2,
								   float x3, float y3, float x4, float y4) {
		// Чтобы первый отрезок всегда начинался левее
		if (x1 >= x2) {
			float tx = x1, ty = y1;
			x1 = x2;
			y1 = y2;
			x2 = tx;
			y2 = ty;
		}

		// Чтобы второй отрезок всегда начинался левее
		if (x3 >= x4) {
			float tx = x3, ty = y3;
			x3 = x4;
			y3 = y4;
			x4 = tx;
			y4 = ty;
		}

		// Убираем горизонтальные и вертикальные отрезки
		if (y1 == y2)
			y2 += 1;
		if (y3 == y4)
			y4 += 1;
		if (x1 == x2)
			x2 += 1;
		if (x3 == x4)
			x4 += 1;

		// Считаем угловые коэффициенты прямых, проходящих через отрезки
		float k1, k2 = 0;

		if (y1 == y2) {
			k1 = 0;
		} else {
			k1 = (y2 - y1) / (x2 - x1);
		}

		if (y3 != y4) {
			k2 = (y4 - y3) / (x4 - x3);
		}

		float b1 = y1 - k1 * x1;

		// Считаем перечесение
		float x = (y3 - k2 * x3 - b1) / (k1 - k2);
		float y = k1 * x + b1;

		if (k1 == k2) {
			return null; // Линии либо совпадают, либо паралельны
		} else {
			// A point is accepted if it lies inside both segments' x ranges, or failing that
			// inside both y ranges as given.
			if (x1 <= x && x2 >= x && x3 <= x && x4 >= x) {
				return new Vector2(x, y);
			} else if (y1 <= y && y2 >= y && y3 <= y && y4 >= y) {
				return new Vector2(x, y);
			} else {
				return null; // Не лежит в промежутке
			}
		}
	}


	/**
	 * A gun sprite that drives its own beam sprite. The beam is not added to the stage; draw draws
	 * it, and act rotates it to follow the gun.
	 */
	class Lazors extends Sprite {

		float thisX;
		float thisY;

		float speed = 10f;
		float defaultAngle = 0f;
		float lazorsLenght = 200f;
		float maxDelta = 15f;
		Sprite sprLazor;
		public Vector2 vector2;

		public Lazors(int levelId, String fileName, float defaultAngle) {
			super(levelId, fileName);

			maxDelta = 15f;
			this.defaultAngle = defaultAngle;
			this.setOriginToCenter();

			this.setRotation(defaultAngle);

			sprLazor = new Sprite(level042.this.levelId, "laser.png");

			// Placing the beam's origin at its bottom middle makes rotation swing it about the gun
			// end.
			sprLazor.setOrigin(sprLazor.getWidth()/2f,0f);
			sprLazor.setHeight(lazorsLenght);
			sprLazor.setPosition(thisX,thisY);

			sprLazor.setRotation(defaultAngle);

			vector2 = new Vector2();

		}

		@Override
		public void act(float delta) {

			// Reverses direction once the gun passes maxDelta degrees from its rest angle. At 10
			// degrees per second with maxDelta 15, a sweep from one side to the other takes about
			// 3s.
			if (Math.abs(getRotation()-defaultAngle)> maxDelta ) {
				speed *= -1f;
			}

			sprLazor.setRotation(this.getRotation());

			// vector2 gets its length from setPosition and only its direction here. Adding 90
			// turns rotation 0 (beam pointing up) into libGDX's 90-degree direction, +y. nor then
			// makes it a unit vector, so the beam end is the base plus lazorsLenght along it.
			vector2.setAngle(this.getRotation()+90);

			this.setRotation(this.getRotation()+speed * delta);

			// The beam segment is tested against two lines through the gem, each inset by padding.
			// The empty branch means no hit.
			if (getIntersektion(sprLazor.getX(), sprLazor.getY(), sprLazor.getX() + lazorsLenght * vector2.nor().x,
					sprLazor.getY() + lazorsLenght * vector2.nor().y, sprdDiamond.getX()+padding, sprdDiamond.getY()+padding,
					sprdDiamond.getX() + sprdDiamond.getWidth()-padding*2f, sprdDiamond.getY() + 10f ) == null
					&& getIntersektion(sprLazor.getX(), sprLazor.getY(), sprLazor.getX() + lazorsLenght * vector2.nor().x,
					sprLazor.getY() + lazorsLenght * vector2.nor().y, sprdDiamond.getX()+padding, sprdDiamond.getY() + sprdDiamond.getHeight()-padding,
					sprdDiamond.getX() + sprdDiamond.getWidth()-padding*2f, sprdDiamond.getY() + 1f ) == null){}

			else {

				// Only the first hit of a hold counts: isKill stays set until the next press.
				if (isTouchid && !isKill) {

					AudioManager.getInstance().play("sfx/levels/error2.ogg");
					isKill = true;
					// Clearing actions cancels any settle animation before the 0.3s return to the
					// right shelf.
					sprdDiamond.getActions().clear();
					sprdDiamond.addAction(Actions.moveTo(407f,180f,0.3f));
				}
			}

			super.act(delta);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {

			// The beam is drawn first so the gun body covers its base.
			sprLazor.draw(batch, parentAlpha);
			super.draw(batch, parentAlpha);
		}

		/**
		 * Also resizes the beam sprite; the hit test in act reads lazorsLenght directly.
		 */
		void setLazorsLenght(float lazors) {
			lazorsLenght=lazors;
			sprLazor.setHeight(lazorsLenght);
			vector2.set(vector2.x, vector2.y);

			}

		void setMaxDelta(float lazors) {
			maxDelta=lazors;
		}


		/**
		 * Puts the beam base at the gun's centre and seeds vector2 with that position, which gives
		 * it a nonzero length for setAngle in act. It runs before super.setPosition and uses only
		 * the gun's width and height.
		 */
		@Override
		public void setPosition(float x, float y) {

			thisX = x;
			thisY = y;

			sprLazor.setPosition(thisX+getWidth()/2f-sprLazor.getWidth()/2f,thisY+getHeight()/2f);
			vector2.set(sprLazor.getX()+sprLazor.getWidth()/2f,sprLazor.getY());
			sprLazor.layout();
			super.setPosition(x, y);
		}
	}
}
