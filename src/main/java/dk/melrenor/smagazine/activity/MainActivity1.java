/*
 * A simpler main screen: a header with add and help buttons above a progress wheel that is faded
 * in as the screen is created. Add opens the source picker with no listener, and help opens the
 * About dialog. The About dialog is also shown once on first launch, guarded by the same
 * preference flag the other main screen uses.
 */
package dk.melrenor.smagazine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.pref.SharedPrefsProxy;
import dk.melrenor.smagazine.ui.HeaderActionButton;
import dk.melrenor.smagazine.ui.HeaderBar;
import dk.melrenor.smagazine.ui.WrappedProgressWheel;
import dk.melrenor.smagazine.ui.dialog.AboutDialog;
import dk.melrenor.smagazine.ui.dialog.PickItemSourceDialog;

/**
 * Simple activity for the app.<br/>
 * 
 * It simply shows a header bar, and currently you can only choose
 * to select photos.
 * 
 */
public class MainActivity1 extends Activity implements HeaderActionButton.OnClickListener {

	/**
	 * Ids for the two buttons registered in initActionBarButtons, matched again in
	 * onHeaderActionButtonClicked.
	 */
	static final int ACTION_BUTTON_ADD = 0;
	static final int ACTION_BUTTON_HELP = 1;
	WrappedProgressWheel pw;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_1);
		initActionBarButtons();
		initProgressWheel();
		// The flag is stored right after the dialog is shown, so later launches skip it.
		if (isFirstLaunch()) {
			showAboutDialog();
			setAsLaunched();
		}
	}
	
	private void initActionBarButtons() {
		HeaderBar header = (HeaderBar) this.findViewById(R.id.header);
		header.addActionButton(new HeaderActionButton(this, ACTION_BUTTON_ADD, R.drawable.add_item, this));
		header.addActionButton(new HeaderActionButton(this, ACTION_BUTTON_HELP, R.drawable.question, this));
		header.enableActionButtons(ACTION_BUTTON_ADD, ACTION_BUTTON_HELP);
	}
	
	private void initProgressWheel() {
		this.pw = (WrappedProgressWheel) findViewById(R.id.pw_spinner);
		
		// Shows and spins the wheel as soon as the screen is created.
		this.enableProgressWheel(null);
	}
	
	@Override
	public void onHeaderActionButtonClicked(int actionButtonId) {
		switch (actionButtonId) {
			case ACTION_BUTTON_ADD:
				new PickItemSourceDialog(this, null).show();
				break;
			case ACTION_BUTTON_HELP:
				showAboutDialog();
				break;
		}
	}
	
	private boolean isFirstLaunch() {
		return !SharedPrefsProxy.getBoolean(this, SharedPrefsProxy.Keys.APP_WAS_LAUNCHED);
	}
	
	private void setAsLaunched() {
		SharedPrefsProxy.store(this, SharedPrefsProxy.Keys.APP_WAS_LAUNCHED, true);
	}
	
	private void showAboutDialog() {
		new AboutDialog(this).show();
	}
	
	private void enableProgressWheel(String text) {
    	// Runs only when the wheel is not already visible; it spins before a 1000 ms fade from
    	// transparent to opaque.
    	if (pw.getVisibility() != View.VISIBLE) {
    		pw.spin();
    		pw.setVisibility(View.VISIBLE);
    		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
    		anim.setDuration(1000);
    		pw.startAnimation(anim);
    	}
	}
	
	private void disableProgressWheel() {
    	// The wheel stays visible for the 1000 ms fade and is stopped and set GONE only when the
    	// animation ends.
    	if (pw.getVisibility() == View.VISIBLE) {
    		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
    		anim.setDuration(1000);
    		anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					pw.stopSpinning();
		    		pw.setVisibility(View.GONE);
				}
			});
    		pw.startAnimation(anim);
    	}
	}
}
