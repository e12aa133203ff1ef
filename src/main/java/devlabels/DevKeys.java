/*
 * Gathers the string resources for the dev menu's section and row titles in one place, for the
 * code that builds channels and items.
 */
package devlabels;

import com.talnemex.smartphone.R;

/**
 * Holds the string resource ids of the dev menu's sections and rows.
 */
public final class DevKeys {
    /**
     * These ids serve as DevItem labels, and Channel.add treats a matching label as the same row,
     * so a label used twice in one channel leaves only the later item.
     */
    public static final int generalSectionLabel = R.string.dev_section_general;
    public static final int deviceSectionLabel = R.string.dev_section_device;
    public static final int logSectionLabel = R.string.dev_section_log;
    public static final int logV2SectionLabel = R.string.dev_section_logv2;
    public static final int playerSectionLabel = R.string.dev_section_player;
    public static final int logVerboseLabel = R.string.dev_log_verbose;
    public static final int logV2VerboseLabel = R.string.dev_logv2_verbose;
    public static final int versionLabel = R.string.dev_version;
    public static final int signatureHashLabel = R.string.dev_signature_hash;
    public static final int apiConfigLabel = R.string.dev_api_config;
    public static final int modelLabel = R.string.dev_model;
    public static final int manufacturerLabel = R.string.dev_manufacturer;
    public static final int timeZoneLabel = R.string.dev_time_zone;
    public static final int deviceIdLabel = R.string.dev_device_id;
    public static final int playbackTitleLabel = R.string.dev_playback_title;
    public static final int testingLabel = R.string.dev_testing;
}
