/*
 * Turns a texture into a tap button. Its listener tints the image with pressColor while a touch is
 * held inside it, and on release it reports btnID to the MeImageClickListener set through
 * setBtnID. Until setBtnID supplies a listener and an id, btnID stays -1 and the button neither
 * tints nor reports. The texture is flipped vertically for the y-down cameras, and
 * setPositionAlign places it inside a box padded by 20 units.
 */
package reka.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class MeImage extends Image {
	
		private MeImageClickListener clickHandler;
		private Texture mTexture;
		private boolean pressed;
		private int btnID;
		
		private Color defColor;
		private Color pressColor;
		private Color hoverColor;
		
		public MeImage(Texture pTexture) {
			super(pTexture);
			mTexture = pTexture;
			pressed = false;
			btnID = -1;
			
			defColor = new Color(1f,1f,1f,1f);
			pressColor = new Color(0.6f,0.8f,0,1);
			hoverColor = new Color(0.8f,0.8f,0.8f,0.5f);
			
			// flip vertically for the y-down camera
			setScaleY(-1);
			// meClickListener is a field initializer, so it has already run when the constructor
			// body adds it.
			addListener(meClickListener);
			setColor(defColor);
		}
		public void setBtnID(MeImageClickListener listener,int id){
			clickHandler = listener;
			btnID = id;
		}
		/**
		 * The box is 20 units larger than the texture on each axis and is centred on (x, y). With
		 * Align.left it starts 10 units before x; with Align.right it ends 10 units after x.
		 * Example: texture 100x40, centre, x 200, y 100 gives a 120x60 box at left 140, top 70.
		 */
		public void setPositionAlign(int align,float x, float y){
			float boundWidth = mTexture.getWidth() + 20;
			float boundHeight = mTexture.getHeight() + 20;
			float left = x - boundWidth/2;
			float top = y - boundHeight/2;
			if(align == Align.left)
				left = left + mTexture.getWidth()/2;
			else if (align == Align.right)
				left = left - mTexture.getWidth()/2;
			setAlign(Align.center);
			setBounds(left, top, boundWidth,boundHeight);
			setOrigin(left, boundHeight/2);
		}
		/**
		 * Without an id and a handler the image keeps defColor, so buttons that are only for
		 * display never show the press tint.
		 */
		private void setPressed(boolean press){
			pressed = press;
			if(pressed && btnID != -1 && clickHandler != null)
				setColor(pressColor);
			else 
				setColor(defColor);
				
		}
		/**
		 * pressed is still true only if the touch stayed inside or came back in, because exit
		 * clears it; releasing outside therefore cancels the click.
		 */
		private void onClick(){
			if(pressed && btnID != -1 && clickHandler != null)
				clickHandler.onMeClick(btnID);
		}
		ClickListener meClickListener = new ClickListener() {
			boolean isDown;
			
	    @Override
	    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	    	// isDown lets enter restore the pressed tint when a held touch slides back over the
	    	// button.
	    	isDown = true;
	      setPressed(true); 
	      // Calling super keeps ClickListener's own press tracking, and its return value lets this
	      // listener receive the later touchUp.
	      return super.touchDown(event, x, y, pointer, button);
	    }

	    @Override
	    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
	    	isDown = false;
	    	// Dispatch runs before super.touchUp, so it reads the pressed state this listener
	    	// kept, not ClickListener's.
	    	onClick();
	      super.touchUp(event, x, y, pointer, button);
	    }

	    @Override
	    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
	      if (isDown)
	        setPressed(true);
	      super.enter(event, x, y, pointer, fromActor);
	    }

	    @Override
	    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
	    	setPressed(false);
	    	super.exit(event, x, y, pointer, toActor);
	    	
	    }
	  };
	  /**
	   * Edits the defColor object in place and applies it at once; MenuScreen uses this to dim
	   * buttons while signed out.
	   */
	  public void setColorDef(float r,float g,float b,float a){
		  defColor.r  = r; defColor.g = g; defColor.b = b; defColor.a = a;
		  setColor(defColor);
	  }
	  /**
	   * Takes effect only on the next press, since the current colour is not reapplied here.
	   */
	  public void setColorPress(float r,float g,float b,float a){
		  pressColor.r  = r; pressColor.g = g; pressColor.b = b; pressColor.a = a;
	  }
	  public void setColorHover(float r,float g,float b,float a){
		  hoverColor.r  = r; hoverColor.g = g; hoverColor.b = b; hoverColor.a = a;
	  }
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	 public static interface MeImageClickListener {
		  public abstract void onMeClick(int btnID);
	  }
	
	
}
