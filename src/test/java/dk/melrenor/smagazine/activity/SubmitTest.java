/*
 * Checks the submit flow. The submit button opens the form page, the form is checked for
 * connectivity and input, valid input is stored and a 5.00 USD payment is requested, and the
 * payment result decides whether SubmissionService starts. Submission results arrive as
 * broadcasts, and the progress overlay shows them. The form view is looked up after openForm, so
 * fill and error only work after it.
 */
package dk.melrenor.smagazine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import dk.melrenor.smagazine.Device;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.pref.SharedPrefsProxy;
import dk.melrenor.smagazine.storage.SubmissionPhotosStorage;
import dk.melrenor.smagazine.submission.SubmissionResult;
import dk.melrenor.smagazine.submission.SubmissionService;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The submit form, the payment and the results on screen. */
@RunWith(RobolectricTestRunner.class)
public class SubmitTest {

    /**
     * Shares the stored pending list and contact details with the activity, so the test can seed
     * the list and check what the form saved.
     */
    private final SubmissionPhotosStorage storage = new SubmissionPhotosStorage();
    /**
     * Both are set by openForm. form stays null if no pager page holds the name input, and the
     * later lookups then fail.
     */
    private MainActivity activity;
    private View form;

    @Before
    public void setUp() throws Exception {
        Device.setUp(true);
        SharedPrefsProxy.store(RuntimeEnvironment.getApplication(), SharedPrefsProxy.Keys.APP_WAS_LAUNCHED, true);
        // One pending photo makes submit usable. Without it, the list starts empty and the submit
        // button is disabled.
        Device.photo("a.jpg", 40, 30);
        storage.addPhotoToSubmit("a.jpg");
    }

