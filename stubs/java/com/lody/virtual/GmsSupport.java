// Plain stand-in for the virtual engine's Google-services list, written for this project.
// Here it only names the Google service packages so callers can check GOOGLE.contains(pkg).
package com.lody.virtual;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GmsSupport {

    public static final Set<String> GOOGLE = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "com.google.android.gms",
            "com.google.android.gsf",
            "com.google.android.gsf.login",
            "com.android.vending",
            "com.google.android.play.games",
            "com.google.android.backuptransport",
            "com.google.android.syncadapters.contacts",
            "com.google.android.feedback")));

    private GmsSupport() {
    }
}
