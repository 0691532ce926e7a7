/*
 * Immutable value holding whether navigation has started and the current section and stop indices,
 * with equality, hashing and text over all three fields.
 */
package app.navigate.card;

import strings.Formatter;
import builders.StringBuilders;

public final class NavigationProgress {
    public final int currentSection;
    public final int currentStop;
    public final boolean started;

    public NavigationProgress(boolean started, int currentSection, int currentStop) {
        this.started = started;
        this.currentSection = currentSection;
        this.currentStop = currentStop;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NavigationProgress) {
                NavigationProgress navigationProgress = (NavigationProgress) obj;
                // All three fields must match, the same fields the hash combines.
                return this.started == navigationProgress.started && this.currentSection == navigationProgress.currentSection && this.currentStop == navigationProgress.currentStop;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int started = this.started ? 1 : 0;
        // Example: started true, section 2, stop 5 gives (1*31+2)*31+5 = 1028.
        return ((started * 31) + this.currentSection) * 31 + this.currentStop;
    }

    @Override
    public String toString() {
        return Formatter.appendAndBuild(StringBuilders.create("NavigationProgress(started=").append(this.started).append(", currentSection=").append(this.currentSection).append(", currentStop="), this.currentStop, ")");
    }
}
