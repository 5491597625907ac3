/*
 * Serves as the libGDX entry point and holds global layout state. It picks a 480x800 or 800x480
 * virtual resolution from the device's orientation and converts the banner ad's pixel height into
 * virtual units. It owns the menu, game and wait screens and switches between them by id. Each
 * frame it checks the ad height, relays out all screens if it changed, then clears to white with
 * alpha blending enabled before rendering.
 */
package reka.kepong;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import reka.util.Asset;

public class KepongGame extends Game {
	public static final int SCREEN_MENU=1, SCREEN_GAME=2, SCREEN_WAIT=3;
	
	public static int	WIDTH=480,  HEIGHT=800;	
	
	public static float 				AdHeight;
	private static int   				pxAdHeight;
	public static boolean				SignIn;
	public static GdxActivityListener 	AndHandler;
	private int							currentScreen;
	private MenuScreen					menuScreen;	
	private GameScreen   				gameScreen;
	private WaitScreen					waitScreen;	
	
	public KepongGame() {
		super();
	}
	
	public KepongGame(GdxActivityListener Listener) {
	    super();
	    
	    AndHandler = Listener;	    
	}
	
	/**
	 * Landscape devices get 800x480 and portrait 480x800; the ad height is reconverted afterwards
	 * because it depends on HEIGHT.
	 */
	public static void resetView() {
		int sW = Gdx.graphics.getWidth();
		int sH = Gdx.graphics.getHeight();
		
		if(sW>sH) {
			WIDTH  = 800;
			HEIGHT = 480;
		} else {
			WIDTH  = 480;
			HEIGHT = 800;
		}
		
		setAdHeight(pxAdHeight);		
	}
	
	private static void setAdHeight(int adH) {
		pxAdHeight = adH;		
		// Scales pixels to virtual units: e.g. a 100 px ad on a 1600 px tall screen with HEIGHT
		// 800 gives 50.
		AdHeight =  (float) pxAdHeight/Gdx.graphics.getHeight()*HEIGHT;		
	}
	
	public void setLoginState(boolean login) {
		SignIn = login;
		if (menuScreen!=null) menuScreen.setSignInLabel();
	}
	
	public void switchScreen(int screen) {
		currentScreen=screen;
		switch(currentScreen) {
		case SCREEN_GAME:
			setScreen(gameScreen); break;
		case SCREEN_MENU:
			setScreen(menuScreen); break;
		case SCREEN_WAIT:
			setScreen(waitScreen); break;
		}
	}
	
	public int getCurrentScreen() {
		return currentScreen;
	}
	
	public static void Log(String pLog) {
		Gdx.app.log("game", pLog);
	}
	
	@Override
	public void create() {		
		Asset.Load();
		resetView();
		
		menuScreen = new MenuScreen(this);
		gameScreen = new GameScreen();		
		waitScreen = new WaitScreen();		
		switchScreen(SCREEN_MENU);		
	}

	@Override
	public void render() {
		// pxAdHeight starts at 0, so the first nonzero height reported triggers a relayout of
		// every screen; without a handler the ad band stays 0.
		if (AndHandler!=null && pxAdHeight!= AndHandler.GetAdHeight()) {
			setAdHeight(AndHandler.GetAdHeight());
			menuScreen.resetView();
			waitScreen.resetView();
			gameScreen.resetView();
		}
		
		Gdx.gl.glClearColor(1f, 1f, 1f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        
        super.render();		
	}
	
}
