/*
 * Text counterpart of MeImage: a Label that tints and reports btnID to a MeLabelClickListener with
 * the same press, cancel and release logic. While pressed, draw also fills its bounds with a
 * translucent hoverColor rectangle behind the text. Without setBtnID the id stays -1, so the label
 * never tints, highlights or reports. setPositionAlign sizes the touch box from the text's
 * preferred size, which reflects the current text.
 */
package reka.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class MeLabel extends Label {
	
	private MeLabelClickListener clickHandler;
	
	private boolean pressed = false;
	private int btnID = -1;
	
	private Color defColor = new Color(1f,1f,1f,1f);
	private Color pressColor = new Color(0.8f,0.1f,0.1f,1);
	private Color hoverColor = new Color(0.8f,0.8f,0.8f,0.5f);
	
	public MeLabel(CharSequence text, LabelStyle style) {
		super(text, style);
		addListener(meClickListener);
		setColor(defColor);
	}
	public void setBtnID(MeLabelClickListener listener,int id){
		clickHandler = listener;
		btnID = id;
	}
	/**
	 * Box is the text's preferred width plus 100 and three times its preferred height, centred on
	 * (x, y). With Align.left it starts 50 units before x; with Align.right it ends 50 units after
	 * x. Example: text 60x20 at centre x 100, y 40 gives a 160x60 box at left 20, top 10.
	 */
	public void setPositionAlign(int align,float x, float y){
		float boundWidth = getPrefWidth()+100;
		float boundHeight = getPrefHeight() * 3;
		float left = x - boundWidth / 2;
		float top = y - boundHeight/2;
		if(align == Align.left)
			left = left + getPrefWidth() / 2;
		else if (align == Align.right)
			left = left - getPrefWidth() / 2;
		setAlignment(Align.center);
		setBounds(left, top, boundWidth,boundHeight);
	}
	private void setPressed(boolean press){
		pressed = press;
		if(pressed && btnID != -1 && clickHandler != null)
			setColor(pressColor);
		else 
			setColor(defColor);
			
	}
	private void onClick(){
		// Leaving the label clears pressed, so a release after dragging off it reports nothing.
		if(pressed && btnID != -1 && clickHandler != null)
			clickHandler.onMeClick(btnID);
	}
	ClickListener meClickListener = new ClickListener() {
		boolean isDown;
		
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    	// Marks the touch as held so enter can restore the pressed tint if the finger returns.
    	isDown = true;
      setPressed(true); 
      return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    	isDown = false;
    	// onClick is called before super.touchUp, so it sees this listener's pressed flag.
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
  public void setColorDef(float r,float g,float b,float a){
	  defColor.r  = r; defColor.g = g; defColor.b = b; defColor.a = a;
	  // Applied immediately, as the label's default tint when it is not pressed.
	  setColor(defColor);
  }
  public void setColorPress(float r,float g,float b,float a){
	  // Red by default; used only once a button id is set and the label is pressed.
	  pressColor.r  = r; pressColor.g = g; pressColor.b = b; pressColor.a = a;
  }
  public void setColorHover(float r,float g,float b,float a){
	  hoverColor.r  = r; hoverColor.g = g; hoverColor.b = b; hoverColor.a = a;
  }
  @Override
public void draw(Batch batch, float parentAlpha) {
		// highlight background while pressed
		if(pressed && btnID != -1){
			// The fill uses Asset.pixelTexture, so Asset.Load must have run before a pressed label
			// is drawn.
			batch.setColor(hoverColor);
			batch.draw(Asset.pixelTexture,getX(),getY(),getWidth(),getHeight());
		}
		super.draw(batch, parentAlpha);
	}
	 public static interface MeLabelClickListener {
		  public abstract void onMeClick(int btnID);
	  }
	
  
}
