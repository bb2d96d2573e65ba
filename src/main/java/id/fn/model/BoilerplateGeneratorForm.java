package id.fn.model;

import android.app.Activity;

import java.util.Random;

/**
 * Generated values for the auto-filled register and binding forms: a username, a display name, a
 * password and an email that pass the forms' checks.
 */
public class BoilerplateGeneratorForm {
    public String username = "";
    public String name = "";
    public String password = "";
    public String email = "";

    public static BoilerplateGeneratorForm init() {
        return new BoilerplateGeneratorForm();
    }

    public void doFormGenerator(Activity Activity_) {
        Random random = new Random();
        String digits = String.valueOf(10000000 + random.nextInt(90000000));
        username = "user" + digits;
        name = "Player " + digits;
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        password = sb.toString();
        email = username + "@example.com";
    }
}
