/*
 * Runs a brick-breaker round in which the player tilts the device or holds UP and DOWN to steer a
 * platform, and bounces a ball into 18 blocks. Each frame, act moves the platform, bounces the
 * ball off the side walls, the top edge and the platform, and tests the ball against every block.
 * A block that is hit is dropped from arrBox, so an empty arrBox opens the entry through
 * checkSuccess. A ball that falls off the bottom before success calls reset, which rebuilds the
 * blocks and restarts the ball. Every collision goes through getIntersektion, which crosses two
 * line segments.
 */
package com.solvetro.doors2.beta.game.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.solvetro.doors2.beta.game.entities.Background;
import com.solvetro.doors2.beta.game.entities.Entity;
import com.solvetro.doors2.beta.game.entities.Entry;
import com.solvetro.doors2.beta.game.entities.Keyboard;
import com.solvetro.doors2.beta.game.entities.Region;
import com.solvetro.doors2.beta.game.entities.Sprite;
import com.solvetro.doors2.beta.managers.AudioManager;
import com.solvetro.doors2.beta.managers.LogManager;
import com.solvetro.doors2.beta.scenes.GameScene;

public class level088 extends GameScene {
	private Entry entry;
	private boolean isSuccess;
	private Keyboard keyboard;
	private Region region;
	private Sprite sprPlatform;
	/**
	 * Platform speed in pixels per second; act multiplies it by the frame delta, so at 350 and a
	 * delta of 0.02 the platform steps 7 pixels.
	 */
	private float speed = 350;
	private Sprite sprBall;
	/**
	 * Ball velocity in pixels per second; each bounce only flips a sign, and reset only forces the
	 * vertical part back to positive (upward).
	 */
	private float ballSpeedX = 300;
	private float ballSpeedY = 300;
	private Sprite sprB1, sprB2, sprB3, sprB4,sprB5, sprB6, sprB7, sprB8,sprB9, sprB10, sprB11, sprB12,sprB13, sprB14, sprB15, sprB16,sprB17, sprB18;
	/**
	 * Blocks not yet hit; a hit removes its block, and an empty array is what ends the level in
	 * act.
	 */
	private Array<Sprite> arrBox;
	private Entity entity;

	public level088() {
		this.levelId = 88;
	}

	private void checkColizeBallAndBlock(Sprite sprBall,Sprite sprB) {
		// A block scaled below 1 is shrinking or already shrunk, so it must not bounce the ball
		// again; reset restores the scale to 1.
		if(sprB.getScaleX()<1)
			return;
	    float bx1 = sprB.getX();
	    // The block is tested as a line across its middle from its left edge to its right, with
	    // the left end one unit higher than the right.
	    float by1 = sprB.getY() + sprB.getHeight()/2+1;
	    float bx2 = sprB.getX() + sprB.getWidth();
	    float by2 = sprB.getY()+ sprB.getHeight()/2;
		
	    // The ball is tested as a vertical line through its centre column, from one unit above its
	    // bottom to its top.
	    float x2 = sprBall.getX() + sprBall.getWidth()/2;
		float y2 = sprBall.getY()+1;
		float x3 = sprBall.getX()+ sprBall.getWidth()/2;
		float y3 = sprBall.getY() + sprBall.getHeight();
		
		
		if(getIntersektion(bx1, by1, bx2, by2, x2, y2, x3, y3)){
			AudioManager.getInstance().playClick();
			ballSpeedY*=-1;
			// Removal by identity counts the block toward success once; the spin-and-shrink lasts
			// 0.2 seconds and leaves the sprite on stage at scale 0.
			arrBox.removeValue(sprB, true);
			sprB.addAction(Actions.parallel(Actions.rotateBy(360,0.2f),Actions.sequence(Actions.scaleTo(0,0,0.2f))));
		}
	}
	
	
	
	/**
	 * Calls success only the first time and returns false afterwards, so the entry opens once even
	 * though act keeps calling this while the array is empty.
	 */
	private boolean checkSuccess() {
		if (!isSuccess) {
			success();
			return true;
		}
		return false;
	}



