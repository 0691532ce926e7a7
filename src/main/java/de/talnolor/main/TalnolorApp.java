package de.talnolor.main;

import de.talnolor.app.AppContext;

/**
 * The launcher activity; it is the main activity under the name that the launcher and the
 * home-screen shortcuts start.
 */
public class TalnolorApp extends AppContext {
}
