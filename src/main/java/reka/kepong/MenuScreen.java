/*
 * Builds the main menu as a scene2d stage of nine tap buttons plus a caption next to the sign-in
 * button, drawn with a y-down camera over a background image. The constructor creates the actors,
 * then resetView lays them out from KepongGame's static WIDTH, HEIGHT and AdHeight; resize repeats
 * that layout. Each MeImage reports its numeric id to onMeClick, which either shows the local
 * stats or forwards the action to KepongGame.AndHandler. setSignInLabel reads KepongGame.SignIn to
 * swap the caption text and to dim or undim three of the buttons.
 */
package reka.kepong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import reka.util.Asset;
import reka.util.MeImage;
import reka.util.MeLabel;

public class MenuScreen implements Screen, MeImage.MeImageClickListener {
	KepongGame mGame;
	OrthographicCamera camera;
	Stage stage;
	
	MeImage randomGameImg;
	MeImage inviteGameImg;
	MeImage offlineImg;
	
	MeImage playImg;
	
	MeImage signInImg;
	MeLabel signInLabel;
	
	MeImage statImg;
	MeImage helpImg;
	MeImage shareImg;
	MeImage moreImg;
	
	/**
	 * Actors must exist before resetView positions them, so addMenuItem runs first.
	 */
	public MenuScreen(KepongGame game) {
		mGame = game;
    	camera = new OrthographicCamera();
    	// true makes y grow downward, which is why MeImage flips its textures and Asset loads
    	// flipped fonts.
    	camera.setToOrtho(true);
    	
    	stage = new Stage();
    	stage.getViewport().setCamera(camera);
    	
      	addMenuItem();
      	
      	resetView();		
    }
	/**
	 * Button ids 1 to 9 set here are the case labels that onMeClick switches on; changing one
	 * means changing both.
	 */
	private void addMenuItem(){
		randomGameImg = new MeImage(Asset.randomTexture);
		randomGameImg.setBtnID(this,1);
		stage.addActor(randomGameImg);
		inviteGameImg = new MeImage(Asset.inviteTexture);
		inviteGameImg.setBtnID(this,2);
		stage.addActor(inviteGameImg);
		offlineImg = new MeImage(Asset.offlineTexture);
		offlineImg.setBtnID(this,3);
		stage.addActor(offlineImg);
		
		playImg = new MeImage(Asset.playTexture);
		playImg.setBtnID(this,4);
		stage.addActor(playImg);
		
		signInImg = new MeImage(Asset.gplusTexture);
		signInImg.setBtnID(this,5);
		stage.addActor(signInImg);
		Label.LabelStyle labelStyle = new Label.LabelStyle(Asset.menuFont, Color.WHITE);
		signInLabel = new MeLabel("Sign In", labelStyle);
		signInLabel.setColorDef(1f, 1f, 1f, 1f);
		signInLabel.setColorPress(0.8f,0.8f,0.8f,1f);
		// The caption sits next to the sign-in icon; disabling touch keeps the label from taking
		// touches aimed at the actors it overlaps.
		signInLabel.setTouchable(Touchable.disabled);
		stage.addActor(signInLabel);
		
		statImg = new MeImage(Asset.statsTexture);
		statImg.setBtnID(this,6);
		stage.addActor(statImg);
		helpImg = new MeImage(Asset.helpTexture);
		helpImg.setBtnID(this,7);
		stage.addActor(helpImg);
		shareImg = new MeImage(Asset.shareTexture);
		shareImg.setBtnID(this,8);
		stage.addActor(shareImg);
		moreImg = new MeImage(Asset.moreTexture);
		moreImg.setBtnID(this,9);
		stage.addActor(moreImg);
		
	}
	public void resetView(){
		camera.viewportWidth = KepongGame.WIDTH;
    	camera.viewportHeight = KepongGame.HEIGHT;
    	camera.position.set(KepongGame.WIDTH / 2,KepongGame.HEIGHT / 2,0);
    	camera.update();
    	
    	// Vertical start of the three stacked buttons, measured from the top because the camera is
    	// y-down: a quarter of the height above the ad strip, or 0.15 in landscape. Example:
    	// HEIGHT 800, AdHeight 100 gives cY 175, so the buttons centre at 175, 305 and 435.
    	float cY = (KepongGame.HEIGHT - KepongGame.AdHeight) * 0.25f;
    	if( KepongGame.WIDTH > KepongGame.HEIGHT)
    		cY = (KepongGame.HEIGHT - KepongGame.AdHeight) * 0.15f;
    	
    	randomGameImg.setPositionAlign(Align.center, KepongGame.WIDTH / 2, cY);
    	inviteGameImg.setPositionAlign(Align.center, KepongGame.WIDTH / 2,cY + 130);
    	offlineImg.setPositionAlign(Align.center, KepongGame.WIDTH / 2, cY + 260);
    	
    	playImg.setPositionAlign(Align.right, KepongGame.WIDTH - 20, 45);
    	// Play and sign-in sit 45 units from the top edge, at the right and left sides.
    	signInImg.setPositionAlign(Align.left, 15, 45);
    	// Must follow signInImg's positioning, since the caption is placed from that image's
    	// bounds.
    	setSignInLabel();
    	
    	
    	// Bottom row sits 60 units above the ad strip that render blacks out at the bottom of the
    	// screen.
    	cY = KepongGame.HEIGHT - KepongGame.AdHeight - 60;
    	statImg.setPositionAlign(Align.left, 10,     cY);
    	helpImg.setPositionAlign(Align.left, 110,     cY);
    	shareImg.setPositionAlign(Align.right, KepongGame.WIDTH - 110, cY);
    	moreImg.setPositionAlign(Align.right, KepongGame.WIDTH - 10, cY);
	}
	/**
	 * Signed in gives full white; signed out tints the quick, invite and play buttons to half
	 * grey. Only the tint changes; onMeClick still dispatches those buttons either way.
	 */
	public void setSignInLabel(){
		if(KepongGame.SignIn){
			signInLabel.setText("Sign Out");
			randomGameImg.setColorDef(1f, 1f, 1f, 1f);
	    	inviteGameImg.setColorDef(1f, 1f, 1f, 1f);
	    	playImg.setColorDef(1f,1f,1f,1f);
		}else {
			signInLabel.setText("Sign In");
			randomGameImg.setColorDef(0.5f, 0.5f, 0.5f, 1f);
	    	inviteGameImg.setColorDef(0.5f, 0.5f, 0.5f, 1f);
	    	playImg.setColorDef(0.5f,0.5f,0.5f,1f);
		}
		// Caption starts 70 units right of the icon's box and is vertically centred on it.
		signInLabel.setPositionAlign(Align.left, signInImg.getX() + 70, signInImg.getY() + signInImg.getHeight() / 2);
	}
	private void showPlayerStat(){
		// Keys missing from the "kpng" preferences read as 0, so a fresh install shows all zeros.
		Preferences pref = Gdx.app.getPreferences("kpng");
		int total = pref.getInteger("total",0);
		int bigest = pref.getInteger("bigest",0);
		int winRandom = pref.getInteger("winRandom",0);
		int winFriends = pref.getInteger("winFriends",0);
		// Total victories is the sum of both win counters, e.g. winRandom 3 and winFriends 2 show
		// 5.
		String txt = "Total Conquer : " + total + 
					 "\nBigest Conquer : " + bigest + 
					 "\nTotal Victories : " + (winRandom + winFriends) + 
					 "\nWin Against Friends : " + winFriends;
		// Progress values are pushed before the dialog opens, using the same numbers the dialog
		// shows.
		KepongGame.AndHandler.UnlockArchivement(2, total);
		KepongGame.AndHandler.UnlockArchivement(3, winFriends + winRandom);
		KepongGame.AndHandler.ShowDialog("STATS", txt);
	}
	
