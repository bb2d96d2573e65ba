// Stand-in for the Google Play Billing library (com.android.billingclient.api): the real client
// talks to the Play Store app and Google's servers, which are not served here. Only the members
// the SDK calls. See BillingClient for how this stand-in answers.
package com.android.billingclient.api;

import java.util.Locale;

// A product as this stand-in describes it: its texts come from the product id, its price is
// worked out from the id (the same id always gets the same price, from 0.99 to 99.99 USD).
public class ProductDetails {

    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        long units = 1 + Math.floorMod(productId.hashCode(), 100);
        this.offer = new OneTimePurchaseOfferDetails(units * 1000000L - 10000L, "USD");
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return productId;
    }

    public String getTitle() {
        return productId + " (stand-in)";
    }

    public String getDescription() {
        return "Product " + productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + ", " + productType + ", " + offer.getFormattedPrice() + "}";
    }

    public static class OneTimePurchaseOfferDetails {

        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return "$" + String.format(Locale.US, "%.2f", priceAmountMicros / 1000000.0);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
