/*
 * Callback with a single method that receives a section index.
 */
package app.listeners;

public interface SectionIndexListener {
    void onSectionChanged(int sectionIndex);
}
