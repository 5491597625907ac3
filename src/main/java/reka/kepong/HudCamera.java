/*
 * Shows the in-game heads-up overlay. It pairs a y-down orthographic camera at the game's virtual
 * size with a scene2d Group holding a player ribbon, a turn indicator, both names, the score, a
 * zoom slider and two buttons. The constructor builds every actor and then lays them out through
 * resetView. A drag on the slider knob is turned into calls to GameScreen.ZoomCamera. The back and
 * target buttons report through onMeClick, either opening a dialog or moving the game camera to
 * the last move.
 */
package reka.kepong;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import reka.util.Asset;
import reka.util.MeImage;
import reka.util.MeLabel;

public class HudCamera extends OrthographicCamera implements MeImage.MeImageClickListener {
	private Image 				labelImg, turnImg, stripImg, levelImg, zoomImg;
	private MeImage 			backImg, targetImg;
	private MeLabel 			p1name, p2name, score;	
	/**
	 * Every actor created in this class is added to this group, so it is the single handle through
	 * which the HUD is drawn and receives input.
	 */
	public Group  		group;	
	
	public HudCamera() {
		// Gives a y-down projection with the top edge at y = 0, so the small y values below put
		// the ribbon near the top and the zoom track near the bottom.
		this.setToOrtho(true);
		group = new Group();
		
		addPlayerInfo();
		addZoomBtn();
		addOtherBtn();	
		
		// Layout runs last because it positions actors that the three add methods create; calling
		// it earlier would dereference null fields.
		resetView();
	}
	
	/**
	 * Re-centers the camera on the current virtual size and recomputes every actor position from
	 * it, so it must run again whenever KepongGame.WIDTH, HEIGHT or AdHeight change.
	 */
	public void resetView() {
		this.viewportWidth  = KepongGame.WIDTH;
		this.viewportHeight = KepongGame.HEIGHT;
		this.position.set(KepongGame.WIDTH/2, KepongGame.HEIGHT/2, 0);  	
		this.update();
		
		float	x = (KepongGame.WIDTH - Asset.ribonTexture.getWidth())/2;
		float	y = KepongGame.HEIGHT*0.01f;		
		labelImg.setPosition(x,y);		
		
		x = (KepongGame.WIDTH - Asset.turnTexture.getWidth())/2;
		turnImg.setPosition(x,y);
		
		x = (KepongGame.WIDTH - Asset.stripTexture.getWidth())/2;
		stripImg.setPosition(x, y);
		
		x = labelImg.getX() + 80;
		// Names sit 45 units below the ribbon's top and 80 units in from each end; the score is
		// raised 10 units and centered horizontally.
		y = y + 45;
		p1name.setPositionAlign(Align.left, x, y);
		
		x = labelImg.getX() + labelImg.getWidth() - 80;
		p2name.setPositionAlign(Align.right, x, y);
		
		x = KepongGame.WIDTH/2;
		y -= 10;
		score.setPositionAlign(Align.center, x, y);
		
		
		x = (KepongGame.WIDTH - Asset.levelTexture.getWidth())/2;  
		// Anchored to the bottom: e.g. HEIGHT 800, an ad band of 50 and a 60-unit track give y =
		// 800 - 60 - 50 - 10 = 680, leaving 10 units above the ad.
		y = KepongGame.HEIGHT - Asset.levelTexture.getHeight() - KepongGame.AdHeight - 10;
		levelImg.setPosition(x, y);
		
		x = (KepongGame.WIDTH - Asset.zoomTexture.getWidth())/2;
		// Centers the knob vertically on the track.
		y = y + (Asset.levelTexture.getHeight() - Asset.zoomTexture.getHeight())/2;
		zoomImg.setPosition(x, y);
		
		y += 30;
		// The back and target buttons flank the knob, offset by half the track width from the
		// knob's x.
		backImg.setPositionAlign(Align.left, x-Asset.levelTexture.getWidth()/2 + 35, y);
		targetImg.setPositionAlign(Align.right, x+Asset.levelTexture.getWidth()/2 + 35, y);
	}
		
	public void setPlayerName() {
		p1name.setText(GameScreen.p1name);
		p2name.setText(GameScreen.p2name);
	}
	public void updateScore(int p1score, int p2score) {
		score.setText(p1score+" : "+p2score);		
	}
	
	public void updateTurn(boolean p2turn) {
		// Moves the turn indicator's x-scale 0.1 per call, toward 0 on player 2's turn and toward
		// 1 otherwise, clamped to [0, 1], so a full swing takes ten calls.
		if(p2turn && turnImg.getScaleX()>0) turnImg.setScaleX(Math.max(0, turnImg.getScaleX()-0.1f));
		else if(!p2turn && turnImg.getScaleX()<1) turnImg.setScaleX(Math.min(1, turnImg.getScaleX()+0.1f));
	}
	
