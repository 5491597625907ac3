/*
 * Holds one match in static fields so the input stage and the platform handler can drive it
 * through static methods. Taps become moves on the board, drags and zooms steer the board camera,
 * and EndGame reports the result. The constructor must run first because it creates the cameras.
 * ResetGame must run before rendering or placing a move because it creates lastMove. Each frame
 * advances the animations, then draws the background, the board, the ad band and the HUD, in that
 * order.
 */
package reka.kepong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import reka.util.Asset;

public class GameScreen implements Screen {

    private GameStage stage;

    private static Board board;
    private static FixedMovingCamera boardCam;
    private static HudCamera hudCam;
    private static boolean isP2turn;
    private static boolean isOnline;
    /**
     * Grid point of the latest move; (0,0) means no move yet.
     */
    public static int[] lastMove;
    /**
     * Set from Board.recheckAll after each move, as long as the board has not overflowed.
     */
    public static boolean safeToLeave;
    public static String p1name, p2name;
    private static Preferences pref;

    public GameScreen() {
        pref = Gdx.app.getPreferences("kpng");
        boardCam = new FixedMovingCamera();
        hudCam = new HudCamera();

        stage = new GameStage();
        stage.getViewport().setCamera(hudCam);
        stage.addActor(hudCam.group);

        p1name = "Player 1";
        p2name = "Player 2";
        board = new Board();
    }

    public static void ResetGame(boolean online) {
        isP2turn = false;
        isOnline = online;
        safeToLeave = false;
        lastMove = new int[2];
        board = new Board();
        hudCam.setPlayerName();
    }

    public static void EndGame(boolean showResult) {
        // 0 when the scores are level, 1 when player 1 leads, 2 when player 2 leads.
        int result = 0;
        if (board.p1Score > board.p2Score) {
            result = 1;
        } else if (board.p1Score < board.p2Score) {
            result = 2;
        }
        String title = "";
        String msg = "";
        if (isOnline) {
            // Bits sent with the score: 1 means player 1 scored, 2 a new best, 4 a win against an
            // opponent whose name contains "player" in any case, and 8 a win against any other
            // name. Winning with 12 against "Player 2" after a best of 10 gives 4|2|1 = 7.
            byte flag = 0;
            int total = pref.getInteger("total", 0);
            int bigest = pref.getInteger("bigest", 0);
            int winRandom = pref.getInteger("winRandom", 0);
            int winFriends = pref.getInteger("winFriends", 0);
            if (result == 0 && board.p1Score != 0) {
                title = "DRAW";
            } else if (result == 1) {
                title = "VICTORY";
                KepongGame.AndHandler.UnlockArchivement(0, 0);
                if (p2name.toLowerCase().contains("player")) {
                    flag = 4;
                    winRandom++;
                } else {
                    flag = 8;
                    winFriends++;
                }
            } else if (result == 2) {
                title = "DEFEATED";
            }
            // Stats are saved only when one side leads or player 1 scored. A level game with no
            // score leaves the title and message empty.
            if (result != 0 || board.p1Score != 0) {
                if (board.p1Score > 0) {
                    msg = "Last Conquer : +" + board.p1Score;
                    if (board.p1Score > bigest) {
                        bigest = board.p1Score;
                        msg += " [Most Bigest]";
                        flag |= 2;
                    }
                    total += board.p1Score;
                    msg += "\nTotal Conquer : " + total;
                    flag |= 1;
                }
                pref.putInteger("total", total);
                pref.putInteger("bigest", bigest);
                pref.putInteger("winRandom", winRandom);
                pref.putInteger("winFriends", winFriends);
                pref.flush();
                if (board.p1Score > 0) {
                    KepongGame.AndHandler.SubmitScore(total, flag);
                }
            }
        } else {
            if (result == 0 && board.p1Score != 0) {
                title = "DRAW";
            } else if (result == 1) {
                title = p1name + " WIN";
            } else if (result == 2) {
                title = p2name + " WIN";
            }
            if (result != 0 || board.p1Score != 0) {
                msg = p1name + " [" + board.p1Score + "] - [" + board.p2Score + "] " + p2name;
            }

        }
        // Clears online mode, so later taps follow offline turn rules until ResetGame sets it
        // again.
        isOnline = false;
        if (showResult) {
            KepongGame.AndHandler.ShowDialog(title, msg);
        }
    }

    public static void ZoomCamera(float dLevel) {
        // The value is negated, so a positive level lowers pixels per unit and zooms out; a level
        // of 10 lowers camSize by 2.
        float dS = dLevel * 0.2f;
        boardCam.addZoom(-dS);
    }

