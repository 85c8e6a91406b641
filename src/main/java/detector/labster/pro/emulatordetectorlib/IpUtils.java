/*
 * Lists the device's IPv4 addresses as dotted strings by walking every network interface and each
 * address on it. IPv6 addresses are skipped.
 */
package detector.labster.pro.emulatordetectorlib;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class IpUtils {

    /**
     * Returns the IPv4 addresses of every network interface of the device, or an empty list when
     * they cannot be read.
     */
    public static List<String> getIPAddress() {
        List<String> result = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces, and that
            // case gives the empty list.
            if (interfaces == null) {
                return result;
            }
            for (NetworkInterface ni : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        result.add(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
            // Of the calls here, only getNetworkInterfaces declares SocketException, and it runs
            // before anything is added, so this list is empty.
            return result;
        }
        return result;
    }
}
