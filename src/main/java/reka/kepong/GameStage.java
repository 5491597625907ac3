/*
 * Turns touches that miss every actor into board gestures. One pointer is tracked: its drags pan
 * the board camera by the pixel delta since the previous event, and a release within 10 pixels of
 * the press on both axes counts as a tap. Touches that hit an actor, and drags or releases of
 * other pointers, go to the normal scene handling.
 */
package reka.kepong;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class GameStage extends Stage {

    int downX, downY, prevX, prevY, panPointer;
    boolean isDown;

    public GameStage() {
        super(new StretchViewport(KepongGame.WIDTH, KepongGame.HEIGHT));
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean hit = super.touchDown(screenX, screenY, pointer, button);
        if (!hit) {
            // Claims the touch so drag and up events arrive here; a later pointer takes over the
            // pan with its own positions.
            isDown = true;
            panPointer = pointer;
            downX = screenX;
            downY = screenY;
            prevX = screenX;
            prevY = screenY;
            hit = true;
        } else {
            // An actor took this press, so any pan in progress is dropped.
            isDown = false;
        }

        return hit;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        boolean touchDragged;
        if (isDown && pointer == panPointer) {
            int dX = screenX - prevX;
            int dY = screenY - prevY;
            GameScreen.PanCamera(dX, dY);
            prevX = screenX;
            prevY = screenY;
            touchDragged = true;
        } else {
            touchDragged = super.touchDragged(screenX, screenY, pointer);
        }
        return touchDragged;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean touchUp;
        if (isDown && pointer == panPointer) {
            isDown = false;
            // Distance is measured from the press, not from the last drag, so a drag that comes
            // back near its start still counts as a tap.
            int distanceX = screenX - downX;
            int distanceY = screenY - downY;

            // if tap
            if (Math.abs(distanceX) < 10 && Math.abs(distanceY) < 10) {
                GameScreen.TapBoard(screenX, screenY);
            }
            touchUp = true;
        } else {
            touchUp = super.touchUp(screenX, screenY, pointer, button);
        }

        return touchUp;
    }

}
