/*
 * Holds the app's remote settings as plain string fields that Gson maps to and from JSON by field
 * name, so each field name is also its JSON key. Every value is a string, including flags such as
 * "true" and numbers such as "1", so callers must parse them. The main method builds a sample
 * object, prints its JSON, then parses a JSON literal into a new instance, showing both directions
 * of the mapping.
 */
package galnerel.sdknew.control;

import com.google.gson.Gson;

public class Control {

    /**
     * Each of these stays null until set or filled by Gson. A key missing from parsed JSON leaves
     * its field null, so readers must check before use.
     */
    String   adunit_inter, adunit_banner, adunit_native, enable_app, ads_mode,
    cross_promote_enable, cross_promote_title,cross_promote_url,cross_promote_description,cross_promote_lock,
    rating_url, enemy_isp,
    babe_interval_ads,babe_idfan_bnr, babe_idfan_recbnr, babe_idfan_int, babe_ads_type, use_privacy_policy,
    use_capca, startapp_account_id, startapp_app_id, babe_packagename;


    /**
     * This is the only field with a default. Because Control has a no-argument constructor, Gson
     * runs this initializer, so JSON without soundcl_api_list keeps "123|" rather than null.
     * Entries are pipe-separated, with a trailing separator.
     */
    String soundcl_api_list="123|";

    public String getBabe_packagename() {
        return babe_packagename;
    }

    public void setBabe_packagename(String babe_packagename) {
        this.babe_packagename = babe_packagename;
    }

    public String getUse_privacy_policy() {
        return use_privacy_policy;
    }

    public void setUse_privacy_policy(String use_privacy_policy) {
        this.use_privacy_policy = use_privacy_policy;
    }

    public void setEnemy_isp(String enemy_isp) {
        this.enemy_isp = enemy_isp;
    }

    public String getUse_capca() {
        return use_capca;
    }

    public void setUse_capca(String use_capca) {
        this.use_capca = use_capca;
    }

    public String getAds_mode() {
        return ads_mode;
    }

    public void setAds_mode(String ads_mode) {
        this.ads_mode = ads_mode;
    }

    public String getEnable_app() {
        return enable_app;
    }

    public void setEnable_app(String enable_app) {
        this.enable_app = enable_app;
    }

    public String getCross_promote_title() {
        return cross_promote_title;
    }

    public void setCross_promote_title(String cross_promote_title) {
        this.cross_promote_title = cross_promote_title;
    }

    public String getCross_promote_url() {
        return cross_promote_url;
    }

    public void setCross_promote_url(String cross_promote_url) {
        this.cross_promote_url = cross_promote_url;
    }

    public String getCross_promote_description() {
        return cross_promote_description;
    }

    public void setCross_promote_description(String cross_promote_description) {
        this.cross_promote_description = cross_promote_description;
    }

    public String getCross_promote_lock() {
        return cross_promote_lock;
    }

    public void setCross_promote_lock(String cross_promote_lock) {
        this.cross_promote_lock = cross_promote_lock;
    }



    public String getStartapp_app_id() {
        return startapp_app_id;
    }

    public void setStartapp_app_id(String startapp_app_id) {
        this.startapp_app_id = startapp_app_id;
    }

    public String getAdunit_banner() {
        return adunit_banner;
    }

    public void setAdunit_banner(String adunit_banner) {
        this.adunit_banner = adunit_banner;
    }

    public String getAdunit_inter() {
        return adunit_inter;
    }

    public void setAdunit_inter(String adunit_inter) {
        this.adunit_inter = adunit_inter;
    }

    /**
     * Unlike the other getters, this returns a non-null value on a fresh instance unless a caller
     * has set it to null.
     */
    public String getSoundcl_api_list() {
        return soundcl_api_list;
    }

    public void setSoundcl_api_list(String soundcl_api_list) {
        this.soundcl_api_list = soundcl_api_list;
    }



    public String getRating_url() {
        return rating_url;
    }

    public void setRating_url(String rating_url) {
        this.rating_url = rating_url;
    }


    public String getEnemy_isp() {
        return enemy_isp;
    }



    public String getStartapp_account_id() {
        return startapp_account_id;
    }

    public void setStartapp_account_id(String startapp_account_id) {
        this.startapp_account_id = startapp_account_id;
    }

    public String getCross_promote_enable() {
        return cross_promote_enable;
    }

    public void setCross_promote_enable(String cross_promote_enable) {
        this.cross_promote_enable = cross_promote_enable;
    }

    public String getAdunit_native() {
        return adunit_native;
    }

    public void setAdunit_native(String adunit_native) {
        this.adunit_native = adunit_native;
    }



