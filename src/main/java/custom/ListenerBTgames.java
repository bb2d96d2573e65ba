package custom;

/**
 * The game's listener handed through the BT config loads (BTlevelup, selectRoleForBTGames).
 */
public interface ListenerBTgames {
}
