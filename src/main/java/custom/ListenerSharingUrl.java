package custom;

/**
 * Told when a link is shared; type names the way ("whatsapp", "instagram").
 */
public interface ListenerSharingUrl {
    void onSuccess(String type, String url);
}
