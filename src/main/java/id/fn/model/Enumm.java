/*
 * Constants used as type and outcome tags; in the code shown, only defaulttype and isaddonbtready
 * are used, as the fallback and success results of BoilerplateItemRView.isaddonbtready().
 */
package id.fn.model;

public enum  Enumm {
    /**
     * Declaration order sets each constant's ordinal(), so inserting one shifts the ordinals of
     * all later constants.
     */
    defaulttype,
    logingoogle,
    loginfacebook,
    loginplaynowguest,
    loginofficialindofun,
    loginoppo,
    loginhuawei,

    loginxiaomi,

    loginvivo,
    btpurchase,
    btclaim,
    btspecial,
    btlimitedpurchase,
    doLoadbtgamesconfig_popup_create_role,
    doLoadbtgamesconfig_popup_select_role,
    doLoadbtgamesconfig_popup_level_up_reward,
    doLoadbtgamesconfig_popup_level_up_purchase,
    doLoadbtgamesconfig_popup_level_up_dev,
    doLoadbtgamesconfig_popup_rewards_special,
    doLoadbtgamesconfig_popup_rewards_basic,
    emailsent,
    passwordsent,
    doLoadbtgamesconfig_basic_roulette,
    doLoadbtgamesconfig_special_roulette,
    doLoadbtgamesconfig_limited_roullete_purchase,
    doLoadbtgamesconfig_bt_games_purchase,
    getimg,
    getid,
    isaddonbtready


}
