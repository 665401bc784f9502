/*
 * Orders ASMObjects by ascending priority. Ties are broken by DrsUtil's SIP protocol order.
 */
package com.jaltatia.acs.drs.symmetric.util;

import com.jaltatia.acs.drs.symmetric.common.ASMObject;

import java.util.Comparator;

public class ASMObjectComparator implements Comparator<ASMObject> {

    @Override
    public int compare(ASMObject o1, ASMObject o2) {
        int priority = o1.getPriority() - o2.getPriority();

        if (priority == 0) {
            // Equal protocol strings return 0 without looking up either order.
            if (o1.getProtocol().equals(o2.getProtocol())) {
                return 0;
            }
            return DrsUtil.getSIPProtocolOrder(o1.getProtocol()) - DrsUtil.getSIPProtocolOrder(o2.getProtocol());
        }

        return priority;
    }

}
