/*
 * Contact form page that checks connectivity and the entered fields before handing a submission to
 * the hosting activity. On a submit click it shows a toast and stops when the device is offline.
 * Otherwise it validates the name and email, saves name, email and message through
 * SubmissionPhotosStorage, and calls the activity's Submitter.submit with the email, so the
 * activity must implement Submitter.
 */
package dk.melrenor.smagazine.activity.fragments;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.activity.main.Submitter;
import dk.melrenor.smagazine.activity.slide.SlidePageFragment;
import dk.melrenor.smagazine.storage.SubmissionPhotosStorage;
import dk.melrenor.smagazine.utils.NetworkUtils;

public class SubmitSlidePageFragment extends SlidePageFragment {
  
  public SubmitSlidePageFragment() {}
  private Logger logger = SMagazineApplication.getLogger(getClass());
  
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_submit;
  }
  
  @Override
  public void instantiateView(ViewGroup rootView) {
    // The fields are final so the click listener below can read them.
    final EditText nameEditText = (EditText) rootView
      .findViewById(R.id.input_form_name);
    final EditText emailEditText = (EditText) rootView
      .findViewById(R.id.input_form_email);
    final EditText messageEditText = (EditText) rootView
      .findViewById(R.id.input_form_description);
    
    rootView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {      
      @Override
      public void onClick(View v) {
        // Connectivity is checked before validation, so an offline user sees only the toast and no
        // field errors.
        if (!NetworkUtils.isOnline(getActivity())) {
          logger.d("Device is not online, rejecting submission.");
          Toast.makeText(getActivity(), R.string.enable_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
          String name = nameEditText.getText().toString();
          String email = emailEditText.getText().toString();
          // The message is optional and never validated, so an empty one is stored as it is.
          String message = messageEditText.getText().toString();

          // Every field is checked before acting, so a blank name and a bad email are flagged
          // together instead of one per click.
          boolean isError = false;
          if (TextUtils.isEmpty(name)) {
            nameEditText.setError(getString(R.string.provide_name));
            isError = true;
          }
          if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getString(R.string.provide_email));
            isError = true;
          } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEditText.setError(getString(R.string.incorrect_email));
            isError = true;
          }
          logger.d(String.format("Submission form validation error: %b", isError));
          
          if (!isError) {            
            SubmissionPhotosStorage storage = new SubmissionPhotosStorage();
            // The details are saved to storage before the activity is asked to submit.
            storage.storeContactInfo(name, email, message);
            logger.d("Calling submitter");
            ((Submitter) getActivity()).submit(email);
          }
        }
      }
    });
  }

/**
 * This page holds no bitmaps, so the release hook does nothing.
 */
@Override
public void recycleBitmaps() {
}
}
