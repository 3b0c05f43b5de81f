/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package belralio.voice.host.translater;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "belralio.voice.host.translater.permission.C2D_MESSAGE";
    }
}
