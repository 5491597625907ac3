/*
 * Camera for the board with y pointing down. Its zoom is a pixels-per-unit scale clamped to bounds
 * taken from the screen size, and its centre is clamped to the board range after every change.
 * addZoom, addPosition and updateMove all end in fixPosition. updateMove eases toward a target set
 * from outside, and a zero target means none.
 */
package reka.kepong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class FixedMovingCamera extends OrthographicCamera {

	public int targetX, targetY;
	private final static int MIN_WIDTH = 4, MIN_X = 1,
	                         WIDTH = 21, MAX_X = 20,
	                         MAX_WIDTH = 23,
	                         MIN_HEIGHT = 4, MIN_Y = 1,
	                         HEIGHT = 21, MAX_Y = 20,
	                         MAX_HEIGHT = 23;

	private int minSize, maxSize;
	private float camSize;
	public Rectangle clipScissor, clipBound;

	public FixedMovingCamera() {
		setToOrtho(true);

		init();

		position.set(MAX_X / 2, MAX_Y / 2, 0);
		addZoom(70);
		clipScissor = new Rectangle();
		clipBound = new Rectangle();
		clipBound.x = 15;
		clipBound.y = KepongGame.HEIGHT / 6;
		clipBound.width = KepongGame.WIDTH - 30;
		clipBound.height = KepongGame.HEIGHT - clipBound.y - KepongGame.AdHeight - 20;
	}

	private void init() {
		int h = Gdx.graphics.getWidth();
		int v = Gdx.graphics.getHeight();
		// Both bounds come from the shorter screen side, so that side shows between 4 and 23
		// units. On 1080x1920, minSize = 1080/23 = 46 and maxSize = 270 pixels per unit.
		minSize = v > h ? h / MAX_HEIGHT : v / MAX_HEIGHT;

		maxSize = v > h ? h / MIN_HEIGHT : v / MIN_HEIGHT;
	}

	public void resetView() {
		init();
		addZoom(0);
		clipBound.x = 15;
		clipBound.y = KepongGame.HEIGHT / 6;
		clipBound.width = KepongGame.WIDTH - 30;
		clipBound.height = KepongGame.HEIGHT - clipBound.y - KepongGame.AdHeight - 20;
	}

	public void addZoom(float dS) {
		// A larger camSize zooms in. The viewport is the screen size in world units, so at 70
		// pixels per unit a 1080-pixel width shows about 15.4 units.
		camSize += dS;
		if (camSize < minSize)
			camSize = minSize;
		else if (camSize > maxSize)
			camSize = maxSize;
		viewportWidth = Gdx.graphics.getWidth() / camSize;
		viewportHeight = Gdx.graphics.getHeight() / camSize;
		update();
		fixPosition();
	}

	public void addPosition(float dX, float dY) {
		position.x += dX;
		position.y += dY;
		update();
		fixPosition();
	}

	public Vector2 getPostition() {
		float camX = position.x - viewportWidth / 2;
		float camY = position.y - viewportHeight / 2;
		return new Vector2(camX, camY);
	}

	/**
	 * Clamps the view centre, not its edges, into 1..20 on each axis.
	 */
	private void fixPosition() {
		float x = position.x;
		float y = position.y;

		boolean topWfit = false;
		if (x < MIN_X) {
			x = MIN_X;
			topWfit = true;
		}
		if (x > MAX_X) {
			if (topWfit) {
				x = MAX_X / 2;
			} else {
				x = MAX_X;
			}
		}

		boolean topHfit = false;
		if (y < MIN_Y) {
			y = MIN_Y;
			topHfit = true;
		}
		if (y > MAX_Y) {
			if (topHfit) {
				y = MAX_Y / 2;
			} else {
				y = MAX_Y;
			}
		}

		position.x = x;
		position.y = y;

		update();
	}

	public void updateMove() {
		if (targetX != 0 || targetY != 0) {
			float disX = targetX - position.x;
			float disY = targetY - position.y;
			// Each call covers 5% of the remaining distance, so going from x 10 to a target of 20
			// moves 0.5, then 0.475, easing out. An axis stops once its remainder would drop under
			// 0.01, and the target clears when both axes have stopped.
			float dX = 0.05f * disX;
			float dY = 0.05f * disY;
			disX -= dX;
			if (disX > -0.01f && disX < 0.01f) {
				disX = 0;
				dX = 0;
			}
			disY -= dY;
			if (disY > -0.01f && disY < 0.01f) {
				disY = 0;
				dY = 0;
			}
			addPosition(dX, dY);
			if (disX == 0 && disY == 0) {
				targetX = 0;
				targetY = 0;
			}

		}
	}
}
