/*
 * Builds the layout table for another size variant with the same keys as LayoutConfigLarge and
 * LayoutConfigSmall. The constructor first calls loadDefaults from LayoutConfigBase, which creates
 * the map and the shared entries, and then loadOverrides, which puts this variant's entries into
 * that map. After that the inherited getDouble and getInt serve every read.
 */
package app.layout;

public class LayoutConfigMedium extends LayoutConfigBase {

    public LayoutConfigMedium() {
        super();
        // This call allocates the map, so it has to come before loadOverrides; swapped, the first
        // put would meet a null map and throw a NullPointerException.
        loadDefaults();
        loadOverrides();
    }


    protected void loadOverrides() {
        values.put("main_activity_wbg",0.6);
        values.put("main_activity_ipy",0.3);
        values.put("main_activity_ipx",0.03);
        values.put("main_activity_incrx",0.03);
        values.put("main_activity_incry",1.5);
        values.put("main_activity_tw",0.9);
        values.put("main_activity_tpy",0.05);
        values.put("main_activity_sibw",0.1);
        values.put("main_activity_sidy",1.2d);
        values.put("main_activity_sidx",1.2d);
        values.put("main_activity_ssdx",0.2d);
        values.put("main_activity_pipew",0.5);
        // main_activity_pipepx is 0.6 here, against 0.65 in both Large and Small.
        values.put("main_activity_pipepx",0.6);
        values.put("main_activity_pipepy",0.3);
        values.put("snowflake_wr",0.05);
        values.put("furniture_sr",0.7);
        // A stored 0.0 reads back as 0 from both getters, the same result as a key that was never
        // set.
        values.put("furniture_px",0.0);
        values.put("furniture_py",0.15);
        values.put("restore_purchases_wr",0.4);
        values.put("info_w",0.8);
        values.put("info_iw",0.7);
        values.put("info_h",0.1);
        values.put("info_cr",0.25);
        values.put("info_bw",0.08);
        values.put("info_tsize",0.3);

        values.put("shop_activity_pipew",0.5);
        // 0.56 here, where Large and Small both use 0.6 for shop_activity_pipepx.
        values.put("shop_activity_pipepx",0.56);
        values.put("shop_activity_pipepy",0.3);

        values.put("info_activity_pipew",0.5);
        values.put("info_activity_pipepx",0.6);
        values.put("info_activity_pipepy",0.2);
        values.put("info_activity_ssw",0.6);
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
        values.put("vocals_activity_pipepx",0.6);
        values.put("vocals_activity_pipepy",0.25);
        values.put("vocals_activity_gvw",0.6);
        // vocals_activity_gvh is 0.6 here but 0.7 in Large and Small; vocals_activity_vbw below is
        // 0.7, against 0.6 in Large and 0.5 in Small.
        values.put("vocals_activity_gvh",0.6);
        values.put("vocals_activity_gvpx",0.02);
        values.put("vocals_activity_gvpy",0.1);
        values.put("vocals_activity_gvsix",0.1);
        values.put("vocals_activity_gvsiy",0.025);
        values.put("vocals_activity_gvts",0.7);
        values.put("vocals_activity_vbw",0.7);
        values.put("vocals_activity_vbh",0.5);
        values.put("vocals_activity_uvts",0.5);

        values.put("consonants_activity_pipew",0.5);
        values.put("consonants_activity_pipepx",0.6);
        values.put("consonants_activity_pipepy",0.2);
        values.put("consonants_activity_igluw",0.75);
        values.put("consonants_activity_iglupx",0.0);
        values.put("consonants_activity_iglupy",0.1);
        // 1.0 here, so getInt reads consonants_activity_bbfss as 1, while the 0.5 in Large reads
        // as 0.
        values.put("consonants_activity_bbfss",1.0);

        values.put("gameofpipe_activity_pipew",0.5);
        // 0.55 is the lowest gameofpipe_activity_pipepx of the three variants; Large and Small
        // both put 0.65.
        values.put("gameofpipe_activity_pipepx",0.55);
        values.put("gameofpipe_activity_pipepy",0.3);
        values.put("gameofpipe_activity_bbw",0.65);
        values.put("gameofpipe_activity_bbpx",0.0);
        values.put("gameofpipe_activity_bbpy",0.13);
        values.put("gameofpipe_activity_tcw1",0.05);
        values.put("gameofpipe_activity_tcw2",0.08);
        values.put("gameofpipe_activity_tcw3",0.1);

    }


}
