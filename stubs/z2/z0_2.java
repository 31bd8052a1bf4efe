// Replacement for the Google Fit activity names: the name of each activity index.
package z2;

public final class z0_2 {
    public static final String[] a = {
            "aerobics", "archery", "badminton", "baseball", "unknown",
            "basketball", "biathlon", "biking", "boxing", "calisthenics",
            "canoeing", "circuit_training", "climbing", "cricket", "crossfit",
            "curling", "dancing", "diving", "elliptical", "fencing",
            "football", "frisbee", "gardening", "golf", "gymnastics",
            "handball", "hiking", "hockey", "horseback_riding", "housework",
            "ice_skating", "in_vehicle", "jump_rope", "kayaking", "kettlebell",
            "kickboxing", "kitesurfing", "martial_arts", "meditation", "mountain_biking",
            "nordic_walking", "on_foot", "paddleboarding", "paragliding", "pilates",
            "polo", "racquetball", "rock_climbing", "rowing", "rowing_machine",
            "rugby", "running", "jogging", "sand_running", "treadmill_running",
            "sailing", "scuba_diving", "skateboarding", "skating", "skiing",
            "cross_country_skiing", "downhill_skiing", "sledding", "snowboarding", "snowshoeing",
            "soccer", "softball", "squash", "stair_climbing", "stair_climbing_machine",
            "standup_paddleboarding", "still", "strength_training", "surfing", "swimming",
            "pool_swimming", "open_water_swimming", "table_tennis", "tennis", "tilting",
            "treadmill_walking", "volleyball", "beach_volleyball", "indoor_volleyball", "wakeboarding",
            "walking", "fitness_walking", "stroller_walking", "water_polo", "weightlifting",
            "wheelchair", "windsurfing", "yoga", "zumba", "interval_training",
            "spinning", "stationary_biking", "road_biking", "bmx", "hand_biking",
            "indoor_rowing", "orienteering", "parkour", "trail_running", "sprinting",
            "step_aerobics", "water_aerobics", "tai_chi", "qigong", "stretching",
            "barre", "bouldering", "ice_hockey", "field_hockey", "lacrosse",
            "netball", "australian_football", "american_football", "sleeping", "light_sleep",
            "deep_sleep", "rem_sleep", "awake", "other"
    };

    private z0_2() {
    }
}