	/**
	 * Puts all 18 blocks into a fresh array and undoes their hit animation, then restarts the ball
	 * at its starting spot moving upward; the platform position and the horizontal direction are
	 * kept.
	 */
	private void reset() {
		arrBox=new Array<Sprite>();
		arrBox.add(sprB1);
		arrBox.add(sprB2);
		arrBox.add(sprB3);
		arrBox.add(sprB4);
		arrBox.add(sprB5);
		arrBox.add(sprB6);
		arrBox.add(sprB7);
		arrBox.add(sprB8);
		arrBox.add(sprB9);
		arrBox.add(sprB10);
		
		arrBox.add(sprB11);
		arrBox.add(sprB12);
		arrBox.add(sprB13);
		arrBox.add(sprB14);
		arrBox.add(sprB15);
		arrBox.add(sprB16);
		arrBox.add(sprB17);
		arrBox.add(sprB18);
		for(int i=0;i<arrBox.size;i++){
			arrBox.get(i).setScale(1);
			arrBox.get(i).setRotation(0);
		}
		
		ballSpeedY = Math.abs(ballSpeedY);
		sprBall.setPosition(191, 80);
	}

	private void success() {
		entry.open();
		isSuccess = true;
		LogManager.getInstance().debugLog("SUCCESS");
	}

	@Override
	public void act(float delta) {
		// A tilt below -0.5 or the UP key moves the platform right, a tilt above 0.5 or DOWN moves
		// it left; a step is taken only if the platform would stay strictly between 0 and 480.
		if (Gdx.input.getAccelerometerX() < -0.5 || Gdx.input.isKeyPressed(Keys.UP)) {
			if (this.sprPlatform.getX() + this.sprPlatform.getWidth() + speed * delta < 480) {
				this.sprPlatform.moveBy(speed * delta, 0);
			}
		}
		if (Gdx.input.getAccelerometerX() > 0.5 || Gdx.input.isKeyPressed(Keys.DOWN)) {
			if (this.sprPlatform.getX() - speed * delta > 0) {
				this.sprPlatform.moveBy(-speed * delta, 0);
			}
		}
		
		// Walls are tested against the position after this frame's step, so the ball turns before
		// leaving 0..480 or passing 600 at the top; there is no bottom wall.
		if (sprBall.getX () + ballSpeedX * delta < 0 || sprBall.getX ()  + sprBall.getWidth() + ballSpeedX * delta  > 480) {
			if(!isSuccess)AudioManager.getInstance().playClick();
			ballSpeedX *= -1;
		}
		if (sprBall.getY () + sprBall.getHeight() + ballSpeedY * delta  > 600) {
			AudioManager.getInstance().playClick();
			ballSpeedY *= -1;
		}
		
		
		// The platform's horizontal midline is crossed with the ball's centre line; on a hit, the
		// extra move of twice the step in the new direction carries the ball off that line before
		// the normal move below.
		if(getIntersektion(sprPlatform.getX(), sprPlatform.getY()+sprPlatform.getHeight()/2, sprPlatform.getX()+sprPlatform.getWidth(), sprPlatform.getY()+sprPlatform.getHeight()/2, sprBall.getX()+sprBall.getWidth()/2, sprBall.getY(), sprBall.getX()+sprBall.getWidth()/2, sprBall.getY()+sprBall.getHeight())){
			AudioManager.getInstance().playClick();
			ballSpeedY *= -1;
			sprBall.moveBy(ballSpeedX*2 * delta, ballSpeedY*2 * delta);
		}
		// Each block is tested on its own, so two blocks hit in one frame flip the vertical speed
		// twice and the ball keeps its direction.
		checkColizeBallAndBlock(sprBall,sprB1);
		checkColizeBallAndBlock(sprBall,sprB2);
		checkColizeBallAndBlock(sprBall,sprB3);
		checkColizeBallAndBlock(sprBall,sprB4);
		checkColizeBallAndBlock(sprBall,sprB5);
		checkColizeBallAndBlock(sprBall,sprB6);
		checkColizeBallAndBlock(sprBall,sprB7);
		checkColizeBallAndBlock(sprBall,sprB8);
		checkColizeBallAndBlock(sprBall,sprB9);
		checkColizeBallAndBlock(sprBall,sprB10);
		
		checkColizeBallAndBlock(sprBall,sprB11);
		checkColizeBallAndBlock(sprBall,sprB12);
		checkColizeBallAndBlock(sprBall,sprB13);
		checkColizeBallAndBlock(sprBall,sprB14);
		checkColizeBallAndBlock(sprBall,sprB15);
		checkColizeBallAndBlock(sprBall,sprB16);
		checkColizeBallAndBlock(sprBall,sprB17);
		checkColizeBallAndBlock(sprBall,sprB18);
		
		// Success is checked before the fall test, and reset is skipped after success, so a ball
		// lost once the blocks are gone does not bring them back.
		if(arrBox.size==0)checkSuccess();
		sprBall.moveBy(ballSpeedX * delta, ballSpeedY * delta);
		
		if(!isSuccess && sprBall.getY()<-100)reset();
		
		super.act(delta);
	}

