/*
 * Fills the layout table for one size variant: the constructor runs loadDefaults from
 * LayoutConfigBase to create the map and the shared entries, then loadOverrides adds this class's
 * own entries. Callers then read values through the inherited getDouble and getInt.
 * LayoutConfigMedium and LayoutConfigSmall set the same keys with their own numbers; for example
 * gameofpipe_activity_bbw is 0.7 here, 0.65 in Medium and 0.6 in Small.
 */
package app.layout;

public class LayoutConfigLarge extends LayoutConfigBase {

    public LayoutConfigLarge() {
        super();
        // loadDefaults must come first because it creates the map; with the two calls swapped,
        // loadOverrides would put into a null map and throw a NullPointerException.
        loadDefaults();
        loadOverrides();
    }


    /**
     * Each put adds or replaces one key; because this runs after loadDefaults, a key set in both
     * places would keep the value put here.
     */
    protected void loadOverrides() {
        values.put("main_activity_wbg",0.6);
        values.put("main_activity_ipy",0.3);
        values.put("main_activity_ipx",0.02);
        values.put("main_activity_incrx",0.03);
        values.put("main_activity_incry",1.5);
        values.put("main_activity_tw",0.9);
        values.put("main_activity_tpy",0.05);
        values.put("main_activity_sibw",0.1);
        values.put("main_activity_sidy",1.2d);
        values.put("main_activity_sidx",1.2d);
        values.put("main_activity_ssdx",0.2d);
        values.put("main_activity_pipew",0.5);
        values.put("main_activity_pipepx",0.65);
        values.put("main_activity_pipepy",0.3);
        values.put("snowflake_wr",0.05);
        values.put("furniture_sr",0.7);
        // furniture_px and furniture_py are 0.02 and 0.05 here, against 0.0 and 0.15 in Medium and
        // 0.03 and 0.1 in Small.
        values.put("furniture_px",0.02);
        values.put("furniture_py",0.05);
        values.put("restore_purchases_wr",0.4);
        values.put("info_w",0.8);
        values.put("info_iw",0.7);
        values.put("info_h",0.1);
        values.put("info_cr",0.25);
        values.put("info_bw",0.08);
        values.put("info_tsize",0.3);

        values.put("shop_activity_pipew",0.5);
        values.put("shop_activity_pipepx",0.6);
        values.put("shop_activity_pipepy",0.3);

        values.put("info_activity_pipew",0.5);
        values.put("info_activity_pipepx",0.65);
        values.put("info_activity_pipepy",0.2);
        values.put("info_activity_ssw",0.5);
        values.put("info_activity_ssh",0.7);
        values.put("info_activity_ssx",0.05);
        values.put("info_activity_ssy",0.1);
        values.put("info_activity_cr",0.1);
        values.put("info_activity_fs",0.05);
        // A whole number, so getInt reads info_activity_pd as 10 with nothing lost.
        values.put("info_activity_pd",10.0);

        values.put("info_activity_bw",0.8);
        values.put("info_activity_px",0.15);
        values.put("info_activity_py",0.83);

        values.put("vocals_activity_pipew",0.5);
        values.put("vocals_activity_pipepx",0.65);
        values.put("vocals_activity_pipepy",0.2);
        values.put("vocals_activity_gvw",0.6);
        values.put("vocals_activity_gvh",0.7);
        values.put("vocals_activity_gvpx",0.05);
        values.put("vocals_activity_gvpy",0.1);
        values.put("vocals_activity_gvsix",0.1);
        values.put("vocals_activity_gvsiy",0.025);
        values.put("vocals_activity_gvts",0.7);
        values.put("vocals_activity_vbw",0.6);
        values.put("vocals_activity_vbh",0.5);
        values.put("vocals_activity_uvts",0.5);

        values.put("consonants_activity_pipew",0.5);
        values.put("consonants_activity_pipepx",0.65);
        values.put("consonants_activity_pipepy",0.2);
        values.put("consonants_activity_igluw",0.75);
        values.put("consonants_activity_iglupx",0.01);
        values.put("consonants_activity_iglupy",0.08);
        // 0.5 here, where Medium and Small both put 1.0; through getInt this reads as 0, theirs as
        // 1.
        values.put("consonants_activity_bbfss",0.5);

        values.put("gameofpipe_activity_pipew",0.5);
        values.put("gameofpipe_activity_pipepx",0.65);
        values.put("gameofpipe_activity_pipepy",0.3);
        values.put("gameofpipe_activity_bbw",0.7);
        // 0.03 and 0.1 here; Medium uses 0.0 and 0.13, Small uses 0.05 for both.
        values.put("gameofpipe_activity_bbpx",0.03);
        values.put("gameofpipe_activity_bbpy",0.1);
        values.put("gameofpipe_activity_tcw1",0.05);
        values.put("gameofpipe_activity_tcw2",0.08);
        values.put("gameofpipe_activity_tcw3",0.1);
    }

}
