/*
 * Builds the layout table for the third size variant, using the same keys as LayoutConfigLarge and
 * LayoutConfigMedium. Construction runs loadDefaults from LayoutConfigBase to create the map and
 * fill the shared entries, then loadOverrides to add this variant's entries. Reads go through the
 * inherited getDouble and getInt, which return 0 for any key not put here or in the defaults.
 */
package app.layout;

public class LayoutConfigSmall extends LayoutConfigBase {

    public LayoutConfigSmall() {
        super();
        // Runs before loadOverrides because it is where the map gets created; the puts below would
        // throw a NullPointerException on a null map otherwise.
        loadDefaults();
        loadOverrides();
    }

    protected void loadOverrides() {
        // main_activity_wbg 0.5 and main_activity_ipy 0.35 differ from the 0.6 and 0.3 that Large
        // and Medium both set.
        values.put("main_activity_wbg",0.5);
        values.put("main_activity_ipy",0.35);
        values.put("main_activity_ipx",0.05);
        values.put("main_activity_incrx",0.05);
        // 1.5 in all three variants; getDouble returns 1.5 while getInt truncates it to 1.
        values.put("main_activity_incry",1.5);
        values.put("main_activity_tw",0.8);
        values.put("main_activity_tpy",0.05);
        // main_activity_sibw is 0.075 here against 0.1 in the other two variants, and info_h below
        // is likewise 0.075 against 0.1.
        values.put("main_activity_sibw",0.075);
        values.put("main_activity_sidy",1.2d);
        values.put("main_activity_sidx",1.2d);
        values.put("main_activity_ssdx",0.2d);
        values.put("main_activity_pipew",0.5);
        values.put("main_activity_pipepx",0.65);
        values.put("main_activity_pipepy",0.3);
        values.put("snowflake_wr",0.05);
        // furniture_sr is 0.6 here, while Large and Medium both use 0.7.
        values.put("furniture_sr",0.6);
        values.put("furniture_px",0.03);
        values.put("furniture_py",0.1);
        values.put("restore_purchases_wr",0.4);
        values.put("info_w",0.8);
        values.put("info_iw",0.7);
        values.put("info_h",0.075);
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
        values.put("vocals_activity_vbw",0.5);
        values.put("vocals_activity_vbh",0.5);
        values.put("vocals_activity_uvts",0.5);

        values.put("consonants_activity_pipew",0.5);
        // 0.7 is the highest consonants_activity_pipepx of the three, against 0.65 in Large and
        // 0.6 in Medium.
        values.put("consonants_activity_pipepx",0.7);
        values.put("consonants_activity_pipepy",0.2);
        values.put("consonants_activity_igluw",0.75);
        values.put("consonants_activity_iglupx",0.01);
        values.put("consonants_activity_iglupy",0.05);
        values.put("consonants_activity_bbfss",1.0);

        values.put("gameofpipe_activity_pipew",0.5);
        values.put("gameofpipe_activity_pipepx",0.65);
        values.put("gameofpipe_activity_pipepy",0.3);
        // gameofpipe_activity_bbw 0.6 is the smallest of the three variants (Large 0.7, Medium
        // 0.65), and bbpx and bbpy below are both 0.05 here.
        values.put("gameofpipe_activity_bbw",0.6);
        values.put("gameofpipe_activity_bbpx",0.05);
        values.put("gameofpipe_activity_bbpy",0.05);
        values.put("gameofpipe_activity_tcw1",0.05);
        values.put("gameofpipe_activity_tcw2",0.08);
        values.put("gameofpipe_activity_tcw3",0.1);

    }

}
