/*
 * Hosts the photo-submission screen: a header bar of action buttons above a two-page pager. The
 * pager's first page is always the photo list, and its second page is swapped between a
 * single-photo view and a submit form by editing slidePageFragments and notifying the adapter.
 * Header clicks, fragment callbacks and the pager's page-change listener all route through this
 * activity, which also changes which header buttons are enabled for each page. Submitting starts a
 * PayPal payment, and a confirmed result starts the submission service, whose broadcasts drive a
 * progress overlay until success. The receiver for those broadcasts is registered from the payment
 * result or from onResume, and onPause always drops it.
 */
package dk.melrenor.smagazine.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.activity.fragments.ImageListableFragment;
import dk.melrenor.smagazine.activity.fragments.ImageShowableFragment;
import dk.melrenor.smagazine.activity.fragments.PhotoListSlidePageFragment;
import dk.melrenor.smagazine.activity.fragments.PhotoSlidePageFragment;
import dk.melrenor.smagazine.activity.fragments.SubmitSlidePageFragment;
import dk.melrenor.smagazine.activity.main.ImageShower;
import dk.melrenor.smagazine.activity.main.ItemSourcePickable;
import dk.melrenor.smagazine.activity.main.SubmitFormCaller;
import dk.melrenor.smagazine.activity.main.Submitter;
import dk.melrenor.smagazine.activity.slide.SlidePageFragment;
import dk.melrenor.smagazine.activity.slide.SlidePageTransformer;
import dk.melrenor.smagazine.activity.slide.SlidePagerAdapter;
import dk.melrenor.smagazine.activity.slide.SlideViewPager;
import dk.melrenor.smagazine.pref.SharedPrefsProxy;
import dk.melrenor.smagazine.startup.FileLogCleanupTask;
import dk.melrenor.smagazine.startup.IAsyncTaskListener;
import dk.melrenor.smagazine.startup.TempDirectoryCleanupTask;
import dk.melrenor.smagazine.storage.SubmissionPhotosStorage;
import dk.melrenor.smagazine.submission.SubmissionResult;
import dk.melrenor.smagazine.submission.SubmissionService;
import dk.melrenor.smagazine.ui.HeaderActionButton;
import dk.melrenor.smagazine.ui.HeaderBar;
import dk.melrenor.smagazine.ui.WrappedProgressWheel;
import dk.melrenor.smagazine.ui.dialog.AboutDialog;
import dk.melrenor.smagazine.ui.dialog.PickItemSourceDialog;
import dk.melrenor.smagazine.utils.AndroidUtils;
import dk.melrenor.smagazine.utils.ImageUtils;
import dk.melrenor.smagazine.utils.NetworkUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The main activity of S Magazine application.<br/>
 * It draws the {@link HeaderBar} on top of its layout and a {@link ViewPager}
 * with two fragments in it (see {@link PhotoSlidePageFragment} and
 * {@link PhotoListSlidePageFragment}).
 * 
 * It implements all the {@link ImageShower} and {@link ItemSourcePickable} and
 * {@link HeaderActionButton.OnClickListener} interfaces.
 * 
 */
