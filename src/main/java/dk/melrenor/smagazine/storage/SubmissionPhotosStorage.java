/*
 * Keeps the state of a pending submission in a private SharedPreferences file: the filenames
 * queued for submission, the filenames already submitted, an in-progress flag and the sender's
 * name, email and message. Each filename list is stored as one space-separated string. Additions
 * append to it, reads split it and drop empty pieces, and removals rebuild it. Every write commits
 * synchronously through the application context. SubmissionBundle counts the queued items as
 * photos or videos and turns those counts into the limit messages shown to the user.
 */
package dk.melrenor.smagazine.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubmissionPhotosStorage {
	private static final String PHOTOS_TO_SUBMIT_KEY = "photosToSubmit";
	private static final String SUBMITTED_PHOTOS_KEY = "submittedPhotos";
	private static final String SUBMISSION_IN_PROGRESS_KEY = "submissionInProgress";
	private static final String PREFS_NAME = "prefsPhotos";
	private static final String NAME_KEY = "name";
	private static final String EMAIL_KEY = "email";
	private static final String MESSAGE_KEY = "message";
	
	private Logger logger = SMagazineApplication.getLogger(getClass());

	/**
	 * Classifies each queued filename with ImageUtils.isImage, and anything not recognized as an
	 * image counts as a video. For example, three images and one other name give photoCount 3 and
	 * videoCount 1.
	 */
	public SubmissionBundle getSubmissionBundle() {
		SubmissionBundle submissionBundle = new SubmissionBundle();
		
		for (String submitItem : getAllPhotosToSubmit()) {
			if (ImageUtils.isImage(submitItem)) {
				submissionBundle.photoCount++;
			} else {
				submissionBundle.videoCount++;
			}
		}
		
		return submissionBundle;
	}

	
	public void addPhotoToSubmit(String filename) {
		logger.d(String.format("Adding photo submit %s", filename));
		addFilename(PHOTOS_TO_SUBMIT_KEY, filename);
	}
	
	public void addSubmittedPhoto(String filename) {
		logger.d(String.format("Adding submitted photo %s", filename));
		addFilename(SUBMITTED_PHOTOS_KEY, filename);
	}
	
	public void addPhotosToSubmit(List<String> filenames) {
		if (filenames != null) {
			logger.d(String.format("Adding photos to submit %s", filenames));
			for (String filename : filenames) {
				addPhotoToSubmit(filename);
			}
		}
	}
	
	/**
	 * The output starts with a space when the first name is non-empty, so [a, b] persists " a b".
	 * getAll skips the empty piece that split yields, so reads still return [a, b]. A null list
	 * leaves the stored value untouched, while an empty list persists an empty string.
	 */
	public void replaceAllPhotosToSubmit(List<String> replaceWith) {
		if (replaceWith != null) {
			String output = "";
			for (String s: replaceWith) {
				if (!TextUtils.isEmpty(s)) {
					output = output +" ";
				}
				output = output + s;
			}
			logger.d(String.format("Persisting replaced all photos to submit %s", output));
			persistString(PHOTOS_TO_SUBMIT_KEY, output);
		}
	}
	
	public List<String> getAllPhotosToSubmit() {
		return getAll(PHOTOS_TO_SUBMIT_KEY);
	}
	
	public List<String> getAllSubmittedPhotos() {
		return getAll(SUBMITTED_PHOTOS_KEY);
	}
	
	/**
	 * Rebuilds the list without any entry equal to the given name, so every duplicate is removed,
	 * not just the first. The remaining names are joined by single spaces with none leading.
	 */
	public void removePhotoToSubmit(String filenameToRemove) {
		logger.d(String.format("Removing photo to submit %s", filenameToRemove));
		String newString = "";
		for (String filename : getAllPhotosToSubmit()) {
			if (!filenameToRemove.equals(filename)) {
				if (TextUtils.isEmpty(newString)) {
					newString += filename;
				} else {
					newString += (" " + filename);
				}				
			}
		}
		persistString(PHOTOS_TO_SUBMIT_KEY, newString);
	}
	
	/**
	 * Removes only the queued list; the submitted list, the flag and the contact info stay.
	 */
	public void removeAllPhotosToSubmit() {
		logger.d("Removing all photos to submit");
		SharedPreferences prefs = SMagazineApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(PHOTOS_TO_SUBMIT_KEY);
		editor.commit();
	}
	
	/**
	 * Clears every key this class writes, returning the storage to a state where
	 * isSubmissionInProgress reports false.
	 */
	public void clearSubmissionData() {
		logger.d("Clearing submission data");
		SharedPreferences prefs = SMagazineApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(PHOTOS_TO_SUBMIT_KEY);
		editor.remove(SUBMITTED_PHOTOS_KEY);
		editor.remove(SUBMISSION_IN_PROGRESS_KEY);
		editor.remove(NAME_KEY);
		editor.remove(EMAIL_KEY);
		editor.remove(MESSAGE_KEY);
		editor.commit();
	}
	
	public boolean isSubmissionInProgress() {
		return SMagazineApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(SUBMISSION_IN_PROGRESS_KEY, false);
	}

	public void setSubmissionInProgress(boolean isSubmissionInProgress) {
		logger.d(String.format("Setting submission in progress: %b", isSubmissionInProgress));
		SharedPreferences prefs = SMagazineApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(SUBMISSION_IN_PROGRESS_KEY, isSubmissionInProgress);
		editor.commit();		
	}
	
	/**
	 * Each field is committed separately, so the three values are not written as one unit.
	 */
	public void storeContactInfo(String name, String email, String message) {
		logger.d("Storing contact info");
		persistString(NAME_KEY, name);
		persistString(EMAIL_KEY, email);
		persistString(MESSAGE_KEY, message);
	}
	
	public String getContactName() {
		return getString(NAME_KEY);
	}
	
	public String getContactEmail() {
		return getString(EMAIL_KEY);
	}
	
	public String getContactMessage() {
		return getString(MESSAGE_KEY);
	}
	
	/**
	 * An empty or absent list is replaced by the bare name; otherwise the name is appended after
	 * one space. Duplicates are not checked, and a name containing a space reads back as two
	 * entries.
	 */
	private void addFilename(String key, String filename) {
		String filenamesString = getString(key);
		if (TextUtils.isEmpty(filenamesString)) {
			persistString(key, filename);			
		} else {
			persistString(key, String.format("%s %s", filenamesString, filename));
		}		
	}
	
	private List<String> getAll(String key) {
		String filenamesString = getString(key);
		logger.d(String.format("Getting all for key %s and result is %s", key, filenamesString));
		final List<String> filenames;
		if (TextUtils.isEmpty(filenamesString)) {
			filenames = new ArrayList<String>();
		} else {
			// split(" ") yields empty strings for leading or repeated spaces, and these are
			// dropped below.
			List<String> tempFilenames = new ArrayList<String>(Arrays.asList(filenamesString.split(" ")));
			filenames = new ArrayList<String>();
			for (String tempFilename : tempFilenames) {
				if (!TextUtils.isEmpty(tempFilename)) {
					filenames.add(tempFilename);
				}
			}
		}
		return filenames;
	}
	
	private void persistString(String key, String value) {
		SharedPreferences prefs = SMagazineApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	private String getString(String key) {
		// Missing keys read as an empty string rather than null, which addFilename and getAll
		// treat as an empty list.
		return SMagazineApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
	
	public class SubmissionBundle {
		public int photoCount;
		public int videoCount;
		
		public String getErrorMessageBeforeAdding() {
			String errorMessage = null;
			// Checked before adding, because with five photos or one video already queued another
			// item would pass a limit. For example, photoCount 5 gives the combined message.
			if (photoCount == 5 || videoCount == 1) {
				errorMessage = SMagazineApplication.getContext().getString(R.string.error_max_5_photos_or_1_video);
			}
			return errorMessage;
		}
		
		/**
		 * Gets the string to display when errors occur after adding.
		 * If the videoCount/photoCount is greater than 1/5 then we have 
		 * too many videos or photos as the case may be.
		 * If both videoCount AND photoCount are greater than 0, 
		 * photos and a video are mixed, and that message takes precedence.
		 * 
		 * @return error message to display if necessary.
		 */
		public String getErrorMessageAfterAdding() {
			String errorMessage = null;
			if (photoCount > 5) {
				errorMessage = SMagazineApplication.getContext().getString(R.string.error_max_5_photos);					
			} 
			// Whenever both limit checks hit, both counts are positive, so the mixed check below
			// overwrites either result.
			if (videoCount > 1) {
				errorMessage = SMagazineApplication.getContext().getString(R.string.error_max_1_video);					
			} 
			if (videoCount > 0 && photoCount > 0) {
				errorMessage = SMagazineApplication.getContext().getString(R.string.error_max_5_photos_or_1_video);									
			}

			return errorMessage;
		}
		
		public boolean hasVideo() {
			return videoCount > 0;
		}
	}
}
