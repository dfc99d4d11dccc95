// Stand-in for the Facebook Audience Network SDK (no ad network here): why an ad did not load.
package com.facebook.ads;

public class AdError {
}
