package unnamed;

/**
 * Layout of the device: on the 240x320 screen the soft keys sit at the bottom.
 */
public final class DeviceConfig {
    public static boolean softKeysAtTop = false;
}
