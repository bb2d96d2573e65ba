package custom;

/**
 * BT rewards screen callbacks: the game supplies the order id and hears of a purchase click.
 */
public interface ListenerBTrewards {
    String onGenerateOrderId(String order_id);
    void onPurchaseButtonClicked(String additional_item);
}
