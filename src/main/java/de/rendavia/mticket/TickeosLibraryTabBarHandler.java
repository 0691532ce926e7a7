package de.rendavia.mticket;

/**
 * Host-app hook for the tab bar around the shop screens. The library only keeps the registered
 * handler (TickeosLibrary.setTabBarHandler/getTabBarHandler).
 */
public interface TickeosLibraryTabBarHandler {
}
