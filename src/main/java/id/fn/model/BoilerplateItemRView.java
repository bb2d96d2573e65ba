/*
 * Holds one reward or purchase item for a list as public fields and getter/setter pairs, plus
 * helpers that turn its slot arrays into joined strings. Callers create it through init(), size
 * the slot arrays with setSaddonBT() and setGoodsids() before filling them, then call
 * setStraddonBT() or setStrBTgoodsids() to refresh the cached strings that the matching getters
 * return. isaddonbtready() counts the filled goods slots after index 0 against addon_limit and
 * shows a toast when there are too few. generategoodsids() joins those same slots. getcachefile()
 * maps an image address to a file path under the activity's cache directory.
 */
package id.fn.model;

import android.app.Activity;
import android.text.TextUtils;

import id.fn.R;
import id.fn.controller.Common;
import id.fn.library.LibOkhttp;

public class BoilerplateItemRView {

    /**
     * Points back at this instance once init() has run; stays null for objects built with the
     * plain constructor.
     */
    public id.fn.model.BoilerplateItemRView self;
    private int type=0;
    private String url="";
    public String specialprogress = "";
    public String specialpoint = "";
    public String specialdraw2name = "";
    public String specialdraw1name = "";
    public String is_special_reward_claimed = "";
    public String special_reward_miles = "";
    public String special_image = "";
    public String special_reward = "";
    public String rare_item = "";
    public String idbt = "";
    public String reward_code = "";
    private String json="";
    private String code="";
    private String name="";
    private String icon_url="";
    private String id="";
    private String goods_code="";
    private String is_ads="";
    public String is_purchase = "";
    public String is_claim = "";
    private String vendor_id="";

    public String buttonname="";
    /**
     * All arrays start empty, so the join and count loops below do nothing until an array is sized
     * and filled.
     */
    public String[] imgaddon =new String[0];

    public String background_image ="";
    public String btn_bg ="";
    public String[] textaddon =new String[0];
    public String[] dataaddonjsonstr =new String[0];
    public String[] goods_items =new String[0];

    public int[] indexitemori =new int[0];
    public int[] indexitem =new int[0];
    public String[] goodsids =new String[0];

    public int   indexitemoriv=0;

    public int indexroot=0;
    public int indexroot2=0;

    public String imgroot="";
    public String img1="";
    public String img2="";
    public String img3="";

    public int xposition=0;
    public int yposition=0;

    public int countaddon=0;

    public boolean claimable =false;
    public boolean isclaimed =false;

    public String imgsectionbtn = "";
    public String imgsectionbtnhover = "";

    public String amount_reach = "";
    public String description = "";
    public String amount = "";
    public String tier_code = "";
    public String reward_value = "";
    public String imgbglistreward = "";

    public String goodsname = "";

    public String code_item = "";
    public String imgbglistrewardhover = "";
    /**
     * Minimum number of filled goods slots (index 1 onward) that isaddonbtready() needs; with the
     * default 0, any selection passes, even an empty one.
     */
    public int addon_limit =0;

    public String imgbtnpurchase = "";
    public String imgbglistitem = "";
    public String imgbgaddon = "";
    public String imgbgseparateaddon = "";
    public String imgbglistplus = "";

    public String imgbgaddonitem = "";

    private String ishighlighted = "";
    /**
     * Per-slot add-on labels: empty until setSaddonBT() gives it four null slots, and joined into
     * straddon by setStraddonBT().
     */
    private String[] saddon = new String[0];
    private String straddon = "";

    /**
     * Cached output of setStrBTgoodsids(); changing goodsids does not update it until that method
     * runs again.
     */
    private String strgoodsids = "";

    private String goodsid= "";


