/*
 * Single callback that opens a dialog where the user picks an item source.
 */
package dk.melrenor.smagazine.activity.main;

public interface ItemSourcePickable {

    void showPickItemSourceDialog();

}
