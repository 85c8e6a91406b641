/*
 * Reports whether a VPN appears active. It first scans network interfaces for an up tun0 or ppp0
 * that has at least one address. If none matches, or the scan throws SocketException, it checks
 * ConnectivityManager on Lollipop and later for any network with VPN transport; on older versions
 * it then returns false.
 */
package com.dalratro.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class VpnUtils {
    public static boolean isVpnConnectionUp(Context context) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.isUp() && intf.getInterfaceAddresses().size() != 0) {
                    // Names are matched exactly, so interfaces such as tun1 or ppp1 do not count
                    // in this step.
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return isVPNConnectedSecondStep(context);
    }

    private static boolean isVPNConnectedSecondStep(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] netArray = cm.getAllNetworks();
            for (int i = 0; i < netArray.length; i++) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(netArray[i]);
                // getNetworkCapabilities can return null for a network that vanished after
                // getAllNetworks, so null is checked before hasTransport.
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
                    return true;
            }
        }
        return false;
    }
}
