/*
 * Single callback that performs a submission for a given email string.
 */
package dk.melrenor.smagazine.activity.main;

public interface Submitter {

    void submit(String email);
}
