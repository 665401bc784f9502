/*
 * Stand-in for the licence server client library (outside product, not available here).
 * The result of renewing every licence this acquirer holds, read from the server's answer
 * (entries renewed.N.product, renewed.N.feature, renewed.N.count for N = 0..count-1).
 */
package com.jaltatia.weblm;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class RenewAllStatusManager {

    private final List<RenewAllStatus> statuses = new ArrayList<>();
    private int position;

    RenewAllStatusManager(Properties answer) throws LicenseException {
        int count = LicenseServerConnection.intValue(answer, "renewed.count");
        for (int i = 0; i < count; i++) {
            statuses.add(new RenewAllStatus(answer.getProperty("renewed." + i + ".product"),
                    answer.getProperty("renewed." + i + ".feature"),
                    LicenseServerConnection.intValue(answer, "renewed." + i + ".count")));
        }
    }

    public int getNumberOfRenewedObjects() {
        return statuses.size();
    }

    public boolean hasNext() {
        return position < statuses.size();
    }

    public RenewAllStatus next() {
        return statuses.get(position++);
    }

    /** Number of licences of the feature this acquirer holds after the renewal, 0 if none. */
    public int isFeatureRenewed(String productName, String featureName) {
        for (RenewAllStatus status : statuses) {
            if (featureName != null && featureName.equals(status.getFeatureName())
                    && (productName == null || productName.equals(status.getProductName()))) {
                return status.getRenewed();
            }
        }
        return 0;
    }
}
