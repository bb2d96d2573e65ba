package com.garvitia.android.model;

/**
 * The logged-in account as the SDK reports it to the game.
 */
public class Account {
    public String userId = "";
    public String username = "";
    public String token = "";
    /** "playnow", "garvitia", "facebook" or "google", as stored for the login vendor. */
    public String loginVendor = "";
    /** The login answer as JSON text. */
    public String json = "";
}