    public String getBabe_ads_type() {
        return babe_ads_type;
    }

    public void setBabe_ads_type(String babe_ads_type) {
        this.babe_ads_type = babe_ads_type;
    }

    public String getBabe_interval_ads() {
        return babe_interval_ads;
    }

    public void setBabe_interval_ads(String babe_interval_ads) {
        this.babe_interval_ads = babe_interval_ads;
    }

    public String getBabe_idfan_bnr() {
        return babe_idfan_bnr;
    }

    public void setBabe_idfan_bnr(String babe_idfan_bnr) {
        this.babe_idfan_bnr = babe_idfan_bnr;
    }

    public String getBabe_idfan_recbnr() {
        return babe_idfan_recbnr;
    }

    public void setBabe_idfan_recbnr(String babe_idfan_recbnr) {
        this.babe_idfan_recbnr = babe_idfan_recbnr;
    }

    public String getBabe_idfan_int() {
        return babe_idfan_int;
    }

    public void setBabe_idfan_int(String babe_idfan_int) {
        this.babe_idfan_int = babe_idfan_int;
    }


 

    /**
     * Assigns fields directly, bypassing the setters, which works because the fields are
     * package-private and main is inside the class.
     */
    public static void main(String[] args) {

        Control control = new Control();

        control.enable_app = "true";

        control.ads_mode = "admob";

        control.adunit_banner = "ca-app-pub-3940256099942544/6300978111";
        control.adunit_inter = "ca-app-pub-3940256099942544/1033173712";
        control.adunit_native = "ca-app-pub-3940256099942544/2247696110";

        control.cross_promote_enable = "true";
        control.cross_promote_description = "Download aplikasi baru kita, dijamin lebih kece";
        control.cross_promote_url = "http://yahoo.com";
        control.cross_promote_lock = "true";

        control.babe_ads_type = "1";
        control.babe_interval_ads = "1";
        control.babe_idfan_bnr = "gdfg54hyr657yujytu";
        control.babe_idfan_recbnr ="ewtrhngfj768dfgd";
        control.babe_idfan_int = "bgfjgi7978gr325543y";

        control.rating_url = "https://play.google.com/store/apps/developer?id=xx+yyyy";
        // Holds two entries joined by a pipe, the same separator soundcl_api_list uses.
        control.enemy_isp = "google|alcatel";
        control.use_capca = "true";
        control.use_privacy_policy = "true";

        control.startapp_account_id = "YOUR_STARTAPP_ACCOUNT_ID";
        control.startapp_app_id = "YOUR_STARTAPP_APP_ID";

        control.setSoundcl_api_list("SOUNDCLOUD_CLIENT_ID_1|SOUNDCLOUD_CLIENT_ID_2|SOUNDCLOUD_CLIENT_ID_3|SOUNDCLOUD_CLIENT_ID_4|SOUNDCLOUD_CLIENT_ID_5");

        // Gson omits null fields by default, so babe_packagename (set only later) and
        // cross_promote_title (never set) do not appear in this output.
        System.out.println(new Gson().toJson(control));

        // The literal has no enable_app, ads_mode, cross_promote_enable, cross_promote_title,
        // enemy_isp, use_capca, use_privacy_policy or startapp keys, so those fields of the parsed
        // object stay null.
        String x = "{\"cross_promote_url\":\"http://yahoo.com\",\"babe_idfan_bnr\":\"ewqrretry67jghj\",\"babe_idfan_recbnr\":\"gdfg56546\",\"babe_idfan_int\":\"sdfs4534dfg\",\"babe_ads_type\":\"1\",\"babe_interval_ads\":\"1\",\"adunit_native\":\"ca-app-pub-3940256099942544/2247696110\",\"babe_packagename\":\"babe60.gantengdeh\",\"cross_promote_description\":\"Download aplikasi baru kita, dijamin lebih kece\",\"cross_promote_lock\":\"true\",\"adunit_banner\":\"ca-app-pub-3940256099942544/6300978111\",\"adunit_inter\":\"ca-app-pub-3940256099942544/1033173712\",\"soundcl_api_list\":\"123|\",\"rating_url\":\"https://play.google.com/store/apps/developer?id=Indosat+Ooredoo\"}";


        // fromJson builds a separate instance and leaves control unchanged. By default, any keys
        // that match no field are skipped.
        Control v = new Gson().fromJson(x, Control.class);

        // Prints the rating_url taken from the literal, not the one set on control.
        System.out.println(v.getRating_url());

        // Assigned after serialization, so this value never reaches the printed JSON.
        control.babe_packagename = "com.sample.demoapp";

    }

   


}
