/*
 * Gson model for a JSON response whose "adkey_data" array lists ad keys, each with name, sname,
 * key_data and rev_status as strings.
 */
package com.zennemex.matevideo.App_Advertise;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class webservide_adskey {

    /**
     * Stays null when the JSON has no adkey_data field.
     */
    @SerializedName("adkey_data")
    @Expose
    public List<AdkeyDatum> adkeyData = null;
    public class AdkeyDatum{

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("sname")
        @Expose
        public String sname;
        @SerializedName("key_data")
        @Expose
        public String keyData;
        @SerializedName("rev_status")
        @Expose
        public String revStatus;

    }

}
