package de.rendavia.mticket;

/**
 * Host-app hook for the navigation drawer around the shop screens. The library only keeps the
 * registered handler (TickeosLibrary.setNavigationDrawerHandler/getNavigationDrawerHandler).
 */
public interface TickeosLibraryNavigationDrawerHandler {
}
