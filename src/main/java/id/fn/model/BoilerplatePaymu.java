package id.fn.model;

/**
 * The payment menu of one order (ParseJson.doLoavPaymu fills it): the order's reference and one
 * item per vendor.
 */
public class BoilerplatePaymu {
    public String reference = "";
    public BoilerplateItemRView[] BoilerplateItemRView_ = new BoilerplateItemRView[0];

    public String getReference() {
        return reference;
    }

    public BoilerplateItemRView[] getBoilerplateItemRView_() {
        return BoilerplateItemRView_;
    }
}
