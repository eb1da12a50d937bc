package osutil;

import com.platform.usercenter.mctools.os.McOsVersionUtil;

/**
 * ROM version, the same value as the mc tools' OS version code.
 */
public final class RomVersionUtil {
    private RomVersionUtil() {
    }

    public static int getOSVersion() {
        return McOsVersionUtil.getOSVersionCode();
    }
}
