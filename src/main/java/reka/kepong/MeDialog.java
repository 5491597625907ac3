/*
 * Builds the help, name-entry and message dialogs once when constructed and keeps them in fields
 * so callers can show them later. It also starts the share and store-page intents through the
 * activity. The help dialog pages through four drawables and a final scrolling text page in a
 * ViewPager fed by the inner adapter, while a row of dot TextViews marks the selected page. The
 * inflater must be set before the two dialogs that inflate layouts are built.
 */
package reka.kepong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MeDialog {
	
    /**
     * Used as the context of every dialog and view built here, and to start the share and store
     * intents.
     */
    private MainActivity mActivity;
    private LayoutInflater inflater;
    
    /**
     * One shared message dialog with only a Dismiss button. The caller sets its title and message
     * right before each show, so this one instance serves every message.
     */
    AlertDialog alertDialog;
    /**
     * Help pager dialog, built once in the constructor and shown as is.
     */
    AlertDialog pageDialog;
    /**
     * Name-entry dialog whose Start button hands both typed names to the activity.
     */
    AlertDialog inputDialog;
    
    private static final String REKA_LINK = "https://play.google.com/store/apps/developer?id=example.studio";
    private static final String SHARE_DESC = "Any challenger?";
    private static final String APP_LINK = "https://play.google.com/store/apps/details?id=com.example.game";
    
    public MeDialog(MainActivity activity)
    {
    	mActivity = activity;
    	// The inflater is fetched before the builders below run, because addPageDialog and
    	// addInputDialog inflate their layouts with it.
    	inflater = mActivity.getLayoutInflater();
    	addPageDialog();
    	addInputDialog();
    	addAlertDialog();
    }
    
	public void openAppPage()
	{
		// Hands the developer store page URI to whatever app handles ACTION_VIEW for it.
		Intent rateIntent = new Intent(Intent.ACTION_VIEW); 
		rateIntent.setData(Uri.parse(REKA_LINK));
		mActivity.startActivity(rateIntent);
	}
	
	private void addAlertDialog()
	{
    	AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setNeutralButton("Dismiss", null);
        alertDialog = builder.create();
	}
	
	public void showShareDialog() {
	    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	    sharingIntent.setType("text/plain");
	    // The shared text is the description and the app link joined by a comma, so it begins "Any
	    // challenger?," and the link follows.
	    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
	    		SHARE_DESC+","+APP_LINK);
	    // Wrapping the intent in a chooser makes the user pick a target app each time.
	    mActivity.startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}
	
    private void addInputDialog()
    {
        // Inflated once and reused by every showing, so text typed earlier is still in the fields
        // when the dialog opens again.
        final View inputView = inflater.inflate(R.layout.nameinput, null);
        
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	
                // The fields are looked up in the same inflated view at click time, so the values
                // are whatever is typed when Start is pressed.
                EditText p1text = (EditText) inputView
                		.findViewById(R.id.editTextP1);                
                String p1name = p1text.getText().toString();
                
                EditText p2text = (EditText) inputView
                		.findViewById(R.id.editTextP2);                
                String p2name = p2text.getText().toString();
                
				// Both names go to the activity exactly as typed, and may be empty; nothing is
				// trimmed or checked here.
				mActivity.setPlayerName(p1name, p2name);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("CHANGE NAME")
                .setView(inputView)
                .setPositiveButton("Start", ok)
                .setNegativeButton("Cancel", null);
        inputDialog = builder.create();
    }
    
    private void addPageDialog()
    {
    	// The adapter is made first because its count decides how many dots are built: four images
    	// plus one text page gives five.
    	ImagePagerAdapter adapter = new ImagePagerAdapter();
    	final View galleryView = inflater.inflate(R.layout.imgslide, null);
    	
    	LinearLayout sliderDotspanel = (LinearLayout)galleryView
    			.findViewById(R.id.image_count);
    	
        final int dotscount = adapter.getCount();
        
        // The dots array and dotscount are final because the page listener below captures them.
        final TextView[] dots = new TextView[dotscount];
         
        for(int i = 0; i < dotscount; i++){
             
            dots[i] = new TextView(mActivity);
            dots[i].setText(".");
            dots[i].setTextSize(45);
            dots[i].setTypeface(null, Typeface.BOLD);
            
            // The first dot starts white to match page 0, which is the page shown when the dialog
            // opens.
            if(i == 0) dots[i].setTextColor(Color.WHITE); 
            else dots[i].setTextColor(Color.GRAY);
     
            sliderDotspanel.addView(dots[i]);
     
        }
        
        ViewPager pager = (ViewPager)galleryView.findViewById(R.id.view_pager);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int position) {
		        // Every dot is greyed and then the selected one is whitened, so exactly one is
		        // white. The position always indexes inside the array because the dots and the
		        // pages come from the same adapter count.
		        for(int i = 0; i< dotscount; i++){
		            dots[i].setTextColor(Color.GRAY);
		        }
		        dots[position].setTextColor(Color.WHITE);
			}
		});
    	AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("HELP")
                .setView(galleryView)
                .setNeutralButton("Dismiss", null);
        pageDialog = builder.create();
    }
    
	/**
	 * Supplies one page per help image plus a last text page, creating each view when the pager
	 * asks for it and removing it when the pager drops it.
	 */
	private class ImagePagerAdapter extends PagerAdapter
	{
		private int[] mHelpImg = new int[] {
				R.drawable.help1, 				
				R.drawable.help2,
				R.drawable.help3,
				R.drawable.help4
			};
		@Override
		public int getCount() {
			// The +1 is the trailing text page after the images.
			return mHelpImg.length+1;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity, since each page's key object is the view itself.
			if (object instanceof TextView){
				return view == (TextView)object;
			} else {
				return view == (ImageView)object;
			}
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			View view;
			int pad = 100;
			// Positions past the last image index get the text page: with four images, positions
			// 0..3 show help1..help4 and position 4 shows the help5 text.
			if(position>mHelpImg.length-1){
				view = new TextView(mActivity);
				((TextView)view).setPadding(pad, pad, pad, pad);
				((TextView) view).setText(R.string.help5);
				((TextView) view).setMovementMethod(new ScrollingMovementMethod());
				((ViewPager) container).addView(view, 0);
			}else{
				view = new ImageView(mActivity);
				((ImageView)view).setPadding(pad, pad, pad, pad);
				((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				((ImageView) view).setImageResource(mHelpImg[position]);
				((ViewPager) container).addView(view, 0);
			}
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			// Removes the same view that instantiateItem returned for this position.
			if(object instanceof TextView){
				((ViewPager) container).removeView((TextView) object);
			}else{
				((ViewPager) container).removeView((ImageView) object);
			}
		}
	}
}
