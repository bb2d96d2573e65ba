package id.fn.model;

/**
 * What a screen is started with: the API answer it shows.
 */
public class BoilerplateActivity {
    public String api_response = "";
}