public class MainActivity extends FragmentActivity implements ImageShower,
		ItemSourcePickable, HeaderActionButton.OnClickListener, SubmitFormCaller, Submitter, IAsyncTaskListener {

	/**
	 * Ids passed to each HeaderActionButton and matched in onHeaderActionButtonClicked, so they
	 * must stay distinct.
	 */
	private static final int ACTION_BUTTON_ADD = 0;
	private static final int ACTION_BUTTON_HELP = 1;
	private static final int ACTION_BUTTON_DELETE = 2;
	private static final int ACTION_BUTTON_CANCEL = 3;
	private SlideViewPager pager;
	private PagerAdapter pagerAdapter;
	private PhotoListSlidePageFragment photoListSlidePageFragment;
	private PhotoSlidePageFragment photoSlidePageFragment;
	private SubmitSlidePageFragment submitSlidePageFragment;
	/**
	 * Backing list shared with SlidePagerAdapter. Index 0 holds the photo list, and index 1, when
	 * present, holds either the photo view or the submit form; every edit must be followed by
	 * notifyDataSetChanged.
	 */
	private List<SlidePageFragment> slidePageFragments;
	private Logger logger = SMagazineApplication.getLogger(this.getClass());
	/**
	 * Kept in a field so onResume can dismiss a picker still showing when the user returns.
	 */
	private PickItemSourceDialog pickItemSourceDialog;
	/**
	 * Injected through setImageListableFragment and setImageShowableFragment and null until then;
	 * showImage, the delete action and onSubmissionSuccess dereference them.
	 */
	private ImageListableFragment imageListableFragment;
	private ImageShowableFragment imageShowableFragment;
	/**
	 * Non-null exactly while registered: onResume tests for null to avoid a second registration,
	 * and onPause clears it after unregistering.
	 */
	private BroadcastReceiver onSubmissionFinishedReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, and the init steps below
		// need the inflated layout, so they follow it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		this.initHeaderBar();
		this.initViewPager();
		this.initProgressWheel();
		
		// The About dialog is shown on first launch only, because the flag is stored right after
		// it opens.
		if (isFirstLaunch()) {
			showAboutDialog();
			setAsLaunched();
		}
		
		this.launchStartupTasks();
	}

	@Override
	protected void onResume() {
		super.onResume();
		logger.d("On resume");
		
		// Dismissed on every resume, so a picker left open when a capture activity was started
		// does not remain over the screen on return.
		if (pickItemSourceDialog != null && pickItemSourceDialog.isShowing()) {
			pickItemSourceDialog.dismiss();
		}
		
		// A submission that photo storage reports as in progress outlives this activity, so
		// resuming restores the receiver and overlay. The null check keeps an already registered
		// receiver from being registered twice.
		SubmissionPhotosStorage photoStorage = new SubmissionPhotosStorage();
		if (photoStorage.isSubmissionInProgress() && onSubmissionFinishedReceiver == null) {
			logger.d("Submission is in progress, so registring an OnSubmissionFinished receiver");
			
			registerOnSubmissionFinishedReceiver();
			// The service is restarted only if it is not running and the device is online; when
			// offline, the overlay text asks the user to enable internet instead.
			if (!AndroidUtils.isSubmissionServiceInProgress(this)) {
				// Restart the submission service if it is not running and we are online
				if (NetworkUtils.isOnline(this)) {
					Intent intent = new Intent(this, SubmissionService.class);
					this.startService(intent);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		logger.d("onPause");
		// Pairs with the registration done in onResume or onActivityResult; clearing the field
		// lets the next onResume register again.
		if (onSubmissionFinishedReceiver != null) {
			logger.d("Unregistering onSubmissionFinishedReceiver");
			unregisterReceiver(onSubmissionFinishedReceiver);
			onSubmissionFinishedReceiver = null;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on any page other than the list returns to page 0 and is consumed; on page 0 the
		// default handling applies.
		boolean eventConsumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& pager.getCurrentItem() != 0) {
			logger.d("Back key pressed on item 1, overriding back to go to item 0");
			pager.setCurrentItem(0);
		} else {
			eventConsumed = super.onKeyDown(keyCode, event);
		}
		
		return eventConsumed;
	}

	private void initHeaderBar() {
		HeaderBar headerBar = (HeaderBar) findViewById(R.id.header);
		// All four buttons are added once, and enableActionButtons is then called with the set for
		// the current page, here add and help for the list.
		headerBar.addActionButton(new HeaderActionButton(this, ACTION_BUTTON_ADD, R.drawable.add_item, this));
		headerBar.addActionButton(new HeaderActionButton(this, ACTION_BUTTON_HELP, R.drawable.question, this));
		headerBar.addActionButton(new HeaderActionButton(this, ACTION_BUTTON_DELETE, R.drawable.delete, this));
		headerBar.addActionButton(new HeaderActionButton(this, ACTION_BUTTON_CANCEL, R.drawable.cancel, this));
		headerBar.enableActionButtons(ACTION_BUTTON_ADD, ACTION_BUTTON_HELP);
	}

	private void initViewPager() {
		logger.d("Initializing view pager");
		pager = (SlideViewPager) findViewById(R.id.pager);
		this.photoListSlidePageFragment = new PhotoListSlidePageFragment();
		this.photoSlidePageFragment = new PhotoSlidePageFragment();
		this.submitSlidePageFragment = new SubmitSlidePageFragment();
		
		// Only the list and the photo view are added at start; callSubmitForm later swaps the
		// submit form into slot 1.
		this.slidePageFragments = new ArrayList<SlidePageFragment>();
		this.slidePageFragments.add(this.photoListSlidePageFragment);
		this.slidePageFragments.add(this.photoSlidePageFragment);
		pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager(),
				this.slidePageFragments, PhotoListSlidePageFragment.class);
		pager.setPageTransformer(false, new SlidePageTransformer());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				HeaderBar headerBar = (HeaderBar) findViewById(R.id.header);
				// Returning to the list clears the shown filename and resets slot 1 to the photo
				// view, whichever fragment held it. Both removals run because only one of the two
				// is in slot 1, and removeFragment ignores a class it does not find.
				if (position == 0) {
					SMagazineApplication.getSMagazineContext().setCurrentlyShownFilename(null);
					removeFragment(SubmitSlidePageFragment.class);
					removeFragment(PhotoSlidePageFragment.class);
					slidePageFragments.add(photoSlidePageFragment);
					pagerAdapter.notifyDataSetChanged();
					headerBar.enableActionButtons(ACTION_BUTTON_ADD,
							ACTION_BUTTON_HELP);
				} else if (position == 1
						&& slidePageFragments.get(1) instanceof PhotoSlidePageFragment) {
					headerBar.enableActionButtons(ACTION_BUTTON_DELETE);
				} else if (position == 1
						&& slidePageFragments.get(1) instanceof SubmitSlidePageFragment) {
					headerBar.enableActionButtons(ACTION_BUTTON_CANCEL);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initProgressWheel() {
		((WrappedProgressWheel) findViewById(R.id.pwSpinner)).spin();
	}

	@Override
	public void setImageShowableFragment(
			ImageShowableFragment imageShowableFragment) {
		this.imageShowableFragment = imageShowableFragment;
	}

	@Override
	public void setImageListableFragment(
			ImageListableFragment imageListableFragment) {
		this.imageListableFragment = imageListableFragment;
	}

	@Override
	public void showImage(String filename) {
		logger.d("Showing image");
		// The image is handed to the view fragment before paging, so page 1 already shows it; this
		// relies on slot 1 holding the photo view.
		this.imageShowableFragment.showImage(filename);
		this.pager.setCurrentItem(1);
	}

	@Override
	public void onHeaderActionButtonClicked(int actionButtonId) {
		switch (actionButtonId) {
		case ACTION_BUTTON_ADD:
			showPickItemSourceDialog();
			break;
		case ACTION_BUTTON_HELP:
			showAboutDialog();
			break;
		case ACTION_BUTTON_DELETE:
			logger.d("Delete button clicked");
			// Delete acts on the filename recorded in the shared context, resolved to a temporary
			// image file. The name is removed from submission storage and the context cleared
			// before the file itself is deleted.
			String filename = SMagazineApplication
					.getSMagazineContext().getCurrentlyShownFilename();
			final File file = ImageUtils
					.getTemporaryImageFile(filename);
			SMagazineApplication.getSMagazineContext().setCurrentlyShownFilename(null);
			SubmissionPhotosStorage submitStorage = new SubmissionPhotosStorage();
			submitStorage.removePhotoToSubmit(filename);
			// The file is deleted off the UI thread and failures are only logged; the refresh and
			// page change below do not wait for it.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					try {
						file.delete();
					} catch (Exception e) {
						logger.error(String.format("Error deleting file %s", file), e);
					}
					return null;
				}
				
			}.execute();
			logger.d("Closing current image and refreshing");
			// Refreshes the list, returns to page 0 (whose listener also resets slot 1) and then
			// frees the shown image's bitmaps.
			imageListableFragment.refreshPhotos(this);
			pager.setCurrentItem(0);
			imageShowableFragment.recycleBitmaps();
			break;
		case ACTION_BUTTON_CANCEL:
			this.pager.setCurrentItem(0);
			break;
		}
	}

	@Override
	public void showPickItemSourceDialog() {
		// A non-null message from the submission bundle means no photo may be added now, so it is
		// shown as a toast in place of the picker.
		SubmissionPhotosStorage.SubmissionBundle bundle = new SubmissionPhotosStorage()
				.getSubmissionBundle();
		String message = bundle.getErrorMessageBeforeAdding();

		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		} else {
			// Each choice starts its own capture activity; the dialog is stored so onResume can
			// dismiss it.
			pickItemSourceDialog = new PickItemSourceDialog(this,
					new PickItemSourceDialog.OnSourcePickedListener() {

						@Override
						public void onGalleryPicked() {
							logger.d("Starting gallery capture");
							Intent intent = new Intent(MainActivity.this,
									GalleryCaptureActivity.class);
							startActivity(intent);
						}

						@Override
						public void onCameraPicked() {
							logger.d("Starting camera capture");
							Intent intent = new Intent(MainActivity.this,
									CameraCaptureActivity.class);
							startActivity(intent);
						}
					});
			pickItemSourceDialog.show();
		}
	}

	private boolean isFirstLaunch() {
		return !SharedPrefsProxy.getBoolean(this, SharedPrefsProxy.Keys.APP_WAS_LAUNCHED);
	}
	
	private void showAboutDialog() {
		new AboutDialog(this).show();
	}
	
	private void setAsLaunched() {
		SharedPrefsProxy.store(this, SharedPrefsProxy.Keys.APP_WAS_LAUNCHED, true);
	}

	@Override
	public void callSubmitForm() {
		logger.d("Calling submit form");
		// Slot 1 is emptied of either fragment before the form is appended, keeping the list at
		// most two entries long; paging to it makes the listener enable cancel.
		removeFragment(PhotoSlidePageFragment.class);
		removeFragment(SubmitSlidePageFragment.class);
		this.slidePageFragments.add(submitSlidePageFragment);
		this.pagerAdapter.notifyDataSetChanged();
		pager.setCurrentItem(1);
	}
	
	@Override
	public void submit(String email) {
		logger.d("Submit is called. Starting PayPal routine.");
		// The PayPal service is started before the payment activity is launched, and onDestroy
		// stops it.
		this.startPayPal();
		this.startPayment(email);
	}

	private void startPayPal() {
		Intent intent = new Intent(this, PayPalService.class);
		intent.putExtra("com.paypal.android.sdk.environment", "live");
		intent.putExtra("com.paypal.android.sdk.clientId", getString(R.string.paypal_clientid));
		logger.d("Starting PayPal service");
		startService(intent);
	}
	
	private void startPayment(String userEmail) {
        // The price is fixed at 5.00 USD; building the BigDecimal from a string keeps the amount
        // exact.
        PayPalPayment payment = new PayPalPayment(new BigDecimal("5.00"), "USD", "S Magazine submission");
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.environment", "live");
        intent.putExtra("com.paypal.android.sdk.clientId", getString(R.string.paypal_clientid));
        // The email from the submit form is passed as the payer id, while the client id and
        // receiver address come from string resources.
        intent.putExtra("com.paypal.android.sdk.payerId", userEmail);
        intent.putExtra("com.paypal.android.sdk.receiverEmail", getString(R.string.paypal_email));
        intent.putExtra("com.paypal.android.sdk.payment", payment);
        logger.d("Starting PayPal payment");
        // onActivityResult does not check request code 0, so it treats every result as a PayPal
        // one.
        startActivityForResult(intent, 0);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.d(String.format("onActivityResult from PayPal with resultCode %d", resultCode));
		
		// Only an OK result that carries a confirmation starts the submission; cancel and the
		// other codes are only logged.
		if (resultCode == Activity.RESULT_OK) {
            PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
            if (confirm != null) {
                try {
                    // toString(4) pretty-prints the JSON with four-space indents, and it is the
                    // call that can throw JSONException.
                    logger.d(String.format("OK confirmation from PayPal: %s", confirm.toJSONObject().toString(4)));
                    logger.d("Starting the submission routine..");
                    // The receiver is registered and the overlay shown before the service starts,
                    // so the service's broadcasts reach this activity.
                    registerOnSubmissionFinishedReceiver();
                    Intent intent = new Intent(this, SubmissionService.class);
                    logger.d("Starting submission service");
                    startService(intent);
                    // The form is then replaced by the photo view in slot 1 and the pager returns
                    // to the list.
                    removeFragment(SubmitSlidePageFragment.class);
                    removeFragment(PhotoSlidePageFragment.class);
                    slidePageFragments.add(photoSlidePageFragment);
                    pagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(0);
                } catch (JSONException e) {
                    logger.error("An extremely unlikely failure occurred: ", e);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            logger.d("User canceled PayPal transaction");
        } else if (resultCode == 2) {
            // PayPal reports invalid payment extras
            logger.d("An invalid payment was submitted. Please see the docs.");
        }
	}
	
	private void removeFragment(Class<? extends SlidePageFragment> fragmentClass) {
		// Finds the last index whose runtime class equals the given class exactly, so subclasses
		// do not match; the result is -1 if none matches.
		int position = -1;
		for (int i = 0; i < this.slidePageFragments.size(); i++) {
			SlidePageFragment fragment = slidePageFragments.get(i);
			if (fragment.getClass().equals(fragmentClass)) {
				position = i;
			}
		}
		// A result of -1 also fails this test, so removing a class that is absent does nothing.
		if (position > 0) {
			// You can't remove primary fragment (which is the list of photos)
			this.slidePageFragments.remove(position);
		}
	}
	
	@Override
	public void onDestroy() {
		// Stop service when done
        stopService(new Intent(this, PayPalService.class));
		super.onDestroy();
	}

	private void launchStartupTasks() {
		logger.d("Launching startup tasks");
		// Both tasks get this activity as their listener, and onFinished only logs the finished
		// task's id.
		FileLogCleanupTask cleanupTask = new FileLogCleanupTask(this);
		cleanupTask.execute();
		TempDirectoryCleanupTask tmpDirCleanupTask = new TempDirectoryCleanupTask(this);
		tmpDirCleanupTask.execute();
	}

	@Override
	public void onFinished(int taskId) {
		logger.d(String.format("Startup task with id %d finished", taskId));
	}
	
	private void enableProgressOverlay() {
		logger.d("Enabling progres overlay");
		final View progressOverlay = findViewById(R.id.progressOverlay);
		final WrappedProgressWheel pw = (WrappedProgressWheel) findViewById(R.id.pwSpinner);
    	// Fades in only when hidden, so repeated calls do not restart the animation; the wheel
    	// spins and the overlay is made visible before the 1000 ms fade from 0 to 1.
    	if (progressOverlay.getVisibility() != View.VISIBLE) {
    		pw.spin();
    		progressOverlay.setVisibility(View.VISIBLE);
    		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
    		anim.setDuration(1000);
    		progressOverlay.startAnimation(anim);
    	}
	}
	
	private void disableProgressOverlay() {
		logger.d("Disabling progress overlay");
		final View progressOverlay = findViewById(R.id.progressOverlay);
		final WrappedProgressWheel pw = (WrappedProgressWheel) findViewById(R.id.pwSpinner);
    	// The overlay stays visible during the 1000 ms fade-out, and the wheel stops and the view
    	// goes GONE only in onAnimationEnd; hiding it at once would cut the fade.
    	if (progressOverlay.getVisibility() == View.VISIBLE) {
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
		    		progressOverlay.setVisibility(View.GONE);
				}
			});
    		progressOverlay.startAnimation(anim);
    	}
	}
	
	private void registerOnSubmissionFinishedReceiver() {
		logger.d("In method to register onSubmissionFinishedReceiver");
		// One receiver handles the started, success and failed actions, and each branch checks for
		// a null intent and action before comparing.
		this.onSubmissionFinishedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				logger.d(String.format("Got onReceive with action %s", intent == null ? "null" : intent.getAction()));
				if (intent != null && intent.getAction() != null && 
						intent.getAction().equals(SubmissionResult.STARTED.getIntentAction())) {
					MainActivity.this.onSubmissionStarted();
				} else if (intent != null && intent.getAction() != null && 
						intent.getAction().equals(SubmissionResult.SUCCESS.getIntentAction())) {
					MainActivity.this.onSubmissionSuccess();
		    	} else if (intent != null && intent.getAction() != null && 
		    			intent.getAction().equals(SubmissionResult.FAILED.getIntentAction())) {
		    		MainActivity.this.onSubmissionFailed();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(SubmissionResult.STARTED.getIntentAction());
    	intentFilter.addAction(SubmissionResult.SUCCESS.getIntentAction());
    	intentFilter.addAction(SubmissionResult.FAILED.getIntentAction());
		logger.d("Actually registering receiver now");
		// Registering also shows the overlay and picks its text from connectivity at this moment;
		// onSubmissionStarted and onSubmissionFailed overwrite that text later.
		this.registerReceiver(this.onSubmissionFinishedReceiver, intentFilter);
		this.enableProgressOverlay();
		final WrappedProgressWheel pw = (WrappedProgressWheel) findViewById(R.id.pwSpinner);
		if (NetworkUtils.isOnline(this)) {
			pw.setProgressText(getString(R.string.submission_in_progress));
		} else {
			pw.setProgressText(getString(R.string.submission_in_progress_enable_internet));
		}
	}
 
	
	/**
	 * Called by the receiver when the service reports it has started, replacing any offline text
	 * with the in-progress text.
	 */
	public void onSubmissionStarted() {
		logger.d("Receiver informed that submission is started");
		final WrappedProgressWheel pw = (WrappedProgressWheel) findViewById(R.id.pwSpinner);
		pw.setProgressText(getString(R.string.submission_in_progress));
	}
	
	public void onSubmissionSuccess() {
		logger.d("Receiver informed that submission is success");
		// On success the list is refreshed, the overlay fades out and a short toast is shown; the
		// receiver stays registered until onPause.
		imageListableFragment.refreshPhotos(this);
		disableProgressOverlay();
		Toast.makeText(this, R.string.published, Toast.LENGTH_SHORT).show();
	}
	
	public void onSubmissionFailed() {
		logger.d("Receiver informed that submission is started");
		// On failure the overlay stays up with text asking for internet, and the next onResume
		// restarts the service if the device is online.
		final WrappedProgressWheel pw = (WrappedProgressWheel) findViewById(R.id.pwSpinner);
		pw.setProgressText(getString(R.string.submission_in_progress_enable_internet));
	}
}
