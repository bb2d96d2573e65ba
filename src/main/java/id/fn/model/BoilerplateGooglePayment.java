package id.fn.model;

/**
 * One Google purchase as LibGooglePayment hands it on.
 */
public class BoilerplateGooglePayment {
    public String purchaseToken = "";
    public String purchaseDate = "";
    public String purchaseGoogleOrderId = "";
    /** "1" paid, "0" pending. */
    public String purchaseStatus = "";

    public static BoilerplateGooglePayment init() {
        return new BoilerplateGooglePayment();
    }
}
