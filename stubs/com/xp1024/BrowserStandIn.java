// Stand-in for the browser (a host program): its Custom Tabs service. warmup and newSession answer
// true and are counted; the other members do nothing.
package com.xp1024;

import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsService;
import android.support.customtabs.CustomTabsSessionToken;

import java.util.List;

/**
 * Accepts every warmup and newSession call and counts each in warmups and sessions; all other
 * requests get false, null or RESULT_FAILURE_DISALLOWED.
 */
public class BrowserStandIn extends CustomTabsService {

    int warmups;
    int sessions;

    @Override
    protected boolean warmup(long flags) { warmups++; return true; }

    @Override
    protected boolean newSession(CustomTabsSessionToken session) { sessions++; return true; }

    @Override
    protected boolean mayLaunchUrl(CustomTabsSessionToken session, Uri url, Bundle extras, List<Bundle> others) { return false; }

    @Override
    protected Bundle extraCommand(String command, Bundle args) { return null; }

    @Override
    protected boolean updateVisuals(CustomTabsSessionToken session, Bundle bundle) { return false; }

    @Override
    protected boolean requestPostMessageChannel(CustomTabsSessionToken session, Uri origin) { return false; }

    @Override
    protected int postMessage(CustomTabsSessionToken session, String message, Bundle extras) { return RESULT_FAILURE_DISALLOWED; }

    @Override
    protected boolean validateRelationship(CustomTabsSessionToken session, int relation, Uri origin, Bundle extras) { return false; }
}