    /**
     * Builds an instance and sets self to it; this is the only place in this class where self gets
     * a value.
     */
    public static id.fn.model.BoilerplateItemRView init() {
        BoilerplateItemRView r = new BoilerplateItemRView();
        r.self = r;
        return r;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getIs_ads() {
        return is_ads;
    }

    public void setIs_ads(String is_ads) {
        this.is_ads = is_ads;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    /**
     * Returns a path in the cache directory named after the last path segment of url, or "" when
     * url is empty or any step throws.
     */
    public String getcachefile(Activity activity, String url) {
        try {
            String folderbtar = LibOkhttp.folderbt;
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            // For "img/a/b.png" the parts are ["img","a","b.png"], so the filename is "b.png". A
            // trailing "/" is dropped by split, so "img/a/" gives "a". A url of only "/" splits to
            // an empty array, the index becomes -1, and the catch returns "".
            String[] path = url.split("/");
            int lenpath = path.length - 1;
            String filename = path[lenpath];

            // getCacheDir() is turned into its path string, and LibOkhttp.folderbt is appended
            // directly with no separator added; only the "/" before the filename comes from here.
            String pathimg = activity.getCacheDir() + folderbtar + "/" + filename;
            return pathimg;
        }catch (Exception e){
            return "";
        }
    }

    public String getIshighlighted() {
        return ishighlighted;
    }

    public void setIshighlighted(String ishighlighted) {
        this.ishighlighted = ishighlighted;
    }


    /**
     * Replaces saddon with four null slots, which discards any labels already set.
     */
    public void setSaddonBT(){
        this.saddon = new String[4];
    }

    public String[] getSaddon() {
        return saddon;
    }

    public String getStraddon() {
        return straddon;
    }

    /**
     * Joins the non-empty labels with ", " into straddon, skipping null and "" slots. For example,
     * ["Sword", null, "Shield", ""] gives "Sword, Shield", and an all-empty array gives "".
     */
    public void setStraddonBT(){

        straddon = "";

        for(int i=0;i< saddon.length;i++){
            if(!TextUtils.isEmpty(saddon[i])) {
                if (TextUtils.isEmpty(straddon)) {
                    straddon = saddon[i];
                } else {
                    straddon = straddon + ", " + saddon[i];
                }
            }
        }
        if(TextUtils.isEmpty(straddon)){
            straddon = "";
        }
    }

    public String getStrBTgoodsids() {
        return strgoodsids;
    }

    /**
     * Joins every non-empty goodsids slot, including index 0, with "," and no space.
     * generategoodsids() starts at index 1 instead, so for ["g0","g1",null,"g3"] this gives
     * "g0,g1,g3" and that method gives "g1,g3".
     */
    public void setStrBTgoodsids(){

        strgoodsids = "";

        for(int i=0;i< goodsids.length;i++){
            if(!TextUtils.isEmpty(goodsids[i])){
                if(TextUtils.isEmpty(strgoodsids)){
                    strgoodsids = goodsids[i];
                }else{
                    strgoodsids = strgoodsids+","+goodsids[i];
                }

            }
        }
        if(TextUtils.isEmpty(strgoodsids)){
            strgoodsids = "";
        }
    }

    /**
     * Returns Enumm.isaddonbtready only when enough slots are filled; otherwise it returns
     * defaulttype, showing one toast for an empty selection and another stating how many more
     * items are needed.
     */
    public Enumm isaddonbtready(Activity activity){
        Enumm e = Enumm.defaulttype;
        int addon_lack =0;

        try {
            int count = 0;
            // Starts at 1, so slot 0 never counts toward addon_limit.
            for (int i = 1; i < goodsids.length; i++) {
                if (!TextUtils.isEmpty(goodsids[i])) {
                    count = count + 1;
                }
            }
            // For example, with addon_limit 3 and goodsids ["x","a","","b"], count is 2: index 0
            // is skipped and "" is not counted. That leads to the last branch with addon_lack 1.
            if(count >= addon_limit){
                e = Enumm.isaddonbtready;
            }else if(count == 0){
                Common.showToastShort(activity, Common.getStringXML(R.string.addonempty,activity));
            }else{
                String addon_pre = Common.getStringXML(R.string.addonlack2of2,activity);
                addon_lack = addon_limit - count;

                String addon_post = addon_pre;
                // A shortfall of exactly one switches to the alternate closing string. The message
                // is built as the addonlack1of2 text, then the number, then the closing text.
                if(addon_lack == 1){
                    addon_post = Common.getStringXML(R.string.addonlack2of2alt,activity);
                }
                String message = Common.getStringXML(R.string.addonlack1of2,activity) +" "+ addon_lack +" "+ addon_post;
                Common.showToastShort(activity, message);
            }
        }catch (Exception ea){
            // Any exception, such as a failed string lookup, yields defaulttype, so callers treat
            // errors like an incomplete selection.
            e =  Enumm.defaulttype;
        }
        return e;
    }

    /**
     * Joins the non-empty slots from index 1 onward with ",". It returns "" when none are filled,
     * when goodsids has at most one slot, or on an exception.
     */
    public String generategoodsids(){
        String result = "";


        try {
            for (int i = 1; i < goodsids.length; i++) {
                if (!TextUtils.isEmpty(goodsids[i])) {
                    if (TextUtils.isEmpty(result)) {
                        result = goodsids[i];
                    } else {
                        result = result + "," + goodsids[i];
                    }
                }
            }

            if(!TextUtils.isEmpty(result)){

            }else {
                result = "";
            }
        }catch (Exception ea){
            result = "";
        }
        return result;
    }

    /**
     * Replaces goodsids with four null slots, discarding earlier selections; until this runs, the
     * count and join loops see an empty array.
     */
    public void setGoodsids(){
        this.goodsids = new String[4];
    }
    public String[] getGoodsids() {
        return goodsids;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }
}
