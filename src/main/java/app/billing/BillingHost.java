/*
 * Gives billing code access to its host's billing manager, resources, package name, plan and
 * subscription status.
 */
package app.billing;

import android.content.res.Resources;

public interface BillingHost {
    BillingManager getBillingManager();

    Resources getResources();

    String getPackageName();

    String getPlanName();

    boolean isSubscribed();

    boolean isProduction();
}