    private void openForm() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idle();
        activity.findViewById(R.id.submit).performClick();
        Device.idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Finds the form page by its name field instead of by index, because pager children are
        // not kept in page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.input_form_name) != null) {
                form = pager.getChildAt(i);
            }
        }
    }

    /**
     * Fills all three fields, then taps the form's own submit button, so every call runs the
     * connectivity check and the validation at once.
     */
    private void fill(String name, String email, String message) {
        ((EditText) form.findViewById(R.id.input_form_name)).setText(name);
        ((EditText) form.findViewById(R.id.input_form_email)).setText(email);
        ((EditText) form.findViewById(R.id.input_form_description)).setText(message);
        form.findViewById(R.id.submit).performClick();
    }

    private CharSequence error(int id) {
        return ((TextView) form.findViewById(id)).getError();
    }

    private String text(int id) {
        return SMagazineApplication.getContext().getString(id);
    }

    /**
     * Submits valid input and returns the payment intent that the form started for a result. The
     * payment service must also be started first, and the assertion fails if that service intent
     * is missing.
     */
    private Intent pay() {
        openForm();
        fill("Ann", "ann@example.org", "Sunset");
        assertEquals(PayPalService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void submitOpensTheFormWhoseCancelReturns() {
        openForm();
        View screen = activity.getWindow().getDecorView();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Collections.singletonList("cancel"), Device.headerButtons(screen));
        Device.tapHeader(screen, "cancel");
        Device.idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theFormRejectsOfflineAndInvalidInputWithAllErrorsAtOnce() {
        openForm();
        // While offline, only the toast appears. The field errors stay null, which shows the
        // connectivity check runs before validation.
        Device.setOnline(false);
        fill("", "bad", "");
        assertEquals(text(R.string.enable_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(error(R.id.input_form_name));

        Device.setOnline(true);
        // An empty name and a malformed email both get errors from the same tap.
        fill("", "not-an-email", "");
        assertEquals(text(R.string.provide_name), error(R.id.input_form_name));
        assertEquals(text(R.string.incorrect_email), error(R.id.input_form_email));
        // An empty email gets its own message, separate from the one for a malformed email.
        fill("Ann", "", "");
        assertEquals(text(R.string.provide_email), error(R.id.input_form_email));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void validInputStoresTheContactAndAsksForFiveDollars() {
        // A valid submit saves the name, email and message to storage before the payment starts.
        Intent payment = pay();
        assertEquals("Ann", storage.getContactName());
        assertEquals("ann@example.org", storage.getContactEmail());
        assertEquals("Sunset", storage.getContactMessage());
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The payment object is read back from the intent's payment extra to check the amount and
        // the currency. The payer id is the email just entered.
        PayPalPayment amount = (PayPalPayment) payment.getSerializableExtra("com.paypal.android.sdk.payment");
        assertEquals(new BigDecimal("5.00"), amount.getAmount());
        assertEquals("USD", amount.getCurrency());
        assertEquals(text(R.string.paypal_clientid), payment.getStringExtra("com.paypal.android.sdk.clientId"));
        assertEquals(text(R.string.paypal_email), payment.getStringExtra("com.paypal.android.sdk.receiverEmail"));
        assertEquals("ann@example.org", payment.getStringExtra("com.paypal.android.sdk.payerId"));
    }

    @Test
    public void theStandInsUnpaidAnswerSubmitsNothing() {
        Intent payment = pay();
        // Builds the payment activity from the real intent and passes its result back to the main
        // activity. This result is RESULT_CANCELED, so no service starts, the overlay stays hidden
        // and the pending photo remains queued.
        PaymentActivity stub = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stub).getResultCode());
        shadowOf(activity).receiveResult(payment, shadowOf(stub).getResultCode(), shadowOf(stub).getResultIntent());
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals(View.GONE, activity.findViewById(R.id.progressOverlay).getVisibility());
        assertEquals(Collections.singletonList("a.jpg"), storage.getAllPhotosToSubmit());
    }

    @Test
    public void aPaidResultStartsTheSubmissionAndShowsItsResults() {
        Intent payment = pay();
        PayPalPayment amount = (PayPalPayment) payment.getSerializableExtra("com.paypal.android.sdk.payment");
        // A RESULT_OK with a confirmation built from the same payment counts as paid. The
        // submission service starts, the overlay appears and the pager returns to page 0.
        shadowOf(activity).receiveResult(payment, Activity.RESULT_OK,
                new Intent().putExtra("com.paypal.android.sdk.paymentConfirmation", new PaymentConfirmation(amount)));
        Device.idle();
        assertEquals(SubmissionService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressOverlay).getVisibility());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        // The text view inside the spinner that shows the submission status message.
        TextView progress = activity.findViewById(R.id.pwSpinner).findViewById(R.id.text);
        // FAILED and STARTED each replace the status text. This checks that the activity's
        // receiver is registered and reacts to every result.
        broadcast(SubmissionResult.FAILED);
        assertEquals(text(R.string.submission_in_progress_enable_internet), progress.getText().toString());
        broadcast(SubmissionResult.STARTED);
        assertEquals(text(R.string.submission_in_progress), progress.getText().toString());
        // The storage is cleared before SUCCESS, so the list the activity reloads afterwards is
        // empty and the add-item prompt shows.
        storage.clearSubmissionData();
        broadcast(SubmissionResult.SUCCESS);
        // Advances the main looper by two seconds, so delayed work after SUCCESS runs before the
        // overlay and toast are checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.progressOverlay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tap_add_item_container).getVisibility());
        assertEquals(text(R.string.published), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends the result's intent action the way the service would, then idles so the registered
     * receiver handles it before the caller asserts.
     */
    private void broadcast(SubmissionResult result) {
        activity.sendBroadcast(new Intent(result.getIntentAction()));
        Device.idle();
    }

    @Test
    public void resumingDuringASubmissionListensAgainAndRestartsTheService() {
        // With a submission already marked in progress, starting the activity restarts the
        // service, shows the overlay and listens for results again, without a form or a payment.
        storage.setSubmissionInProgress(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SubmissionService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressOverlay).getVisibility());
        broadcast(SubmissionResult.FAILED);
        TextView progress = activity.findViewById(R.id.pwSpinner).findViewById(R.id.text);
        assertEquals(text(R.string.submission_in_progress_enable_internet), progress.getText().toString());
    }
}
