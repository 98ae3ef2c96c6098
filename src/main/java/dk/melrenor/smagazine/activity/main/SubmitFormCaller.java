/*
 * Single callback asking its implementer to invoke the submit form.
 */
package dk.melrenor.smagazine.activity.main;

public interface SubmitFormCaller {

    void callSubmitForm();

}
