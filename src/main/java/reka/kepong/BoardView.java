/*
 * Draws the board and animates conquered outlines. addMovingBrush samples each polygon edge into
 * small points on a pending stack, update moves a few of them per frame into a settled list, and
 * render draws the grid, the settled points, a last-move marker and the troops. Both buffers reuse
 * Vector3 slots, with x and y as position and z as the player number. render begins and ends the
 * batch itself and reads GameScreen.lastMove, which exists only after GameScreen.ResetGame.
 */
package reka.kepong;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import reka.util.Asset;

public class BoardView {
    private int movingBrushCount, staticBrushCount;
    private Board board;
    private final int MAX_BUFFER = 200000;
    /**
     * movingBrush is a stack of points waiting to appear; staticBrush holds the points already
     * drawn, in arrival order.
     */
    private Vector3[] movingBrush, staticBrush;


    public BoardView(Board pBoard) {
        board = pBoard;
        movingBrush = new Vector3[MAX_BUFFER];
        staticBrush = new Vector3[MAX_BUFFER];
    }

    public void addMovingBrush(Board.Poly poly) {
        float[] vertices = poly.polygon.getVertices();
        for (int i = 0; i < vertices.length; i += 2) {
            // k is the next vertex, wrapping to the first so that the last edge closes the
            // polygon.
            int k = i + 2;
            if (k > vertices.length - 2) {
                k = 0;
            }
            float toX = vertices[k];
            float toY = vertices[k + 1];
            float fromX = vertices[i];
            float fromY = vertices[i + 1];
            float disX = toX - fromX;
            float disY = toY - fromY;
            // Each step is 5% of the edge, so an edge from (2,3) to (4,3) yields points at x 2.1,
            // 2.2 … 3.9, nineteen in all. The remainder then falls under 0.01 and snaps to zero,
            // which ends the edge without adding its end vertex.
            float dX = 0.05f * disX;
            float dY = 0.05f * disY;

            while (movingBrushCount<movingBrush.length) {
                disX -= dX;
                if (disX > -0.01 && disX < 0.01) {
                    disX = 0;
                    dX = 0;
                }
                disY -= dY;

                if (disY > -0.01 && disY < 0.01) {
                    disY = 0;
                    dY = 0;
                }
                if (disX == 0 && disY == 0) {
                    break;
                } else {
                    if (movingBrush[movingBrushCount] == null) {
                        movingBrush[movingBrushCount] = new Vector3();
                    }
                    // Subtracting 0.15 centres the 0.3-unit conquer sprite that render draws at
                    // this corner.
                    movingBrush[movingBrushCount].x = toX - disX - 0.15f;
                    movingBrush[movingBrushCount].y = toY - disY - 0.15f;
                    movingBrush[movingBrushCount].z = poly.player;
                    movingBrushCount++;
                }
            }
        }
    }

    private void updateMovingBrush(int speed) {
        // Pops up to speed points from the end of the pending stack, so the most recently queued
        // points appear first.
        for (int s = 0; s < speed;s++) {
            if (movingBrushCount > 0) {
                movingBrushCount--;
                float x = movingBrush[movingBrushCount].x;
                float y = movingBrush[movingBrushCount].y;
                float z = movingBrush[movingBrushCount].z;
                // Exact float match against every settled point. A repeat drops the popped point
                // and ends this call, and the remaining pending points wait for later frames.
                for (int i = 0; i < staticBrushCount; i++) {
                    if (staticBrush[i].x == x && staticBrush[i].y == y) {
                        return;
                    }
                }
                if (staticBrush[staticBrushCount] == null) {
                    staticBrush[staticBrushCount] = new Vector3();
                }
                staticBrush[staticBrushCount].x = x;
                staticBrush[staticBrushCount].y = y;
                staticBrush[staticBrushCount].z = z;
                staticBrushCount++;
            }
        }
    }

    public void update(float deltaTime) {
        updateMovingBrush(5);
    }

    public void render(SpriteBatch sb) {
        sb.begin();
        float t = 0.1f;
        float c = t/2;
        sb.setColor(1, 1, 1, 1);
        // White backdrop 21 by 27.3 units from y -3.15. c shifts each 0.1-thick line by half its
        // thickness so it is centred on its coordinate.
        sb.draw(Asset.pixelTexture,-c, -3.15f-c, 21f+t, 27.3f+t);
        sb.setColor(0.529f, 0.667f, 0.871f, 1);
        int x,y;
        for (x = 1; x < Board.WIDTH; x++) {
            sb.draw(Asset.pixelTexture, x-c, 1f-c, t, 19f);
        }
        for (y = 1; y < Board.HEIGHT; y++) {
            sb.draw(Asset.pixelTexture, -c, y-c, 21f, t);
        }
        sb.draw(Asset.pixelTexture, 14.7f, 0f, 4.2000003f, t);
        sb.draw(Asset.pixelTexture, -c, 0.8f-c, 21f, t);
        sb.draw(Asset.pixelTexture, -c, 20.2f-c, 21f, t);
        sb.setColor(0.8f, 0.8f, 0.8f, 0.8f);
        sb.draw(Asset.pixelTexture,-c, -3.15f-c, 21f+t, t);
        sb.draw(Asset.pixelTexture,-c, 24.15f-c, 21f+t, t);
        sb.draw(Asset.pixelTexture,-c,-3.15f-c, t, 27.3f+t);
        sb.draw(Asset.pixelTexture,21f-c,-3.15f-c, t, 27.3f+t);

        for (int i = 0; i < staticBrushCount; i++) {
            // Colour by owning player; any other z keeps the colour set before.
            if (staticBrush[i].z == 1) {
                sb.setColor(0.086f, 0.278f, 0.596f, 1);
            } else if (staticBrush[i].z == 2) {
                sb.setColor(0.973f, 0.259f, 0.180f, 1);
            }
            sb.draw(Asset.conquerTexture, staticBrush[i].x, staticBrush[i].y, 0.3f, 0.3f);
        }
        int lastX = GameScreen.lastMove[0];
        int lastY = GameScreen.lastMove[1];
        // ResetGame fills lastMove with zeros, so a zero coordinate means no move yet. The marker
        // is centred on the grid point.
        if (lastX!=0&&lastY!=0) {
            sb.setColor(1, 0.533f, 0, 0.8f);
            sb.draw(Asset.targetTexture, lastX - 0.7f, lastY - 0.7f, 1.4f, 1.4f);
        }

        for (y = 1; y < Board.HEIGHT; y++) {
            for (x = 1; x < Board.WIDTH; x++) {
                if (board.mapArray[x][y] != 0) {
                    if (board.mapArray[x][y] == 1) {
                        sb.setColor(0.086f, 0.278f, 0.596f, 1);
                    } else if (board.mapArray[x][y] == 2) {
                        sb.setColor(0.973f, 0.259f, 0.180f, 1);
                    }
                    sb.draw(Asset.troopTexture, x - 0.4f, y - 0.4f, 0.8f, 0.8f);
                }
            }
        }

        sb.end();
    }


}
