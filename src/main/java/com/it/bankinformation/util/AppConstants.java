package com.it.bankinformation.util;

/**
 * Hosts of the remote services the app asks. Both point at the stub server under stubs/, which
 * listens on this machine.
 */
public interface AppConstants {
    /** Serves the Places nearby search that UserDAO asks. */
    String PLACES_HOST = "http://localhost:8089";
    /** Serves the sheet query that HomeSuggestionExit asks. */
    String SHEETS_HOST = "http://localhost:8089";
}