	@Override
	public void create() {
		// Filled in the same order that reset uses; the blocks are added to the stage after the
		// platform and ball.
		arrBox=new Array<Sprite>();
		isSuccess = false;
		addActor(new Background(levelId));


		entry = new Entry(levelId);
		entry.setPosition(121, 130, 236, 130);

		addActor(entry);

		sprPlatform = new Sprite(levelId, "platform.png");
		sprPlatform.setPosition(140, 30);
		addActor(sprPlatform);
		
		sprBall = new Sprite(levelId, "ball.png");
		sprBall.setPosition(191, 80);
		addActor(sprBall);
		
		
		
		
		
		sprB1 = new Sprite(levelId, "b1.png");
		sprB1.setPosition(93,420);
		// Centring the origin makes the hit animation spin and shrink the block about its own
		// middle.
		sprB1.setOriginToCenter();
		arrBox.add(sprB1);
		
		sprB2 = new Sprite(levelId, "b1.png");
		sprB2.setPosition(115,550);
		sprB2.setOriginToCenter();
		arrBox.add(sprB2);
		
		sprB3 = new Sprite(levelId, "b1.png");
		sprB3.setPosition(195,550);
		sprB3.setOriginToCenter();
		arrBox.add(sprB3);
		
		sprB4 = new Sprite(levelId, "b1.png");
		sprB4.setPosition(270,550);
		sprB4.setOriginToCenter();
		arrBox.add(sprB4);
		
		sprB5 = new Sprite(levelId, "b1.png");
		sprB5.setPosition(75,505);
		sprB5.setOriginToCenter();
		arrBox.add(sprB5);
		
		sprB6 = new Sprite(levelId, "b3.png");
		sprB6.setPosition(155,505);
		sprB6.setOriginToCenter();
		arrBox.add(sprB6);
		
		sprB7 = new Sprite(levelId, "b3.png");
		sprB7.setPosition(235,505);
		sprB7.setOriginToCenter();
		arrBox.add(sprB7);
		
		sprB8 = new Sprite(levelId, "b1.png");
		sprB8.setPosition(315,505);
		sprB8.setOriginToCenter();
		arrBox.add(sprB8);
		
		sprB9 = new Sprite(levelId, "b3.png");
		sprB9.setPosition(200,460);
		sprB9.setOriginToCenter();
		arrBox.add(sprB9);
		
		sprB10 = new Sprite(levelId, "b1.png");
		sprB10.setPosition(300,420);
		sprB10.setOriginToCenter();
		arrBox.add(sprB10);
		
		sprB11 = new Sprite(levelId, "b3.png");
		sprB11.setPosition(70,375);
		sprB11.setOriginToCenter();
		arrBox.add(sprB11);
		
		sprB12 = new Sprite(levelId, "b3.png");
		sprB12.setPosition(330,375);
		sprB12.setOriginToCenter();
		arrBox.add(sprB12);
		
		sprB13 = new Sprite(levelId, "b3.png");
		sprB13.setPosition(40,330);
		sprB13.setOriginToCenter();
		arrBox.add(sprB13);
		
		sprB14 = new Sprite(levelId, "b3.png");
		sprB14.setPosition(360,330);
		sprB14.setOriginToCenter();
		arrBox.add(sprB14);
		
		sprB15 = new Sprite(levelId, "b3.png");
		sprB15.setPosition(200,405);
		sprB15.setOriginToCenter();
		arrBox.add(sprB15);
		
		sprB16 = new Sprite(levelId, "b3.png");
		sprB16.setPosition(200,360);
		sprB16.setOriginToCenter();
		arrBox.add(sprB16);
		
		sprB17 = new Sprite(levelId, "b3.png");
		sprB17.setPosition(200,315);
		sprB17.setOriginToCenter();
		arrBox.add(sprB17);
		
		sprB18 = new Sprite(levelId, "b3.png");
		sprB18.setPosition(200,270);
		sprB18.setOriginToCenter();
		arrBox.add(sprB18);
		
		for(int i=0;i<arrBox.size;i++)addActor(arrBox.get(i));
	}