    public static void PanCamera(int dXscreen, int dYscreen) {
        // Cancels any eased move so that updateMove does not fight the drag.
        MoveCamera(0, 0);
        // A pixel delta becomes world units as a fraction of the screen times the viewport. A
        // 108-pixel drag on a 1080-pixel screen showing 15.4 units is 1.54 units. The camera moves
        // the opposite way so the board follows the finger.
        float dXstage = dXscreen / ((float) Gdx.graphics.getWidth()) * boardCam.viewportWidth;
        float dYstage = dYscreen / ((float) Gdx.graphics.getHeight()) * boardCam.viewportHeight;
        boardCam.addPosition(-dXstage, -dYstage);
    }

    public static void MoveCamera(int Xstage, int Ystage) {
        boardCam.targetX = Xstage;
        boardCam.targetY = Ystage;
    }

    public static void TapBoard(int screenX, int screenY) {
        // While the camera is easing toward a target, a tap only stops it.
        if (boardCam.targetX != 0 && boardCam.targetY != 0) {
            MoveCamera(0, 0);
        } else if (isOnline && isP2turn) {
            // ignore taps during the opponent's turn in online play
        } else {

            Vector2 boardCamPosition = boardCam.getPostition();
            // Maps the screen position to the world and rounds it to the nearest grid point.
            int stageX = Math.round(((float) screenX / Gdx.graphics.getWidth())
                    * boardCam.viewportWidth + boardCamPosition.x);
            int stageY = Math.round(((float) screenY / Gdx.graphics.getHeight())
                    * boardCam.viewportHeight + boardCamPosition.y);

            if (!board.isValidMove(stageX, stageY)) {
                KepongGame.AndHandler.ShowToast("Invalid move");
            } else if (isOnline) {
                // Online, the local player always places as player 1.
                PlaceDot(stageX, stageY, false);
            } else { // offline 2 player
                PlaceDot(stageX, stageY, isP2turn);
            }
        }
    }

    public static void PlaceDot(int x, int y, boolean p2) {
        int prevScore;
        int currScore;
        // The lead before the move, kept for the comeback achievement: trailing by more than 5,
        // then leading after the move.
        prevScore = board.p1Score - board.p2Score;
        board.placeTroop(x, y, p2);
        lastMove[0] = x;
        lastMove[1] = y;
        if (isOnline && !p2) {
            KepongGame.AndHandler.SubmitMove(x, y);
            if (board.p1Score >= 30) {
                KepongGame.AndHandler.UnlockArchivement(1, 0);
            }
            currScore = board.p1Score - board.p2Score;
            if (prevScore < -5 && currScore > 0) {
                KepongGame.AndHandler.UnlockArchivement(4, 0);
            }
        }

        // The turn passes to the side that did not just move.
        isP2turn = !p2;
        // recheckAll runs only while the board has not overflowed. The dialog appears once it
        // reports the board settled or overflow becomes set.
        if (!board.overflow) {
            safeToLeave = board.recheckAll();
            if (safeToLeave || board.overflow) {
                KepongGame.AndHandler.ShowDialog("BOARD FILLED", "To conclude this match, tap back button.");
            }
        }
    }

    public void resetView() {
        boardCam.resetView();
        hudCam.resetView();

    }

    @Override
    public void render(float delta) {

        board.view.update(delta);
        boardCam.updateMove();
        hudCam.updateTurn(isP2turn);
        hudCam.updateScore(board.p1Score, board.p2Score);

        stage.act(delta);

        // The background is drawn with the HUD projection. The batch is ended before
        // BoardView.render, which begins its own.
        SpriteBatch sb = (SpriteBatch) stage.getBatch();
        sb.setProjectionMatrix(hudCam.combined);
        sb.begin();
        sb.setColor(1, 1, 1, 1);
        if (KepongGame.HEIGHT > KepongGame.WIDTH) {
            sb.draw(Asset.bgTexture, 0, 0);
        } else {
            sb.draw(Asset.bg2Texture, 0, 0);
        }
        sb.end();

        sb.setProjectionMatrix(boardCam.combined);
        board.view.render(sb);

        // A black band AdHeight tall at y HEIGHT - AdHeight in HUD coordinates. It is drawn before
        // the stage so HUD actors stay on top.
        if (KepongGame.AdHeight > 0) {
            sb.setProjectionMatrix(hudCam.combined);
            sb.begin();
            sb.setColor(0, 0, 0, 1);
            sb.draw(Asset.pixelTexture, 0, KepongGame.HEIGHT - KepongGame.AdHeight, KepongGame.WIDTH,
                    KepongGame.AdHeight);
            sb.end();
        }
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        KepongGame.resetView();
        resetView();
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
