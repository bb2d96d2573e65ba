package custom;

/**
 * The switch-account screen's events for the game.
 */
public interface SwitchAccountListener {
    void OnSwitchAccountClicked();
    void OnAfterSuccessLoginFromSwitchAccount();
}
