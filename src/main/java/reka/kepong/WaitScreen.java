/*
 * Shows a centred "Please wait ..." label over the same background and black ad strip the menu
 * uses. The constructor builds a y-down camera and a stage holding the label, then resetView sizes
 * the camera from KepongGame's statics and centres the label. render draws the background with the
 * stage's batch, ends it, then lets stage.draw render the label. The label gets no button id, so
 * touching it neither tints it nor reports a click.
 */
package reka.kepong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import reka.util.Asset;
import reka.util.MeLabel;

public class WaitScreen implements Screen{
	
	OrthographicCamera camera;
	Stage stage;
	MeLabel waitLabel;
	
	public WaitScreen() {
		
    	camera = new OrthographicCamera();
    	camera.setToOrtho(true);
    	
    	
    	stage = new Stage();
    	stage.getViewport().setCamera(camera);
    	
    	
    	// scoreFont is loaded flipped in Asset, matching this y-down camera.
    	Label.LabelStyle labelStyle = new Label.LabelStyle(Asset.scoreFont, Color.WHITE);
    	waitLabel = new MeLabel("Please wait ...",labelStyle);
    	
    	stage.addActor(waitLabel);
    	
    	resetView();
    	
    	
	}
	public void resetView(){
		camera.viewportWidth = KepongGame.WIDTH;
    	camera.viewportHeight = KepongGame.HEIGHT;
    	camera.position.set(KepongGame.WIDTH / 2,KepongGame.HEIGHT / 2,0);
    	camera.update();
    	
    	// Label bounds are centred on the screen middle, with the text aligned to the centre of
    	// those bounds.
    	waitLabel.setPositionAlign(Align.center, KepongGame.WIDTH / 2, KepongGame.HEIGHT / 2);
		
	}

	@Override
	public void render(float delta) {
		stage.act(delta);
	    Batch sb = stage.getBatch();
	    sb.setProjectionMatrix(camera.combined);
	    
	    sb.begin();
	    
	      sb.setColor(1,1,1,1);
	  	  if(KepongGame.HEIGHT > KepongGame.WIDTH)
	  		sb.draw(Asset.bgTexture, 0,0);
	  	  else 
	  		sb.draw(Asset.bg2Texture, 0,0);

	  	if(KepongGame.AdHeight > 0){
    		sb.setColor(0,0,0,1);
    		sb.draw(Asset.pixelTexture,0,KepongGame.HEIGHT - KepongGame.AdHeight ,KepongGame.WIDTH,KepongGame.AdHeight);
    	}
	    // Ended before stage.draw, which begins the same batch again.
	    sb.end();
	    
	    stage.draw();

	}

	@Override
	public void resize(int width, int height) {
		 // Sizes come from KepongGame's statics, so the width and height arguments are not read.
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