	@Override
	public void onMeClick(int btnID) {
		
		// Ids with no case are ignored. Case 5 picks sign-out or sign-in from the current
		// KepongGame.SignIn flag.
		switch(btnID){
		case 1:KepongGame.AndHandler.StartQuickGame();break;
		case 2:KepongGame.AndHandler.StartFriendGame();break;
		case 3: KepongGame.AndHandler.ShowDialog("NAME", "...");break;
		case 4:KepongGame.AndHandler.ShowGameDialog();break;
		case 5: 
			if(KepongGame.SignIn)
				KepongGame.AndHandler.SignOutGPlus(); 
			else 
				KepongGame.AndHandler.SignInGPlus(); 
			break;
		case 6:showPlayerStat();break;
		case 7: KepongGame.AndHandler.ShowDialog("HELP", "...."); break;
		case 8: KepongGame.AndHandler.ShowDialog("SHARE", "...."); break;
		case 9: KepongGame.AndHandler.ShowDialog("MORE", "...."); break;
		}
	}
	
  @Override
  public void render(float delta) {
	  
	  // Actor actions advance before anything is drawn, so this frame shows their updated state.
	  stage.act(delta);
	  Batch sb = stage.getBatch();
	  sb.setProjectionMatrix(camera.combined);
	  // The background is drawn with the stage's own batch under the y-down camera, before
	  // stage.draw, so the buttons appear on top of it.
	  sb.begin();
	  	sb.setColor(1,1,1,1);
	  	// Portrait uses bgTexture and landscape uses bg2Texture, each drawn at its native size
	  	// from the origin.
	  	if(KepongGame.HEIGHT > KepongGame.WIDTH)
	  		sb.draw(Asset.bgTexture, 0,0);
	  	else 
	  		sb.draw(Asset.bg2Texture, 0,0);
	  	
	  	// Fills the ad area, from HEIGHT - AdHeight to HEIGHT, with black, using pixelTexture
	  	// stretched to that rectangle.
	  	if(KepongGame.AdHeight > 0){
	  		sb.setColor(0,0,0,1);
	  		sb.draw(Asset.pixelTexture,0,KepongGame.HEIGHT - KepongGame.AdHeight,KepongGame.WIDTH,KepongGame.AdHeight);
	  	}
	  // The batch has to be ended here because stage.draw begins the same batch itself.
	  sb.end();
	  
	  stage.draw();
  }
  
  @Override
  public void resize(int width, int height) {
    // The width and height arguments are unused; layout comes from KepongGame's statics, with
    // KepongGame.resetView run before this screen's own layout.
    KepongGame.resetView();
    resetView();
  }

  @Override
  public void show() {
    // Routes touches to the stage so the buttons' click listeners receive them.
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
	  // Only the stage is released here; the textures and fonts belong to Asset's static fields.
	  stage.dispose();
  }
}
