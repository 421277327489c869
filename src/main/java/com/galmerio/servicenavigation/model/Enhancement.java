/*
 * Holds an enhancement's name and status, and maps an enhancement name to an Android string
 * resource id. The static lookup strips spaces from the name, matches it against fixed labels, and
 * for the Installed and NotInstalled labels checks the enhancement code to choose a detailed or a
 * plain variant. Any name it does not match falls back to the dash string.
 */
package com.galmerio.servicenavigation.model;

import com.galmerio.servicenavigation.R;

public class Enhancement {
    private String name;
    private String status;

    public Enhancement(String name, String status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    @SuppressWarnings({"MagicConstant"})
    public static int getEnhancementStringId(String enhancementName, String enhancementCode) {
        // Removing spaces first makes "Dual Scan" and "DualScan" both match the same case; a null
        // enhancementName throws NullPointerException here.
        switch (enhancementName.replace(" ", "")) {

            /* Enhancement Status */
            case "4000-Finisher":
                return R.string.r_4000finisher;
            case "4000-Finisher(100)":
                return R.string.r_4000finisher_100;
            case "LCF(1500x2)":
                return R.string.r_lcf1500_x_2;
            case "Cassette(500x2)":
                return R.string.r_cassette500_x_2;
            case "Cassette(3000)":
                return R.string.r_cassette3000;
            case "InnerFinisherTray":
                return R.string.r_inner_finisher_tray;
            case "1000-Finisher":
                return R.string.r_1000finisher;
            case "DualScan":
                return R.string.r_dual_scan;
            case "ReverseAutomatic":
                return R.string.r_reverse_automatic;
            /* Trial Enhancement Status */
            case "Trial(YYYY/MM/DD)":
                return R.string.r_trial_yyyymmdd;

            // Example: name "Not Installed" with code "UG33" returns r_detailed_not_installed,
            // while the same name with a code outside the six listed returns r_not_installed.
            case "NotInstalled":
                return isDetailedStringIdUsed(enhancementCode) ? R.string.r_detailed_not_installed :
                        R.string.r_not_installed;
            case "Installed":
                return isDetailedStringIdUsed(enhancementCode) ? R.string.r_detailed_installed :
                        R.string.r_installed;
            default:
                break;
        }
        // Reached only through the default branch, so unknown names show a dash instead of
        // failing.
        return R.string.dash;
    }

    /**
     * Case-insensitive match against six fixed codes, so "ug33" counts the same as "UG33"; a null
     * enhancementCode throws NullPointerException.
     */
    public static boolean isDetailedStringIdUsed(String enhancementCode) {
        return enhancementCode.equalsIgnoreCase("card_authentication_B") || enhancementCode.equalsIgnoreCase("internet_fax_kit_A")
                || enhancementCode.equalsIgnoreCase("UG33") || enhancementCode.equalsIgnoreCase("UG34")
                || enhancementCode.equalsIgnoreCase("scan_extension_kit_A") || enhancementCode.equalsIgnoreCase("printing_system_15");
    }
}
