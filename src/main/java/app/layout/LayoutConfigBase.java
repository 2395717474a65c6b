/*
 * Holds a table of layout numbers keyed by string and reads them back as double or int. A subclass
 * builds it in a fixed order: loadDefaults creates the map and fills the shared entries, then the
 * subclass adds its own entries with put, where a later put replaces an earlier one for the same
 * key. Callers use getDouble or getInt once construction is done; both look the key up in the same
 * map and fall back to 0 when it is absent.
 */
package app.layout;

import java.util.HashMap;

public abstract class LayoutConfigBase {

    /**
     * Package-visible, so subclasses in this package write into it directly; it stays null until
     * loadDefaults runs, so both getters need loadDefaults to have been called first.
     */
    HashMap<String,Double> values;

    protected void loadDefaults() {
        // A fresh map is made on every call, so calling this again after a subclass has added
        // entries drops those entries.
        values = new HashMap<>();

        // Every value is boxed as a Double, whether written 0.2d or 0.2, and values are not
        // limited to 0..1: 2000.0, 100.0, 1.83 and -0.01 all appear below.
        values.put("config_milisec_new_snowflake",2000.0);
        values.put("config_max_snowflakes_inview",5.0);
        values.put("config_idle_time_pipe",8000.0);
        values.put("config_splash_screen_delay",500.0);
        values.put("splash_activity_loadingw",0.2d);
        values.put("main_activity_whbr",8.0);
        values.put("main_activity_tr",0.0933);
        values.put("furniture_rs",0.7);
        values.put("restore_purchasea_rs",0.3d);
        values.put("info_alpha",0.8);
        values.put("info_activity_brwh",0.09424083769634);
        values.put("consonants_activity_iglurh",0.6667);
        values.put("consonants_activity_bbw",0.24);
        values.put("consonants_activity_bbrh",0.66667);
        values.put("consonants_activity_bbpx1",0.38);
        values.put("consonants_activity_bbpy1",0.02);
        values.put("consonants_activity_bbpx2",0.14);
        values.put("consonants_activity_bbpy2",0.27);
        values.put("consonants_activity_bbpx3",0.38);
        values.put("consonants_activity_bbpy3",0.27);
        values.put("consonants_activity_bbpx4",0.62);
        values.put("consonants_activity_bbpy4",0.27);
        values.put("consonants_activity_bbpx5",0.07);
        values.put("consonants_activity_bbpy5",0.52);
        values.put("consonants_activity_bbpx6",0.7);
        values.put("consonants_activity_bbpy6",0.52);
        values.put("consonants_activity_bbfs",0.28);
        values.put("consonants_activity_bbfs2",0.21);
        values.put("consonants_activity_grfp",0.8);
        values.put("consonants_activity_wvcg",0.8);
        values.put("consonants_activity_whvcg",0.75);
        values.put("consonants_activity_bbvcg",0.2);
        values.put("consonants_activity_mbvcg",0.05);
        values.put("consonants_activity_arcb",0.1875);
        values.put("consonants_activity_areb",0.49);
        values.put("consonants_activity_armr",0.2);
        values.put("consonants_activity_iwrp",0.95);
        values.put("consonants_activity_iwrhw",0.48);
        values.put("consonants_activity_msrp",0.01);
        values.put("consonants_activity_eww",0.8);
        values.put("consonants_activity_ewh",0.25);
        values.put("consonants_activity_ewlf",0.1);
        values.put("consonants_activity_ewfs",0.65);
        values.put("consonants_activity_ewiy",1.05);
        values.put("consonants_activity_ewincy",0.86);

        values.put("gameofpipe_activity_bbrh",0.706);
        values.put("gameofpipe_activity_bbsvw",0.78);
        values.put("gameofpipe_activity_bbsvh",0.75);
        // Negative values are allowed here; read through getInt, -0.01 truncates to 0.
        values.put("gameofpipe_activity_bbxfr",-0.01);
        values.put("gameofpipe_activity_bbyfr",0.04);
        values.put("gameofpipe_activity_vmbbb",0.01);
        values.put("gameofpipe_activity_vhrbb",0.67);
        values.put("gameofpipe_activity_bbvcg",0.25);
        values.put("gameofpipe_activity_sgvw",0.83);
        values.put("gameofpipe_activity_sgvrh",0.82);
        values.put("gameofpipe_activity_mbvcg",0.1d);
        values.put("gameofpipe_activity_gbmx",0.1);
        values.put("gameofpipe_activity_gbmxx",0.03);
        values.put("gameofpipe_activity_gbmy",0.005);
        values.put("gameofpipe_activity_gbfs",0.1);
        values.put("gameofpipe_activity_gbmey",0.1);
        values.put("gameofpipe_activity_gbmex",0.1);
        values.put("gameofpipe_activity_tccahr",0.73);
        values.put("gameofpipe_activity_caibbr",0.6);
        values.put("gameofpipe_activity_caihr",0.64);
        values.put("gameofpipe_activity_caitm",0.1);
        values.put("gameofpipe_activity_cahtv",0.4);
        values.put("gameofpipe_activity_cafs",0.12);

        values.put("snowflake_original_size",100.0);

        values.put("shop_activity_pxpiv",0.1d);
        values.put("shop_activity_pypiv",0.18);
        values.put("shop_activity_wpiv",0.8d);
        values.put("shop_activity_hpiv",0.64d);
        values.put("shop_activity_hirv",0.45);
        values.put("shop_activity_wirv",1.83);

    }



    // Missing keys yield 0.
    public double getDouble(String key) {
        // A key mapped to 0.0 and a key that is missing both return 0, so a caller cannot tell the
        // two apart from the result.
        Double d = values.get(key);
        if(d!=null)
            return d.doubleValue();
        else
            return 0;
    }

    /**
     * The cast truncates toward zero: 2000.0 gives 2000, 1.5 gives 1, 0.7 gives 0 and -0.01 gives
     * 0, so fractional entries read through here lose their fraction.
     */
    public int getInt(String key) {
        Double d = values.get(key);
        if(d!=null)
            return (int)d.doubleValue();
        else
            return 0;
    }

}