	private void addPlayerInfo() {	
		labelImg = new Image(Asset.ribonTexture);		
		labelImg.setTouchable(Touchable.disabled);
		group.addActor(labelImg);
		
		turnImg = new Image(Asset.turnTexture);
		turnImg.setTouchable(Touchable.disabled);
		group.addActor(turnImg);
		
		stripImg = new Image(Asset.stripTexture);
		stripImg.setTouchable(Touchable.disabled);
		group.addActor(stripImg);	
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(Asset.nameFont, Color.WHITE);		
		p1name = new MeLabel("Player 1", labelStyle);
		p1name.setWrap(true);
		p1name.setTouchable(Touchable.disabled);
		p1name.setColor(1,1,1,1);
		group.addActor(p1name);
		
		p2name = new MeLabel("Player 2", labelStyle);
		p2name.setWrap(true);
		p2name.setTouchable(Touchable.disabled);
		p2name.setColor(1,1,1,1);
		group.addActor(p2name);
		
		Label.LabelStyle labelStyle2 = new Label.LabelStyle(Asset.scoreFont, Color.WHITE);
		score = new MeLabel("99 : 99", labelStyle2);
		score.setTouchable(Touchable.disabled);
		score.setColor(1,1,1,1);
		group.addActor(score);		
	}
	
	/**
	 * Makes the zoom knob behave as a slider. Pressing shows the track and hides the buttons,
	 * dragging turns horizontal movement into zoom, and releasing restores the idle look and
	 * recenters the knob.
	 */
	private ClickListener zoomListener = new ClickListener() {
		float prevX;
			
		@Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {	     		
			backImg.setVisible(false);	
			targetImg.setVisible(false);
			zoomImg.setScale(1.5f);
			zoomImg.setColor(1, 0.533f, 0, 0.8f);
			levelImg.setVisible(true);
			
			prevX = event.getStageX();	
			
			// Returning true claims the touch, so drag and up events are delivered to this
			// listener.
			return true;
        }
		
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			// Centers the knob under the finger and clamps it to the track: e.g. track x 100,
			// width 300, knob width 50 and finger at 90 give zx 65, which is clamped to 100 and
			// marked out.
			float	zx = event.getStageX() - zoomImg.getWidth()/2;
			boolean out = false;
			if ( zx < levelImg.getX() ) {
				zx = levelImg.getX();
				out = true;
			} else if ( (zx + zoomImg.getWidth()) > (levelImg.getX() + levelImg.getWidth()) ) {
				zx =  levelImg.getX() + levelImg.getWidth() - zoomImg.getWidth();
				out = true;
			}			
			zoomImg.setX(zx);
			
			// While clamped, no zoom is applied and prevX keeps the last in-track position, so
			// coming back onto the track yields the delta measured from there.
			if (!out) {
				float dX = event.getStageX() - prevX;
				GameScreen.ZoomCamera(dX);
				prevX = event.getStageX();
			}
			
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			backImg.setVisible(true);
			targetImg.setVisible(true);
			zoomImg.setScale(0.7f);
			zoomImg.setColor(0, 0, 0, 0.5f);
			levelImg.setVisible(false);
			zoomImg.setX((KepongGame.WIDTH - Asset.zoomTexture.getWidth())/2f);
		}
	};
	
	private void addZoomBtn() {		
		levelImg = new Image(Asset.levelTexture);
		levelImg.setTouchable(Touchable.disabled);
		levelImg.setVisible(false);
		group.addActor(levelImg);
		
		zoomImg = new Image(Asset.zoomTexture);		
		zoomImg.addListener(zoomListener);
		// Puts the origin at the texture center so the 0.7 and 1.5 scales shrink and grow the knob
		// in place.
		zoomImg.setOrigin(Asset.zoomTexture.getWidth()/2f, Asset.zoomTexture.getHeight()/2f);
		zoomImg.setScale(0.7f);
		zoomImg.setColor(0, 0, 0, 0.5f);
		group.addActor(zoomImg);		
	}
	
	public void addOtherBtn() {
		backImg = new MeImage(Asset.backTexture);
		backImg.setColorDef(0, 0, 0, 0.5f);
		backImg.setColorPress(0.9f, 0.3f, 0.3f, 1);
		// IDs 0 and 1 are the values onMeClick switches on.
		backImg.setBtnID(this, 0);
		group.addActor(backImg);
		
		targetImg = new MeImage(Asset.targetDotTexture);
		targetImg.setColorDef(0, 0, 0, 0.5f);
		targetImg.setColorPress(1, 0.533f, 0, 1);
		targetImg.setBtnID(this, 1);
		group.addActor(targetImg);
	}

	@Override
	public void onMeClick(int btnID) {
		switch(btnID) {
		case 0:
			KepongGame.AndHandler.ShowDialog("BACK", "...");
			break;
		case 1:
			// Recenters the game camera on the stored coordinates of the last move.
			GameScreen.MoveCamera(GameScreen.lastMove[0], GameScreen.lastMove[1]);
			break;
		}
		
	}
}
