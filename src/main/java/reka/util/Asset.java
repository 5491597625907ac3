/*
 * Holds the game's fonts and textures in public static fields that Load fills from internal asset
 * files. Every field is null until Load runs, so it must be called before any screen or widget is
 * built; MenuScreen, WaitScreen and MeLabel read these fields directly. Nothing in this class
 * releases them.
 */
package reka.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Asset {
	
	
	
	public static BitmapFont menuFont;
	public static BitmapFont nameFont;
	public static BitmapFont scoreFont;
	
	public static Texture bgTexture;
	public static Texture bg2Texture;
	public static Texture gplusTexture;
	public static Texture helpTexture;
	public static Texture shareTexture;
	public static Texture randomTexture;
	public static Texture inviteTexture;
	public static Texture offlineTexture;
	public static Texture conquerTexture;
	
	public static Texture playTexture;
	public static Texture statsTexture;

	public static Texture moreTexture;
	
	public static Texture troopTexture;
	public static Texture pixelTexture;
	public static Texture targetTexture;
	
	public static Texture ribonTexture;
	public static Texture turnTexture;
	public static Texture stripTexture;
	public static Texture zoomTexture;
	public static Texture levelTexture;
	public static Texture targetDotTexture;
	public static Texture backTexture;
	public static void Load(){
		
		// The final true flips the glyphs vertically, so text reads correctly under the y-down
		// cameras the screens use.
		menuFont = new BitmapFont(Gdx.files.internal("font/roboto.fnt"), Gdx.files.internal("font/roboto.png"), true);
		// nameFont and scoreFont read the same files but are separate objects, so the 0.7 scale
		// set on nameFont leaves scoreFont at full size.
		nameFont = new BitmapFont(Gdx.files.internal("font/pericles.fnt"), Gdx.files.internal("font/pericles.png"), true);
		nameFont.getData().setScale(0.7f);
		scoreFont = new BitmapFont(Gdx.files.internal("font/pericles.fnt"), Gdx.files.internal("font/pericles.png"), true);
		
		
		bgTexture = new Texture(Gdx.files.internal("bg/bg.jpg"));
		bg2Texture = new Texture(Gdx.files.internal("bg/bg2.jpg"));
		gplusTexture = new Texture(Gdx.files.internal("menu/gplus.png"));
		playTexture = new Texture(Gdx.files.internal("menu/play.png"));
		randomTexture = new Texture(Gdx.files.internal("menu/quickgame.png"));
		inviteTexture = new Texture(Gdx.files.internal("menu/inviteplayer.png"));
		offlineTexture = new Texture(Gdx.files.internal("menu/twoplayer.png"));
		statsTexture = new Texture(Gdx.files.internal("menu/stats.png"));
		helpTexture = new Texture(Gdx.files.internal("menu/help.png"));
		shareTexture = new Texture(Gdx.files.internal("menu/share.png"));
		moreTexture = new Texture(Gdx.files.internal("menu/more.png"));
		
		conquerTexture = new Texture(Gdx.files.internal("data/conquer.png"));
		troopTexture = new Texture(Gdx.files.internal("data/troop.png"));
		
	
		
		// pixelTexture is stretched over rectangles, such as the black ad strip and MeLabel's
		// pressed highlight.
		pixelTexture = new Texture(Gdx.files.internal("data/pixel.png"));
		targetTexture = new Texture(Gdx.files.internal("data/target.png"));
		ribonTexture = new Texture(Gdx.files.internal("data/ribon.png"));
		turnTexture = new Texture(Gdx.files.internal("data/turn.png"));
		stripTexture = new Texture(Gdx.files.internal("data/strip.png"));
		
		zoomTexture = new Texture(Gdx.files.internal("data/zoom.png"));
		levelTexture = new Texture(Gdx.files.internal("data/level.png"));
		targetDotTexture = new Texture(Gdx.files.internal("data/targetdot.png"));
		
		backTexture = new Texture(Gdx.files.internal("data/back.png"));
	}
}
