/*
 * Fills a layout profile with fixed numbers: the constructor lets the base class load its
 * defaults, then writes this profile's own string-keyed double entries into the inherited values
 * collection, so every entry is in place once construction returns.
 */
package app.layout;

public class LayoutProfileThree extends LayoutConfigBase {
    public LayoutProfileThree(){
        // Runs before populateValues, so the entries below are written after the defaults.
        loadDefaults();
        // Because populateValues is called from the constructor, a subclass that overrides it has
        // its version run here, before that subclass's own field initializers have run.
        populateValues();
    }

    // Layout ratios, keyed by screen and element.
    protected void populateValues(){
        this.values.put("main_activity_wbg", 0.5);
        this.values.put("main_activity_ipy", 0.35);
        this.values.put("main_activity_ipx", 0.05);
        this.values.put("main_activity_incrx", 0.05);
        this.values.put("main_activity_incry", 1.5);
        this.values.put("main_activity_tw", 0.8);
        this.values.put("main_activity_tpy", 0.05);
        this.values.put("main_activity_sibw", 0.075);
        this.values.put("main_activity_sidy", 1.2);
        this.values.put("main_activity_sidx", 1.2);
        this.values.put("main_activity_ssdx", 0.2);
        this.values.put("main_activity_pipew", 0.5);
        this.values.put("main_activity_pipepx", 0.65);
        this.values.put("main_activity_pipepy", 0.3);
        // Keys from here to info_tsize have no _activity part and are separate entries from the
        // info_activity_ keys further down, even where values match, such as info_w and
        // info_activity_bw, both 0.8.
        this.values.put("snowflake_wr", 0.05);
        this.values.put("furniture_sr", 0.6);
        this.values.put("furniture_px", 0.05);
        this.values.put("furniture_py", 0.1);
        this.values.put("restore_purchases_wr", 0.4);
        this.values.put("info_w", 0.8);
        this.values.put("info_iw", 0.7);
        this.values.put("info_h", 0.075);
        this.values.put("info_cr", 0.25);
        this.values.put("info_bw", 0.08);
        this.values.put("info_tsize", 0.3);
        // Each screen has its own pipew 0.5 and pipepx 0.65, while pipepy is 0.3 for main, shop
        // and gameofpipe and 0.2 for info, vocals and consonants, so changing one screen's entry
        // leaves the others as they are.
        this.values.put("shop_activity_pipew", 0.5);
        this.values.put("shop_activity_pipepx", 0.65);
        this.values.put("shop_activity_pipepy", 0.3);
        this.values.put("info_activity_pipew", 0.5);
        this.values.put("info_activity_pipepx", 0.65);
        this.values.put("info_activity_pipepy", 0.2);
        this.values.put("info_activity_ssw", 0.5);
        this.values.put("info_activity_ssh", 0.7);
        this.values.put("info_activity_ssx", 0.05);
        this.values.put("info_activity_ssy", 0.1);
        this.values.put("info_activity_cr", 0.1);
        this.values.put("info_activity_fs", 0.05);
        // The only value above 1.5 in this profile; the .0 keeps the literal a double, where a
        // plain 10 would be an int.
        this.values.put("info_activity_pd", 10.0);
        this.values.put("info_activity_bw", 0.8);
        this.values.put("info_activity_px", 0.15);
        this.values.put("info_activity_py", 0.83);
        this.values.put("vocals_activity_pipew", 0.5);
        this.values.put("vocals_activity_pipepx", 0.65);
        this.values.put("vocals_activity_pipepy", 0.2);
        this.values.put("vocals_activity_gvw", 0.6);
        this.values.put("vocals_activity_gvh", 0.7);
        this.values.put("vocals_activity_gvpx", 0.05);
        this.values.put("vocals_activity_gvpy", 0.1);
        this.values.put("vocals_activity_gvsix", 0.1);
        this.values.put("vocals_activity_gvsiy", 0.025);
        this.values.put("vocals_activity_gvts", 0.7);
        this.values.put("vocals_activity_vbw", 0.5);
        this.values.put("vocals_activity_vbh", 0.5);
        this.values.put("vocals_activity_uvts", 0.5);
        this.values.put("consonants_activity_pipew", 0.5);
        this.values.put("consonants_activity_pipepx", 0.65);
        this.values.put("consonants_activity_pipepy", 0.2);
        this.values.put("consonants_activity_igluw", 0.75);
        this.values.put("consonants_activity_iglupx", 0.01);
        this.values.put("consonants_activity_iglupy", 0.05);
        this.values.put("consonants_activity_bbfss", 1.0);
        this.values.put("gameofpipe_activity_pipew", 0.5);
        this.values.put("gameofpipe_activity_pipepx", 0.65);
        this.values.put("gameofpipe_activity_pipepy", 0.3);
        this.values.put("gameofpipe_activity_bbw", 0.6);
        this.values.put("gameofpipe_activity_bbpx", 0.05);
        this.values.put("gameofpipe_activity_bbpy", 0.05);
        // The three tcw keys differ only by their trailing digit, and their values rise from 0.05
        // to 0.08 to 0.1.
        this.values.put("gameofpipe_activity_tcw1", 0.05);
        this.values.put("gameofpipe_activity_tcw2", 0.08);
        this.values.put("gameofpipe_activity_tcw3", 0.1);
    }
}
