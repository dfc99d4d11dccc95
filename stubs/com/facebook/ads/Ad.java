// Stand-in for the Facebook Audience Network SDK (no ad network here): an ad of any kind.
package com.facebook.ads;

public interface Ad {
}
