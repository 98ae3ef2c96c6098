/*
 * Maps each submission outcome to a fixed intent action string, so SubmissionService can broadcast
 * a result as a plain intent and receivers can filter on that action.
 */
package dk.melrenor.smagazine.submission;

/**
 * A result of SubmissionService, broadcast as an intent action.
 */
public enum SubmissionResult {

    STARTED("dk.melrenor.smagazine.submission.SubmissionResult.STARTED"),
    SUCCESS("dk.melrenor.smagazine.submission.SubmissionResult.SUCCESS"),
    FAILED("dk.melrenor.smagazine.submission.SubmissionResult.FAILED");

    private String intentAction;

    SubmissionResult(String intentAction) {
        this.intentAction = intentAction;
    }

    public String getIntentAction() {
        return intentAction;
    }
}