	/**
	 * Crosses the infinite lines through two segments and reports whether the meeting point lies
	 * within their ranges. For example, (0,10)-(10,10) against (5,5)-(5,15) becomes (0,10)-(10,11)
	 * and (5,5)-(6,15) after the nudges below, with slopes 0.1 and 10 and intercepts 10 and -45.
	 * They meet near (5.56, 10.56), which is inside both x ranges, so the result is true.
	 */
	public boolean getIntersektion(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
		float temp;
		// Orders each segment by x so that x0 <= x1 and x2 <= x3, carrying the y values along.
		if (x0 >= x1) {
			temp = x1;
			x1 = x0;
			x0 = temp;
			temp = y1;
			y1 = y0;
			y0 = temp;
		}
		if (x2 >= x3) {
			temp = x3;
			x3 = x2;
			x2 = temp;
			temp = y3;
			y3 = y2;
			y2 = temp;
		}
		// Equal coordinates are nudged by one unit, so horizontal and vertical segments become
		// slightly tilted and both slopes are finite.
		if (y0 == y1) // avoid dividing by zero
			y1 += 1;
		if (y2 == y3) // avoid dividing by zero
			y3 += 1;
		if (x0 == x1) // avoid dividing by zero
			x1 += 1;
		if (x2 == x3) // avoid dividing by zero
			x3 += 1;
		float m1;
		float m2;
		if (y0 == y1)
			m1 = 0;
		else
			m1 = (y1 - y0) / (x1 - x0); // slope of first line segment
		if (y2 == y3)
			m2 = 0;
		else
			m2 = (y3 - y2) / (x3 - x2); // slope of second line segment
		float q1 = y0 - m1 * x0; // y intercept for first line segment
		float q2 = y2 - m2 * x2; // y intercept for second line segment
		float intersectX = (q2 - q1) / (m1 - m2); // x coordinate of intersection point
		float intersectY = m1 * intersectX + q1; // y coordinate of intersection point
		// Parallel segments are rejected whatever point was computed above, since the division
		// there had a zero denominator.
		if (m1 == m2) // parallel lines
			return false;
		// A hit needs the point inside both x ranges or inside both y ranges; the y ranges use the
		// end order left by the x sort.
		if ((((x0 <= intersectX && x1 >= intersectX) && (x2 <= intersectX && x3 >= intersectX)) || ((y0 <= intersectY && y1 >= intersectY) && (y2 <= intersectY && y3 >= intersectY))) ? true : false) {
			return true;
		}
		return false;
	}

}
